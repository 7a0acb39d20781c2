/*
 * Eager singleton that keeps the init config, reports an activation flag, and logs events, clicks
 * and shows at debug level under one tag.
 */
package app.config;

import android.app.Application;
import android.util.Log;

/**
 * 安装归因：激活状态决定 StepApplication.isChannelBlocked()。
 * 这里没有归因服务可连，安装不会被激活；事件只记到日志。
 */
public class AttributionManager {
    private static final String TAG = "AttributionManager";
    private static final AttributionManager instance = new AttributionManager();
    private AttributionConfig config;
    /**
     * Volatile so isActivated sees the latest value from any thread; it starts false.
     */
    private volatile boolean activated;

    public static AttributionManager getInstance() {
        return instance;
    }

    public void init(Application app, AttributionConfig config) {
        this.config = config;
    }

    public boolean isActivated() {
        return activated;
    }

    public void reportEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    /**
     * Both values are concatenated into the message, so nulls appear as the text null.
     */
    public void onAdClick(String key, String promoId) {
        Log.d(TAG, "ad click " + key + " " + promoId);
    }

    public void onAdShow(String key, String promoId) {
        Log.d(TAG, "ad show " + key + " " + promoId);
    }
}
