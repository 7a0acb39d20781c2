/*
 * Logs how long after process start the first activity reached onActivityResumed, then stops
 * listening. attach must run before any activity resumes. It keeps the Application so the callback
 * can unregister itself.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** 记录冷启动耗时：进程启动到第一个页面可见 */
public class StartupHelper implements Application.ActivityLifecycleCallbacks {
    private Application app;

    public void attach(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Both values are elapsed-realtime milliseconds, so the difference includes time spent in
        // deep sleep. Process.getStartElapsedRealtime needs API 24.
        long cost = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        Log.d("StartupHelper", "first screen " + activity.getClass().getSimpleName() + " after " + cost + " ms");
        // Unregistering here makes this a one-shot measurement; later resumes are not logged.
        app.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
