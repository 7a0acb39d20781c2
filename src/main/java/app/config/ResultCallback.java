/*
 * Result callback that reports failures with an AdError and error codes as a plain message.
 */
package app.config;

/**
 * RedPkgWithdrawApi 的请求回调，在主线程回调
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    /** 请求失败（网络或 HTTP 状态） */
    void onFailure(AdError error);

    /** 接口返回了错误码时的提示 */
    void onMessage(String message);
}
