/*
 * setup replaces the process-wide RxJava error handler, so it must run before Rx chains start; a
 * later call overwrites an earlier one.
 */
package app.config;

import android.util.Log;

import io.reactivex.plugins.RxJavaPlugins;

/** 核心初始化：RxJava 中无人接收的错误（轮询、重试耗尽）只记日志，不让进程崩溃 */
public final class CoreInitializer {
    private CoreInitializer() {
    }

    public static void setup() {
        RxJavaPlugins.setErrorHandler(error -> Log.w("CoreInitializer", "undelivered rx error", error));
    }
}
