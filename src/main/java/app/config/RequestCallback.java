/*
 * Three-way result callback: data on success, a message when the request fails, or an ApiException
 * for an error code.
 */
package app.config;

/**
 * UserApi、WithdrawApi、RewardRepository 的请求回调，在主线程回调
 */
public interface RequestCallback<T> {
    void onSuccess(T data);

    /** 请求失败（网络或 HTTP 状态） */
    void onFailure(String message);

    /** 接口返回了错误码 */
    void onError(ApiException error);
}
