/*
 * Registers itself for component callbacks on construction. It logs trim-memory levels and
 * low-memory notices and ignores configuration changes.
 */
package app.config;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

/** 观察本进程的内存回收通知并记日志 */
public class ProcessWatcher implements ComponentCallbacks2 {
    private static final String TAG = "ProcessWatcher";

    public ProcessWatcher(Application app) {
        // This class has no unregister call, so the registration lasts for the lifetime of the
        // application.
        app.registerComponentCallbacks(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is one of the TRIM_MEMORY constants of ComponentCallbacks2.
        Log.d(TAG, "trim memory " + level);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "low memory");
    }
}
