/*
 * Callbacks for account results: ready, failed, a detailed ready variant with an init-error flag,
 * and login-state changes that carry user info as JSON.
 */
package app.config;

import org.json.JSONObject;

/** 账号/设备 id 状态的监听者 */
public interface AccountListener {
    void onAccountReady(String accountId, String token, String msg);

    void onAccountFailed(String error, String msg);

    void onSessionChanged(boolean isLoggedIn, JSONObject userInfo);

    void onAccountReadyDetailed(boolean initErr, String accountId, String token, String mobile, String userInfo, String message, String extra);

    void onStateChanged(boolean isLoggedIn, JSONObject userInfo);
}
