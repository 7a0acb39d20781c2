/*
 * Eager singleton that enqueues the withdraw-records call on ApiClient's service and hands the
 * list to the callback through ApiClient.requestResult.
 */
package app.config;

import java.util.List;

/**
 * 提现记录接口
 */
public class WithdrawApi {

    private static final WithdrawApi INSTANCE = new WithdrawApi();

    public static WithdrawApi getInstance() {
        return INSTANCE;
    }

    public void requestWithdrawRecords(RequestCallback<List<WithdrawRecord>> callback) {
        ApiClient.enqueue(ApiClient.getInstance().getService().getWithdrawRecords(), ApiClient.requestResult(callback));
    }
}
