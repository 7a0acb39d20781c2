/*
 * The two login states; LoginManager starts at UNKNOWN.
 */
package app.config;

/** 登录状态 */
public enum LoginState {
    UNKNOWN,
    LOGGED_IN
}
