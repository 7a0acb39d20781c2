/*
 * Tracks a per-package balance, counted in minutes, in SettingsStore and counts it down while
 * running. initialize seeds the balance and a start minute once, guarded by a flag key. resume
 * posts periodicTask to a worker thread a minute ahead, and each run calls usageReceiver directly;
 * that subtracts the minutes elapsed since the stored start minute and then stores the new minute.
 * pause sets a flag that makes the next run return without rescheduling, which ends the chain
 * until resume. isNewUser reports true when the stored balance is zero, negative or missing.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.config.StringDecoder;

public class UsageTimer {

    private static final String durationKeyPrefix = StringDecoder.decode("");
    private static final String startTimeKeyPrefix = StringDecoder.decode("");
    private static final String flagKeyPrefix = StringDecoder.decode("");
    private static final long ONE_SECOND_MS = 1000L;
    /**
     * Delay between runs of periodicTask.
     */
    private static final int ONE_MINUTE_MS = 60000;  // 60 * 1000
    private static final long SIXTY_SECONDS = 60L;
    private static volatile UsageTimer instance;
    /**
     * Also handed out by getUsageReceiver so it can be registered for broadcasts; the intent is
     * never read, which lets periodicTask pass null.
     */
    private final BroadcastReceiver usageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Whole minutes since boot; for example 7,260,000 ms gives 7260 s, then 121 minutes.
            long now = SystemClock.elapsedRealtime() / ONE_SECOND_MS / SIXTY_SECONDS;
            long minutes = 1;
            SettingsStore settings = SettingsStore.getInstance(context);
            long lastTime = settings.getLong(startTimeKeyOf(UsageTimer.this), -1);
            if (lastTime != -1) {
                // At least one minute is charged per call. For example, last 121 and now 124
                // charges 3; elapsedRealtime restarts at boot, so after a reboot now can be below
                // lastTime and Math.max charges 1.
                minutes = Math.max(now - lastTime, 1);
            }
            settings.putLong(startTimeKeyOf(UsageTimer.this), now);
            long value = settings.getLong(durationKeyOf(UsageTimer.this), -1);
            // Only a positive balance is reduced, and it can drop below zero in one step (2 minus
            // 3 gives -1), after which no further reduction happens.
            if (value > 0) {
                settings.putLong(durationKeyOf(UsageTimer.this), value - minutes);
            }
        }
    };
    private boolean paused = false;
    private Runnable periodicTask = new Runnable() {

        @Override
        public void run() {
            // Returning here without posting again ends the periodic chain.
            if (isPaused(UsageTimer.this)) {
                return;
            }
            usageReceiver.onReceive(appContext, null);
            ThreadUtils.postToWorkerDelayed(periodicTask, ONE_MINUTE_MS);
        }
    };
    private Context appContext;

    private UsageTimer(Context context) {
        // The singleton holds the application context, so no shorter-lived context stays
        // referenced by it.
        appContext = context.getApplicationContext();
    }

    public static UsageTimer getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed later are ignored.
        synchronized (UsageTimer.class) {
            if (instance == null) {
                instance = new UsageTimer(context);
            }
        }
        return instance;
    }

    public static String startTimeKeyOf(UsageTimer timer) {
        return timer.startTimeKey();
    }

    public static String durationKeyOf(UsageTimer timer) {
        return timer.durationKey();
    }

    public static boolean isPaused(UsageTimer timer) {
        return timer.paused;
    }

    public static Context getAppContext(UsageTimer timer) {
        return timer.appContext;
    }

    private void scheduleTimer() {
        paused = false;
        ThreadUtils.postToWorkerDelayed(periodicTask, ONE_MINUTE_MS);
    }

    public static BroadcastReceiver getUsageReceiver(UsageTimer timer) {
        return timer.usageReceiver;
    }

    /**
     * Keys combine a prefix with the package name, so each package has its own entries.
     */
    private String durationKey() {
        String packageName = appContext.getPackageName();
        return durationKeyPrefix + packageName;
    }

    public static Runnable getPeriodicTask(UsageTimer timer) {
        return timer.periodicTask;
    }

    private String startTimeKey() {
        String packageName = appContext.getPackageName();
        return startTimeKeyPrefix + packageName;
    }

    private String flagKey() {
        String packageName = appContext.getPackageName();
        return flagKeyPrefix + packageName;
    }

    public void resume() {
        scheduleTimer();
    }

    public void initialize(long balance) {
        SettingsStore settings = SettingsStore.getInstance(appContext);
        int flag = settings.getInt(flagKey(), 0);
        // The flag stays 1 after the first call, so later calls do not reset the balance or start
        // minute.
        if (flag == 0) {
            settings.putLong(durationKey(), balance);
            settings.putLong(startTimeKey(), SystemClock.elapsedRealtime() / ONE_SECOND_MS / SIXTY_SECONDS);
            settings.putInt(flagKey(), 1);
        }
    }

    public boolean isNewUser() {
        // A missing key defaults to 0, so an uninitialized package counts as new.
        long duration = SettingsStore.getInstance(appContext).getLong(durationKey(), 0);
        return duration <= 0;
    }

    public void pause() {
        paused = true;
    }
}
