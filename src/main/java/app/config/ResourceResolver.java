/*
 * Static helpers: subscribe and unsubscribe objects on the default EventBus, and read strings,
 * drawables and colors through the context held by ContextHolder.
 */
package app.config;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

/** 事件总线的注册/注销（greenrobot 默认 EventBus）和取应用资源 */
public final class ResourceResolver {
    private ResourceResolver() {
    }

    public static void register(Object subscriber) {
        // greenrobot EventBus throws on register when the subscriber has no @Subscribe methods or
        // is already registered.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static String getString(int resId) {
        return ContextHolder.get().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        // ContextCompat resolves the drawable with the held context's theme.
        return ContextCompat.getDrawable(ContextHolder.get(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ContextHolder.get(), resId);
    }
}
