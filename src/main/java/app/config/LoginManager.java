/*
 * Eager singleton created at class load. getInstance always returns this one object and the login
 * state field it holds.
 */
package app.config;

/** 登录状态管理；应用内没有登录流程，状态保持 UNKNOWN */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private LoginState loginState = LoginState.UNKNOWN;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginState getLoginState() {
        return loginState;
    }
}
