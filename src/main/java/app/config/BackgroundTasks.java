/*
 * Keeps one self-rescheduling main-thread runnable that posts DateChangeEvent at each local
 * midnight and then queues the next run.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/** 后台定时任务：每到零点发 DateChangeEvent（通知栏、首页、任务页据此换日） */
public final class BackgroundTasks {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself after posting, so a single start keeps it firing every night.
     */
    private static final Runnable dateChange = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new DateChangeEvent());
            scheduleNextDay();
        }
    };

    private BackgroundTasks() {
    }

    public static void start() {
        // Dropping any pending run first keeps repeated start calls from stacking duplicate
        // timers.
        handler.removeCallbacks(dateChange);
        scheduleNextDay();
    }

    private static void scheduleNextDay() {
        Calendar next = Calendar.getInstance();
        // Targets tomorrow at 00:00 local time; at 22:30 the delay is 1.5 hours, which is
        // 5,400,000 ms.
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        handler.postDelayed(dateChange, next.getTimeInMillis() - System.currentTimeMillis());
    }
}
