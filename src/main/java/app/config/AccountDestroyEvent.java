package app.config;

/** 账号注销 */
public class AccountDestroyEvent {
}
