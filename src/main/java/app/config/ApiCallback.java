/*
 * ApiClient.enqueue invokes exactly one of these three methods per request.
 */
package app.config;

/**
 * ApiClient 的请求回调，在主线程回调
 */
public interface ApiCallback<T> {
    void onSuccess(T data);

    /** 接口返回了错误码 */
    void onError(ApiException error);

    /** 请求失败（网络或 HTTP 状态） */
    void onFailure(String message);
}
