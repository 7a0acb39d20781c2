/*
 * Eager singleton that keeps the first non-null Application passed to init.
 */
package app.config;

import android.app.Application;

/** 同意隐私后的服务初始化入口（单例，只做一次） */
public final class ServiceInitializer {
    private static final ServiceInitializer instance = new ServiceInitializer();
    private Application application;

    public static ServiceInitializer getInstance() {
        return instance;
    }

    /**
     * synchronized plus the null check make the first non-null call win, so later calls change
     * nothing. Passing null leaves the field unset, and the next call can still set it.
     */
    public synchronized void init(Application app) {
        if (application == null) {
            application = app;
        }
    }
}
