/*
 * get returns null until init runs; AccountStore and AppPermission read it, so init must come
 * first.
 */
package app.config;

import android.app.Application;
import android.content.Context;

/** 全局 Application 上下文 */
public final class ContextHolder {
    private static Application application;

    private ContextHolder() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context get() {
        return application;
    }
}
