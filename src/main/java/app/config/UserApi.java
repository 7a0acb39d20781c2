/*
 * Eager singleton that enqueues the user-info call on ApiClient's service and hands the result to
 * the callback through ApiClient.requestResult.
 */
package app.config;

/**
 * 用户信息接口
 */
public class UserApi {

    private static final UserApi INSTANCE = new UserApi();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    public void requestUserInfo(RequestCallback<UserInfoResponse> callback) {
        ApiClient.enqueue(ApiClient.getInstance().getService().getUserInfo(), ApiClient.requestResult(callback));
    }
}
