/*
 * Stores the config passed to init. The init callback is posted to the main looper, while
 * requestId answers synchronously on the caller's thread.
 */
package app.config;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 第二个广告（聚合）SDK 的入口。这里没有广告网络可连：初始化回报“广告关闭”（DISABLED），
 * 不会有广告填充；设备标识即初始化时给的 userId。
 */
public final class AdSdk {
    private static final AdSdk instance = new AdSdk();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSdkConfig config;

    public static AdSdk getInstance() {
        return instance;
    }

    public void init(Application app, AdSdkConfig config) {
        this.config = config;
        if (config.initCallback != null) {
            // Posted rather than run inline, so it runs after init returns even when init is
            // called on the main thread.
            mainHandler.post(() -> config.initCallback.onSuccess(AdInitStatus.DISABLED));
        }
    }

    public void requestId(IdCallback callback) {
        // Before init, the id is empty rather than null.
        callback.onResult(new IdResult(config == null ? "" : config.userId));
    }
}
