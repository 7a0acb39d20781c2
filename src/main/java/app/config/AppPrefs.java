/*
 * Stores app settings and user data behind static accessors over two SharedPreferences files,
 * opened when the class is first loaded. Each getter reads one key with a fixed default. Each
 * setter writes one key asynchronously with apply, except setStepTarget, which uses commit. Key
 * names come from StringDecoder during class initialization. shouldShowNews and shouldLockSaver
 * combine the stored unlock and VIP flags with experiment settings.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivel.step.app.StepApplication;

public class AppPrefs {

    /**
     * Main preferences file, holding every key except the one written by setSecondarySession.
     */
    private static SharedPreferences prefs;
    /**
     * Second file, written only by setSecondarySession.
     */
    private static SharedPreferences secondaryPrefs;
    /**
     * These keys are assigned in the static block below rather than where they are declared.
     */
    private static String userNameKey;
    private static String emailKey;
    private static String phoneKey;
    private static String accessTokenKey;
    private static final String tokenKey = StringDecoder.decode("");
    private static final String startTimeKey = StringDecoder.decode("");
    private static final String stepTargetKey = StringDecoder.decode("");
    private static final String lastSyncKey = StringDecoder.decode("");
    private static final String sessionCountKey = StringDecoder.decode("");
    private static final String levelKey = StringDecoder.decode("");
    private static final String rankKey = StringDecoder.decode("");
    private static final String expireTimeKey = StringDecoder.decode("");
    private static final String enabledKey = StringDecoder.decode("");
    private static final String firstRunKey = StringDecoder.decode("");
    private static final String privacyAcceptedKey = StringDecoder.decode("");
    private static final String dailyCountKeySuffix = StringDecoder.decode("");
    private static final String avatarUrlKey = StringDecoder.decode("");
    private static final String notifyEnabledKey = StringDecoder.decode("");
    private static final String channelKey = StringDecoder.decode("");
    private static final String launchCountKey = StringDecoder.decode("");
    private static final String tutorialDoneKey = StringDecoder.decode("");
    private static final String lastPopupKey = StringDecoder.decode("");
    private static final String inviteCodeKey = StringDecoder.decode("");
    private static final String scaleKey = StringDecoder.decode("");
    private static final String stepLimitKey = StringDecoder.decode("");
    private static final String reservedKey = StringDecoder.decode("");
    private static String sessionKey;
    private static String unlockedKey;
    private static String vipKey;
    private static String adEnabledKey;
    private static String newUserKey;
    public static final String soundEnabledKey = StringDecoder.decode("");
    public static final String timestampKey = StringDecoder.decode("");
    public static final String modeKey = StringDecoder.decode("");
    public static final String bootTimeKey = StringDecoder.decode("");
    public static final String buildKey = StringDecoder.decode("");
    public static final String osVersionKey = StringDecoder.decode("");

    static {
        // Needs the application instance to exist when AppPrefs is first touched; an exception
        // here fails class initialization and leaves the class unusable.
        prefs = StepApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        secondaryPrefs = StepApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        userNameKey = StringDecoder.decode("");
        emailKey = StringDecoder.decode("");
        phoneKey = StringDecoder.decode("");
        accessTokenKey = StringDecoder.decode("");
        sessionKey = StringDecoder.decode("");
        unlockedKey = StringDecoder.decode("");
        vipKey = StringDecoder.decode("");
        adEnabledKey = StringDecoder.decode("");
        newUserKey = StringDecoder.decode("");
    }
    /**
     * Declared after the static block, but still set during class initialization, in textual
     * order.
     */
    public static final String installTimeKey = StringDecoder.decode("");
    public static final String deviceIdKey = StringDecoder.decode("");

    /**
     * Reads the current count and stores one more, so with no stored value the first call stores
     * 1.
     */
    public static void incrementLaunchCount() {
        int count = getLaunchCount();
        prefs.edit().putInt(launchCountKey, count + 1).apply();
    }

    public static int getLaunchCount() {
        return prefs.getInt(launchCountKey, 0);
    }

    /**
     * Once the app is unlocked, the VIP flag alone decides; before that, whether the UNLOCK_NEWS
     * experiment is active decides.
     */
    public static boolean shouldShowNews() {
        if (isUnlocked()) {
            return isVip();
        }
        return ExperimentHelper.getExperiment(NotifyEvents.ConfigKeys.UNLOCK_NEWS).isActive();
    }

    /**
     * Follows the same pattern with the LOCK_SAVER_RISK experiment, checked through isEnabled
     * rather than isActive.
     */
    public static boolean shouldLockSaver() {
        if (isUnlocked()) {
            return isVip();
        }
        return ExperimentHelper.getExperiment(NotifyEvents.ConfigKeys.LOCK_SAVER_RISK).isEnabled();
    }

    public static String getToken() {
        return prefs.getString(tokenKey, "");
    }

    public static long getStartTime() {
        return prefs.getLong(startTimeKey, 0L);
    }

    /**
     * A null Long throws NullPointerException when it is unboxed for putLong; setExpireTime
     * behaves the same way.
     */
    public static void setStartTime(Long startTime) {
        prefs.edit().putLong(startTimeKey, startTime).apply();
    }

    /**
     * Reads false until setPrivacyAccepted(true) is called.
     */
    public static boolean isPrivacyAccepted() {
        return prefs.getBoolean(privacyAcceptedKey, false);
    }

    public static void setPrivacyAccepted(boolean accepted) {
        prefs.edit().putBoolean(privacyAcceptedKey, accepted).apply();
    }

    public static boolean isEnabled() {
        return prefs.getBoolean(enabledKey, false);
    }

    /**
     * Defaults to true, so notifications count as on until they are turned off.
     */
    public static boolean isNotifyEnabled() {
        return prefs.getBoolean(notifyEnabledKey, true);
    }

    /**
     * Returns null when no channel has been saved, so callers must handle null.
     */
    public static String getChannel() {
        return prefs.getString(channelKey, null);
    }

    public static void setLastSync(long syncTime) {
        prefs.edit().putLong(lastSyncKey, syncTime).apply();
    }

    public static long getLastSync() {
        return prefs.getLong(lastSyncKey, 0L);
    }

    /**
     * Each step number gets its own key, formed from the decimal number followed by
     * dailyCountKeySuffix; steps with no saved count read 0.
     */
    public static int getDailyCount(int step) {
        return prefs.getInt(step + dailyCountKeySuffix, 0);
    }

    public static void setStepTarget(int target) {
        // Uses commit, which writes synchronously and blocks the caller, unlike the other setters
        // here.
        prefs.edit().putInt(stepTargetKey, target).commit();
    }

    public static void setExpireTime(Long expireTime) {
        prefs.edit().putLong(expireTimeKey, expireTime).apply();
    }

    /**
     * Sound counts as enabled until it is turned off.
     */
    public static boolean isSoundEnabled() {
        return prefs.getBoolean(soundEnabledKey, true);
    }

    public static void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(soundEnabledKey, enabled).apply();
    }

    public static String getAvatarUrl() {
        return prefs.getString(avatarUrlKey, null);
    }

    public static void setAvatarUrl(String avatarUrl) {
        prefs.edit().putString(avatarUrlKey, avatarUrl).apply();
    }

    /**
     * Reads true until clearFirstRun stores false.
     */
    public static boolean isFirstRun() {
        return prefs.getBoolean(firstRunKey, true);
    }

    public static void clearFirstRun() {
        prefs.edit().putBoolean(firstRunKey, false).apply();
    }

    /**
     * Within this class only markUnlocked writes this key, and it always writes true.
     */
    public static boolean isUnlocked() {
        return prefs.getBoolean(unlockedKey, false);
    }

    public static void markUnlocked() {
        prefs.edit().putBoolean(unlockedKey, true).apply();
    }

    public static void setChannel(String channelParam) {
        prefs.edit().putString(channelKey, channelParam).apply();
    }

    public static void setNotifyEnabled(boolean notifyEnabled) {
        prefs.edit().putBoolean(notifyEnabledKey, notifyEnabled).apply();
    }

    // Counts per step, capped at 5
    public static void incrementDailyCount(int step) {
        // The count is read twice, once to test it and once to increment it; a count of 4 becomes
        // 5, and at 5 nothing is written.
        if (getDailyCount(step) < 5) {
            prefs.edit().putInt(step + dailyCountKeySuffix, getDailyCount(step) + 1).apply();
        }
    }

    public static void setAdEnabled(boolean adEnabled) {
        prefs.edit().putBoolean(adEnabledKey, adEnabled).apply();
    }

    public static void setNewUser(boolean newUser) {
        prefs.edit().putBoolean(newUserKey, newUser).apply();
    }

    public static void setVip(boolean vip) {
        prefs.edit().putBoolean(vipKey, vip).apply();
    }

    public static boolean isVip() {
        return prefs.getBoolean(vipKey, false);
    }

    /**
     * Defaults to true, so ads count as enabled until setAdEnabled(false) is called.
     */
    public static boolean isAdEnabled() {
        return prefs.getBoolean(adEnabledKey, true);
    }

    public static void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(enabledKey, enabled).apply();
    }

    /**
     * -1 marks a target that has never been set.
     */
    public static int getStepTarget() {
        return prefs.getInt(stepTargetKey, -1);
    }

    public static void setLevel(int level) {
        prefs.edit().putInt(levelKey, level).apply();
    }

    public static int getLevel() {
        return prefs.getInt(levelKey, 0);
    }

    public static void setRank(int rank) {
        prefs.edit().putInt(rankKey, rank).apply();
    }

    public static int getRank() {
        return prefs.getInt(rankKey, 0);
    }

    public static long getExpireTime() {
        return prefs.getLong(expireTimeKey, 0L);
    }

    public static String getUserName() {
        return prefs.getString(userNameKey, "");
    }

    public static void setUserName(String userName) {
        prefs.edit().putString(userNameKey, userName).apply();
    }

    public static String getEmail() {
        return prefs.getString(emailKey, "");
    }

    public static void setEmail(String email) {
        prefs.edit().putString(emailKey, email).apply();
    }

    public static String getPhone() {
        return prefs.getString(phoneKey, "");
    }

    public static void setPhone(String phone) {
        prefs.edit().putString(phoneKey, phone).apply();
    }

    public static String getAccessToken() {
        return prefs.getString(accessTokenKey, "");
    }

    public static void setAccessToken(String token) {
        prefs.edit().putString(accessTokenKey, token).apply();
    }

    public static void setToken(String token) {
        prefs.edit().putString(tokenKey, token).apply();
    }

    public static void setMode(int mode) {
        prefs.edit().putInt(modeKey, mode).apply();
    }

    public static int getMode() {
        return prefs.getInt(modeKey, 0);
    }

    public static void setTimestamp(long timestamp) {
        prefs.edit().putLong(timestampKey, timestamp).apply();
    }

    public static long getTimestamp() {
        return prefs.getLong(timestampKey, 0L);
    }

    /**
     * Reads 0.0 when no scale has been saved.
     */
    public static float getScale() {
        return prefs.getFloat(scaleKey, 0.0f);
    }

    public static void setScale(float scale) {
        prefs.edit().putFloat(scaleKey, scale).apply();
    }

    /**
     * Defaults to 10000 until setStepLimit stores a value.
     */
    public static int getStepLimit() {
        return prefs.getInt(stepLimitKey, 10000);
    }

    public static void setStepLimit(int stepLimit) {
        prefs.edit().putInt(stepLimitKey, stepLimit).apply();
    }

    public static void setBootTime(long bootTime) {
        prefs.edit().putLong(bootTimeKey, bootTime).apply();
    }

    public static long getBootTime() {
        return prefs.getLong(bootTimeKey, 0L);
    }

    public static void setDeviceId(String deviceId) {
        prefs.edit().putString(deviceIdKey, deviceId).apply();
    }

    public static String getDeviceId() {
        return prefs.getString(deviceIdKey, "");
    }

    /**
     * Writes to the second file, under a key assigned in the static block.
     */
    public static void setSecondarySession(String session) {
        secondaryPrefs.edit().putString(sessionKey, session).apply();
    }
}
