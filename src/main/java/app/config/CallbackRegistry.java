/*
 * Maps each config key to one DPCallback; registering the same key again replaces the earlier
 * callback.
 */
package app.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dgb.io.ConfigChannel.DPCallback;

/** 远程配置通道的订阅：按配置项 key 登记回调（配置由通道下发时按 key 回调） */
public final class CallbackRegistry {
    private static final Map<String, DPCallback> callbacks = new ConcurrentHashMap<>();

    private CallbackRegistry() {
    }

    public static void register(String key, DPCallback callback) {
        // ConcurrentHashMap rejects null keys and values with a NullPointerException.
        callbacks.put(key, callback);
    }
}
