/*
 * Eager singleton. init only stores the Application and the debug flag, and each later call
 * overwrites both.
 */
package app.config;

import android.app.Application;

/** 隐私同意前的 SDK 预初始化：只记下 Application 与调试开关，真正的初始化在同意之后 */
public final class SdkBootstrap {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final SdkBootstrap instance = new SdkBootstrap();
    private Application application;
    private boolean debug;

    public static SdkBootstrap getInstance() {
        return instance;
    }

    public void init(Application app, boolean debug) {
        this.application = app;
        this.debug = debug;
    }
}
