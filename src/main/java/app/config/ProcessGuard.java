/*
 * Reports whether the current process is isolated. Process.isIsolated is public only from API 28,
 * so older devices always get false.
 */
package app.config;

import android.os.Build;
import android.os.Process;

/** 进程守卫：隔离进程（isolated process）里不做任何初始化 */
public final class ProcessGuard {
    private ProcessGuard() {
    }

    public static boolean shouldSkip() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Process.isIsolated();
    }
}
