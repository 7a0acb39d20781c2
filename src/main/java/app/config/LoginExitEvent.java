package app.config;

/** 退出登录 */
public class LoginExitEvent {
}
