/*
 * Singleton that queues three API calls through ApiClient and adapts each ApiClient.Result to a
 * ResultCallback. Successful data passes through unchanged, and server errors surface only as
 * their message. Transport failures are wrapped in an AdError.
 */
package app.config;

/**
 * 红包提现接口：提现档位、提现、红包钱包
 */
public class RedPkgWithdrawApi {

    private static final RedPkgWithdrawApi INSTANCE = new RedPkgWithdrawApi();

    public static RedPkgWithdrawApi instance() {
        return INSTANCE;
    }

    public void fetchCashList(ResultCallback<CashListResult> callback) {
        ApiClient.enqueue(ApiClient.getInstance().getService().getCashList(), result(callback));
    }

    /** 提现；data 为 true 表示已打款 */
    public void withdrawRedPkg(String code, int type, ResultCallback<Boolean> callback) {
        ApiClient.enqueue(ApiClient.getInstance().getService().withdraw(code, type), result(callback));
    }

    public void fetchRedPkgInfo(ResultCallback<RedPkgInfoResult> callback) {
        ApiClient.enqueue(ApiClient.getInstance().getService().getRedPkgInfo(), result(callback));
    }

    /**
     * Builds a new adapter for each request, closing over that request's callback.
     */
    private static <T> ApiClient.Result<T> result(ResultCallback<T> callback) {
        return new ApiClient.Result<T>() {
            public void success(T data) {
                callback.onSuccess(data);
            }

            public void error(int code, String message) {
                // The server's error code is dropped here; only the message reaches the callback.
                callback.onMessage(message);
            }

            public void failure(String message) {
                // -1 is the code attached to failures that have no server code.
                callback.onFailure(new AdError(-1, message));
            }
        };
    }
}
