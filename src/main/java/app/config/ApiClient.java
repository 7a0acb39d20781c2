/*
 * Builds one Retrofit service whose Call callbacks run on the main thread, with typed helpers on
 * top. Callers can take getService() and pass a Call to one of two helpers. enqueue splits
 * ValueState replies into success, API error and failure. send ignores the outcome. apiResult and
 * requestResult adapt two callback interfaces to that three-way split. After setBaseUrl clears the
 * singleton, the next getInstance rebuilds it.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 网络请求入口：一个 Retrofit + Gson 客户端，回调在主线程。
 * 服务器地址是设置项：系统属性 {@value #BASE_URL_PROPERTY}，或 {@link #setBaseUrl(String)}；
 * 默认指向本机的服务端替身（stubs/server/StubServer）。
 */
public class ApiClient {

    /**
     * The property is read only when the singleton is built, so changing it later has no effect
     * until setBaseUrl clears the instance.
     */
    public static final String BASE_URL_PROPERTY = "step.api.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8780/";

    /** 地区查询的参数 */
    public static String regionQuery = StringDecoder.decode("");

    /**
     * Volatile for the double-checked lock in getInstance, so other threads see a fully built
     * client.
     */
    private static volatile ApiClient instance;
    /**
     * Overrides the system property when non-null; getInstance reads it under the same class lock
     * that setBaseUrl takes.
     */
    private static String baseUrl;

    private final Service service;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 接口定义 */
    public interface Service {
        /**
         * Returns a cold Observable that does not use the callback executor, so the subscriber
         * chooses its threads.
         */
        @GET("region")
        Observable<RegionResponse> queryRegion(@Query("token") String token);

        @GET("config")
        Call<ValueState<UserConfig>> getConfig();

        @GET("reward/list")
        Call<ValueState<RewardListResponse>> getRewardList();

        @GET("user/info")
        Call<ValueState<UserInfoResponse>> getUserInfo();

        @GET("withdraw/records")
        Call<ValueState<List<WithdrawRecord>>> getWithdrawRecords();

        @GET("cash/list")
        Call<ValueState<CashListResult>> getCashList();

        @FormUrlEncoded
        @POST("withdraw")
        Call<ValueState<Boolean>> withdraw(@Field("code") String code, @Field("type") int type);

        @GET("redpkg/info")
        Call<ValueState<RedPkgInfoResult>> getRedPkgInfo();

        /**
         * The Gson converter serializes this request as a JSON body, unlike the form-encoded posts
         * around it.
         */
        @POST("reward/report")
        Call<ValueState<RewardResult>> reportReward(@Body RewardReport.Request request);

        @FormUrlEncoded
        @POST("reward/record")
        Call<ValueState<Object>> recordReward(@Field("deviceId") String deviceId, @Field("group") String group,
                                              @Field("transId") String transId, @Field("token") String token);

        @FormUrlEncoded
        @POST("ad/show")
        Call<ValueState<Object>> reportAdShow(@Field("deviceId") String deviceId, @Field("price") String price,
                                              @Field("source") String source, @Field("ruleId") String ruleId);
    }

    /** 地区查询的返回 */
    public static class RegionResponse {
        /**
         * Gson fills these fields by reflection; there are no setters.
         */
        private ResponseMeta meta;
        private RegionInfo data;

        public ResponseMeta getMeta() {
            return meta;
        }

        public RegionInfo getData() {
            return data;
        }
    }

    /** 把 ValueState 的三种结果交给各自的回调 */
    interface Result<T> {
        void success(T data);

        void error(int code, String message);

        void failure(String message);
    }

    /**
     * Using mainHandler::post as the executor is what moves enqueue's callbacks onto the main
     * looper. A base URL with a path must end in a slash, or Retrofit throws here.
     */
    private ApiClient(String url) {
        service = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(Service.class);
    }

    /**
     * The unlocked read skips the lock once the client exists; the second check stops two racing
     * threads from both constructing one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(getBaseUrl());
                }
            }
        }
        return instance;
    }

    public static String getBaseUrl() {
        return baseUrl != null ? baseUrl : System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** 换服务器地址，之后的请求发往新地址 */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        instance = null;
    }

    public Service getService() {
        return service;
    }

    public void getConfig(ApiCallback<UserConfig> callback) {
        enqueue(service.getConfig(), apiResult(callback));
    }

    public void getRewardList(ApiCallback<RewardListResponse> callback) {
        enqueue(service.getRewardList(), apiResult(callback));
    }

    /**
     * apiResult and requestResult apply the same mapping for two callback types; an API error
     * becomes an ApiException carrying the code and message.
     */
    static <T> Result<T> apiResult(ApiCallback<T> callback) {
        return new Result<T>() {
            public void success(T data) {
                callback.onSuccess(data);
            }

            public void error(int code, String message) {
                callback.onError(new ApiException(code, message));
            }

            public void failure(String message) {
                callback.onFailure(message);
            }
        };
    }

    static <T> Result<T> requestResult(RequestCallback<T> callback) {
        return new Result<T>() {
            public void success(T data) {
                callback.onSuccess(data);
            }

            public void error(int code, String message) {
                callback.onError(new ApiException(code, message));
            }

            public void failure(String message) {
                callback.onFailure(message);
            }
        };
    }

    /** 发出请求，不关心结果 */
    static <T> void send(Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
            }
        });
    }

    /** 发出请求；code 为 0 时成功，其他为接口错误，HTTP 错误和网络错误为失败 */
    static <T> void enqueue(Call<ValueState<T>> call, Result<T> result) {
        call.enqueue(new Callback<ValueState<T>>() {
            @Override
            public void onResponse(Call<ValueState<T>> call, Response<ValueState<T>> response) {
                ValueState<T> body = response.body();
                // A 2xx reply with no body also counts as a failure; the message is the status
                // code followed by the HTTP status text, such as 404 plus its reason.
                if (!response.isSuccessful() || body == null) {
                    result.failure(response.code() + " " + response.message());
                } else if (body.getCode() == 0) {
                    // getData() is passed as is, so code 0 with no data delivers null.
                    result.success(body.getData());
                } else {
                    // String.valueOf turns a null message into the text null instead of passing
                    // null on.
                    result.error(body.getCode(), String.valueOf(body.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ValueState<T>> call, Throwable t) {
                result.failure(String.valueOf(t.getMessage()));
            }
        });
    }
}
