/*
 * Persists the app's counters, flags, timestamps and small lists in one private SharedPreferences
 * file, behind a single instance created by init and fetched by getInstance. Static accessors
 * reach the store through getInstance, while instance methods use the prefs field directly; since
 * the private constructor is only called from init, both paths use the same store. Every write
 * uses apply, so the value is visible in memory at once and written to disk asynchronously. A few
 * methods also update the task table through DB, and some keys are built from a prefix, a caller
 * value and a suffix.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvivel.step.bean.WithDrawBean;
import com.pelvivel.step.data.DB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class StepPrefs {
    /**
     * Null until init runs; set once and never replaced.
     */
    private static StepPrefs instance;
    /**
     * Holds the Context passed to the first init call only.
     */
    private static Context appContext;

    private final SharedPreferences prefs;

    // ========== Keys ==========
    private static final String reserveKey = StringDecoder.decode("");
    /**
     * Each key is produced by StringDecoder when the class is initialised; each getter pairs its
     * key with a default that is returned while the key is absent.
     */
    private static final String maxCountKey = StringDecoder.decode("");
    private static final String launchCount = StringDecoder.decode("");
    private static final String guideDoneFlag = StringDecoder.decode("");
    private static final String rewardFlag = StringDecoder.decode("");
    private static final String introFlag = StringDecoder.decode("");
    private static final String noticeFlag = StringDecoder.decode("");
    private static final String taskFlag = StringDecoder.decode("");
    private static final String loginFlag = StringDecoder.decode("");
    private static final String signFlag = StringDecoder.decode("");
    private static final String bannerFlag = StringDecoder.decode("");
    private static final String splashFlag = StringDecoder.decode("");
    private static final String installTime = StringDecoder.decode("");
    private static final String stepInitFlag = StringDecoder.decode("");
    private static final String lastSyncTime = StringDecoder.decode("");

    /**
     * Public keys can be passed to the generic helpers such as hasKey, appendTimestamp and
     * clearKey.
     */
    public static final String adStepCount = StringDecoder.decode("");
    public static final String dailyCount = StringDecoder.decode("");
    public static final String rewardClaimedFlag = StringDecoder.decode("");
    public static final String sensorCount = StringDecoder.decode("");
    public static final String pendingCount = StringDecoder.decode("");
    public static final String dailyTarget = StringDecoder.decode("");
    public static final String stepOffset = StringDecoder.decode("");
    public static final String cashBalanceFen = StringDecoder.decode("");
    public static final String userId = StringDecoder.decode("");
    public static final String lastWithdrawTime = StringDecoder.decode("");
    public static final String lastCheckTime = StringDecoder.decode("");
    public static final String adShowCount = StringDecoder.decode("");
    public static final String dailyLimit = StringDecoder.decode("");
    public static final String todayRewardCount = StringDecoder.decode("");
    public static final String newUserFlag = StringDecoder.decode("");
    public static final String agreedFlag = StringDecoder.decode("");
    public static final String privacyFlag = StringDecoder.decode("");
    public static final String lastStepTime = StringDecoder.decode("");
    public static final String stepGoalKey = StringDecoder.decode("");
    private static final String autoStartFlag = StringDecoder.decode("");
    private static final String maxTaskCount = StringDecoder.decode("");
    private static final String lastAdTime = StringDecoder.decode("");
    private static final String weekCount = StringDecoder.decode("");
    private static final String taskProgress = StringDecoder.decode("");
    private static final String rankCount = StringDecoder.decode("");
    private static final String stepHistory = StringDecoder.decode("");
    private static final String dailyStepCount = StringDecoder.decode("");
    private static final String questCount = StringDecoder.decode("");
    private static final String nickname = StringDecoder.decode("");
    private static final String reviewedFlag = StringDecoder.decode("");

    public static final String notifyFlag = StringDecoder.decode("");
    public static final String lastUploadTime = StringDecoder.decode("");
    public static final String vipFlag = StringDecoder.decode("");

    private static final String cacheEnabledFlag = StringDecoder.decode("");
    private static final String expireTime = StringDecoder.decode("");
    private static final String balanceTime = StringDecoder.decode("");
    /**
     * These keys are static but not final, so the accessors read whatever value the field holds at
     * the moment of the call.
     */
    private static String lastRunTime = StringDecoder.decode("");
    private static String accountKey = StringDecoder.decode("");
    private static String totalSteps = StringDecoder.decode("");
    private static String totalCash = StringDecoder.decode("");
    private static String sessionTime = StringDecoder.decode("");
    private static String withdrawEnabledFlag = StringDecoder.decode("");

    /**
     * Instance fields are decoded once per instance; because init creates at most one instance,
     * each is decoded once.
     */
    private final String retryLimit = StringDecoder.decode("");
    private final String syncedFlag = StringDecoder.decode("");
    private final String updatedFlag = StringDecoder.decode("");
    private final String loggedFlag = StringDecoder.decode("");
    private final String debugFlag = StringDecoder.decode("");

    private StepPrefs(Context context) {
        // MODE_PRIVATE limits the preferences file to this app.
        prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    // =====================================================
    // Singleton
    // =====================================================
    public static synchronized StepPrefs getInstance() {
        // Until init has run, every static accessor fails here with IllegalStateException, because
        // each one goes through getInstance.
        if (instance == null) {
            throw new IllegalStateException(StepPrefs.class.getSimpleName() + StringDecoder.decode(""));
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        // Later init calls are ignored, so the first context and store are kept; synchronizing
        // with getInstance prevents two threads from each creating an instance.
        if (instance == null) {
            instance = new StepPrefs(context);
            appContext = context;
        }
    }

    public static long getTotalSteps() { return getInstance().prefs.getLong(totalSteps, 0L); }
    /**
     * Totals are stored as longs and read back with a default of 0.
     */
    public static void setTotalSteps(long p) { getInstance().prefs.edit().putLong(totalSteps, p).apply(); }

    public static long getTotalCash() { return getInstance().prefs.getLong(totalCash, 0L); }
    public static void setTotalCash(long p) { getInstance().prefs.edit().putLong(totalCash, p).apply(); }

    public static int getLaunchCount() { return getInstance().prefs.getInt(launchCount, 0); }
    public static void incrementLaunchCount() {
        // Reads the current count through getLaunchCount and stores it plus one; starting from an
        // absent key, the first call stores 1.
        getInstance().prefs.edit().putInt(launchCount, getLaunchCount() + 1).apply();
    }

    public static long getSessionTime() { return getInstance().prefs.getLong(sessionTime, 0L); }
    public static void setSessionTime(long p) { getInstance().prefs.edit().putLong(sessionTime, p).apply(); }

    public static boolean isLoginFlag() { return getInstance().prefs.getBoolean(loginFlag, false); }
    /**
     * These setters can only write true; apart from clearStaleEntries removing the key, nothing
     * here turns such a flag back to false.
     */
    public static void setLoginFlag() { getInstance().prefs.edit().putBoolean(loginFlag, true).apply(); }

    public static boolean isSplashFlag() { return getInstance().prefs.getBoolean(splashFlag, false); }
    public static void setSplashFlag() { getInstance().prefs.edit().putBoolean(splashFlag, true).apply(); }

    public static boolean isRewardFlag() { return getInstance().prefs.getBoolean(rewardFlag, false); }
    public static void setRewardFlag() { getInstance().prefs.edit().putBoolean(rewardFlag, true).apply(); }

    public static boolean isTaskFlag() { return getInstance().prefs.getBoolean(taskFlag, false); }
    public static void setTaskFlag() { getInstance().prefs.edit().putBoolean(taskFlag, true).apply(); }

    public static boolean isNoticeFlag() { return getInstance().prefs.getBoolean(noticeFlag, false); }
    public static void setNoticeFlag() { getInstance().prefs.edit().putBoolean(noticeFlag, true).apply(); }

    public static boolean isIntroFlag() { return getInstance().prefs.getBoolean(introFlag, false); }
    public static void setIntroFlag() { getInstance().prefs.edit().putBoolean(introFlag, true).apply(); }

    public static boolean isSignFlag() { return getInstance().prefs.getBoolean(signFlag, false); }
    public static void setSignFlag() { getInstance().prefs.edit().putBoolean(signFlag, true).apply(); }

    public static boolean isBannerFlag() { return getInstance().prefs.getBoolean(bannerFlag, false); }
    public static void setBannerFlag() { getInstance().prefs.edit().putBoolean(bannerFlag, true).apply(); }

    public static boolean isGuideDoneFlag() { return getInstance().prefs.getBoolean(guideDoneFlag, false); }
    public static void setGuideDoneFlag() { getInstance().prefs.edit().putBoolean(guideDoneFlag, true).apply(); }

    public static boolean isReviewedFlag() { return getInstance().prefs.getBoolean(reviewedFlag, false); }
    public static void setReviewedFlag() { getInstance().prefs.edit().putBoolean(reviewedFlag, true).apply(); }

    /**
     * Writes true under a key decoded at call time rather than one held in a field.
     */
    public void markFlagDone() { prefs.edit().putBoolean(StringDecoder.decode(""), true).apply(); }

    public boolean isStepInitFlag() { return prefs.getBoolean(stepInitFlag, false); }
    public void setStepInitFlag() { prefs.edit().putBoolean(stepInitFlag, true).apply(); }

    public long getInstallTime() {
        // With nothing stored, this returns the current time, so before initInstallTime runs the
        // result differs on every call.
        return prefs.getLong(installTime, System.currentTimeMillis());
    }

    public void initInstallTime(long time) {
        // Only the first write wins; later calls, including those made through setInstallTime,
        // leave the stored time unchanged.
        if (!hasKey(installTime)) {
            prefs.edit().putLong(installTime, time).apply();
        }
    }

    public void setStepOffset(int times)
    {
        prefs.edit().putInt(stepOffset, times).apply();
    }

    public int getStepOffset() {
        return prefs.getInt(stepOffset, 0);
    }

    public void clearStepRecords() {
        // Resets the history to its decoded default string; updateStepRecord and getStepRecord
        // split that string back into entries.
        getInstance().prefs.edit().putString(stepHistory, StringDecoder.decode("")).apply();
    }

    public void updateStepRecord(int index) {
        // The history is kept as one delimited string, and splitting it gives one numeric entry
        // per slot.
        String[] arr = getInstance().prefs.getString(stepHistory, StringDecoder.decode("")).split(StringDecoder.decode(""));
        // An out-of-range index changes no entry, but the string is still rewritten. With entries
        // [2, 5, 0] and index 1, the stored entries become [2, 6, 0].
        if (index >= 0 && index < arr.length) {
            // Integer.parseInt throws NumberFormatException if an entry is not numeric.
            arr[index] = (Integer.parseInt(arr[index]) + 1) + "";
        }
        // Rejoining with the separator keeps the number of slots unchanged.
        String newStr = String.join(StringDecoder.decode(""), arr);
        getInstance().prefs.edit().putString(stepHistory, newStr).apply();
    }

    public int getStepRecord(int day) {
        String[] arr = getInstance().prefs.getString(stepHistory, StringDecoder.decode("")).split(StringDecoder.decode(""));
        // A day outside the stored slots returns 0 instead of throwing.
        return (day >= 0 && day < arr.length) ? Integer.parseInt(arr[day]) : 0;
    }


    public void clearStaleEntries() {
        // Iterates over a copy of the key set taken before any removal.
        List<String> keys = new ArrayList<>(getInstance().prefs.getAll().keySet());
        for (String k : keys) {
            // Keeps rankCount and one other decoded key and removes every other entry, so flags,
            // totals and install time all fall back to their getter defaults. Each removal is
            // applied separately.
            if (!rankCount.equals(k) && !StringDecoder.decode("").equals(k)) {
                getInstance().prefs.edit().remove(k).apply();
            }
        }
    }

    public int getRetryLimit() {
        // Defaults to 3 while no limit has been stored.
        return prefs.getInt(retryLimit, 3);
    }

    public void setRetryLimit(int n) {
        prefs.edit().putInt(retryLimit, n).apply();
    }

    public boolean isLoggedFlag() {
        return prefs.getBoolean(loggedFlag, false);
    }

    public void setLoggedFlag(boolean v) {
        prefs.edit().putBoolean(loggedFlag, v).apply();
    }

    public boolean isDebugFlag() { return prefs.getBoolean(debugFlag, false); }

    public void setDebugFlag(boolean v) { prefs.edit().putBoolean(debugFlag, v).apply(); }

    public boolean isExtraFlag() {
        // Reads a key decoded at call time; no setter here uses a field for it.
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public boolean isUpdatedFlag() {
        return prefs.getBoolean(updatedFlag, false);
    }

    public void setUpdatedFlag(boolean v) {
        prefs.edit().putBoolean(updatedFlag, v).apply();
    }

    public boolean isSynced() {
        return prefs.getBoolean(syncedFlag, false);
    }

    public void setSyncedFlag(boolean v) {
        prefs.edit().putBoolean(syncedFlag, v).apply();
    }

    public long getLastSyncTime() {
        return prefs.getLong(lastSyncTime, 0L);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong(lastSyncTime, time).apply();
    }

    /**
     * Defaults to true, so notifications count as on until set false.
     */
    public boolean isNotifyFlag() { return prefs.getBoolean(notifyFlag, true); }
    public void setNotifyFlag(boolean v) { prefs.edit().putBoolean(notifyFlag, v).apply(); }

    public long getLastUploadTime() { return prefs.getLong(lastUploadTime, 0L); }
    public void setLastUploadTime(long v) { prefs.edit().putLong(lastUploadTime, v).apply(); }

    public boolean isVipFlag() { return prefs.getBoolean(vipFlag, false); }
    public void setVipFlag(boolean v) { prefs.edit().putBoolean(vipFlag, v).apply(); }

    /**
     * Defaults to 5 while unset.
     */
    public int getMaxCount() { return prefs.getInt(maxCountKey, 5); }
    public void setMaxCount(int v) { prefs.edit().putInt(maxCountKey, v).apply(); }

    public void setDailyLimit(int v) {
        prefs.edit().putInt(dailyLimit, v).apply();
    }

    public int getDailyLimit() {
        return prefs.getInt(dailyLimit, 0);
    }


    public int getAdShowCount() {
        return prefs.getInt(adShowCount, 0);
    }

    public void setAdShowCount(int v) {
        prefs.edit().putInt(adShowCount, v).apply();
    }

    public long getLastWithdrawTime() {
        return prefs.getLong(lastWithdrawTime, 0L);
    }

    public void recordLastWithdrawTime() {
        // Stamps the wall-clock time of the call; getLastWithdrawTime returns 0 until the first
        // call, so elapsed time measured from it equals the current time.
        prefs.edit().putLong(lastWithdrawTime, System.currentTimeMillis()).apply();
    }

    public long getLastCheckTime() {
        return prefs.getLong(lastCheckTime, 0L);
    }

    public void recordLastCheckTime() {
        prefs.edit().putLong(lastCheckTime, System.currentTimeMillis()).apply();
    }

    /**
     * Also written by setLastLaunchTime, which stores a caller-supplied time under the same key.
     */
    public long getLastRunTime() {
        return prefs.getLong(lastRunTime, 0L);
    }

    public void recordLastRunTime() {
        prefs.edit().putLong(lastRunTime, System.currentTimeMillis()).apply();
    }

    public void setTodayRewardCount(int n) {
        prefs.edit().putInt(todayRewardCount, n).apply();
    }

    public int getTodayRewardCount() {
        return prefs.getInt(todayRewardCount, 0);
    }


    public boolean isNewUserFlag() {
        return prefs.getBoolean(newUserFlag, false);
    }

    public void setNewUserFlag(boolean v) {
        prefs.edit().putBoolean(newUserFlag, v).apply();
    }

    public boolean isAgreedFlag() {
        // Defaults to true when nothing has been stored.
        return prefs.getBoolean(agreedFlag, true);
    }

    public void setAgreedFlag(boolean v) {
        prefs.edit().putBoolean(agreedFlag, v).apply();
    }

    public boolean isPrivacyFlag() {
        return prefs.getBoolean(privacyFlag, false);
    }

    public void setPrivacyFlag(boolean v) {
        prefs.edit().putBoolean(privacyFlag, v).apply();
    }

    public void setLastStepTime(long v) {
        prefs.edit().putLong(lastStepTime, v).apply();
    }

    public long getLastStepTime() {
        return prefs.getLong(lastStepTime, 0L);
    }

    public void appendTimestamp(String k) {
        String s = prefs.getString(k, "");
        // The first call stores only the current time; each later call appends the separator and a
        // new time, so two calls leave t1, separator, t2.
        if (TextUtils.isEmpty(s)) s = "" + System.currentTimeMillis(); else s += StringDecoder.decode("") + System.currentTimeMillis();
        prefs.edit().putString(k, s).apply();
    }

    public List<Long> getTimestamps(String k) {
        String s = prefs.getString(k, "");
        List<Long> out = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            // A missing or empty value yields an empty list; Long.parseLong throws on any
            // non-numeric part.
            String[] arr = s.split(StringDecoder.decode(""));
            for (String p : arr) out.add(Long.parseLong(p));
        }
        return out;
    }

    public void clearKey(String k) {
        // Stores an empty string instead of removing the key, so hasKey stays true while
        // getTimestamps returns an empty list.
        prefs.edit().putString(k, "").apply();
    }

    public void markTimeForIndex(int idx) {
        // Each index gets its own key made of a prefix, the index and a suffix; getTimeForIndex
        // rebuilds the same key.
        prefs.edit().putLong(StringDecoder.decode("") + idx + StringDecoder.decode(""), System.currentTimeMillis()).apply();
    }

    public long getTimeForIndex(int idx) {
        // Returns 0 for an index that was never marked.
        return prefs.getLong(StringDecoder.decode("") + idx + StringDecoder.decode(""), 0L);
    }

    public void setStepGoal(int n) {
        prefs.edit().putInt(stepGoalKey, n).apply();
    }

    public int getStepGoal() {
        return prefs.getInt(stepGoalKey, 0);
    }

    public boolean hasKey(String k) {
        // Also true when the stored value is an empty string or false.
        return prefs.contains(k);
    }

    public void setExpireTime(long t) {
        // Goes through getInstance, which reaches the same store as the prefs field.
        getInstance().prefs.edit().putLong(expireTime, t).apply();
    }

    public long getExpireTime() {
        return getInstance().prefs.getLong(expireTime, 0L);
    }

    public void setBalanceTime(long t) {
        getInstance().prefs.edit().putLong(balanceTime, t).apply();
    }

    public long getBalanceTime() {
        return getInstance().prefs.getLong(balanceTime, 0L);
    }

    public void setAutoStartFlag(boolean v) {
        prefs.edit().putBoolean(autoStartFlag, v).apply();
    }

    public boolean isAutoStartFlag() {
        // Defaults to true while unset.
        return prefs.getBoolean(autoStartFlag, true);
    }

    public void setMaxTaskCount(int n) {
        prefs.edit().putInt(maxTaskCount, n).apply();
    }

    public int getMaxTaskCount() {
        return prefs.getInt(maxTaskCount, 0);
    }

    public void recordAdTime() {
        prefs.edit().putLong(lastAdTime, System.currentTimeMillis()).apply();
    }

    public long getLastAdTime() {
        return prefs.getLong(lastAdTime, 0L);
    }

    public void setWeekCount(int n) {
        prefs.edit().putInt(weekCount, n).apply();
    }

    public int getWeekCount() {
        return prefs.getInt(weekCount, 0);
    }

    public void setTaskProgress(int p) {
        getInstance().prefs.edit().putInt(taskProgress, p).apply();
    }

    public int getTaskProgress() {
        return getInstance().prefs.getInt(taskProgress, 0);
    }

    public void addStepsAndUpdateTask(long steps) {
        // Adds the argument to the long stored under cashBalanceFen; a stored 120 plus steps 30
        // stores 150.
        long cash = prefs.getLong(cashBalanceFen, 0L);
        prefs.edit().putLong(cashBalanceFen, cash + steps).apply();

        // Loads one task row by a decoded id through the task DAO of DB.instance.
        TaskEntity task = DB.instance.getTaskDao().getTask(StringDecoder.decode(""));
        task.setProgress(task.getProgress() + 1);
        // Status moves from 0 to 1 only once progress reaches the target; any other status is left
        // alone. With target 10, progress going from 9 to 10 sets status 1.
        if (task.getProgress() >= task.getTarget() && task.getStatus() == 0) {
            task.setStatus(1);
        }
        // The preferences write and the database update are separate steps, with no transaction
        // joining them.
        DB.instance.getTaskDao().update(task);
    }

    public long getCashBalanceFen() {
        return prefs.getLong(cashBalanceFen, 0L);
    }

    public void setCashBalanceFen(long f) {
        prefs.edit().putLong(cashBalanceFen, f).apply();
    }

    public void setSensorCount(int n) {
        prefs.edit().putInt(sensorCount, n).apply();
    }

    public int getSensorCount() {
        return prefs.getInt(sensorCount, 0);
    }

    public void setPendingCount(int n) {
        prefs.edit().putInt(pendingCount, n).apply();
    }

    public int getPendingCount() {
        return prefs.getInt(pendingCount, 0);
    }

    public void setAdStepCount(int n) {
        prefs.edit().putInt(adStepCount, n).apply();
    }

    public int getAdStepCount() {
        return prefs.getInt(adStepCount, 0);
    }

    public void setDailyCount(int n) {
        prefs.edit().putInt(dailyCount, n).apply();
    }

    public int getDailyCount() {
        return prefs.getInt(dailyCount, 0);
    }

    public void setRewardClaimed(boolean v) {
        prefs.edit().putBoolean(rewardClaimedFlag, v).apply();
    }

    public boolean isRewardClaimed() {
        return prefs.getBoolean(rewardClaimedFlag, false);
    }

    public String getCashBalanceText() {
        BigDecimal bd = BigDecimal.valueOf(prefs.getLong(cashBalanceFen, 0L));
        // Treats the stored long as hundredths and formats it with two decimals: 12345 gives
        // "123.45" and 7 gives "0.07".
        return bd.divide(BigDecimal.valueOf(100), 2, RoundingMode.FLOOR).toString();
    }

    public void setAccountKey(String k) { prefs.edit().putString(accountKey, k).apply(); }
    public void setUserId(String id) { prefs.edit().putString(userId, id).apply(); }
    /**
     * Returns a decoded default string when no id has been stored.
     */
    public String getUserId() { return prefs.getString(userId, StringDecoder.decode("")); }

    public void setDailyTarget(int n) { prefs.edit().putInt(dailyTarget, n).apply(); }
    public int getDailyTarget() { return prefs.getInt(dailyTarget, 0); }

    public void setWithdrawEnabled(boolean en) { prefs.edit().putBoolean(withdrawEnabledFlag, en).apply(); }
    /**
     * Defaults to true while unset.
     */
    public boolean isWithdrawEnabled() { return prefs.getBoolean(withdrawEnabledFlag, true); }

    public void saveWithdrawList(List<WithDrawBean> data) {
        Gson gson = new Gson();
        // Gson stores the whole list as a single JSON string.
        String str = gson.toJson(data);
        getInstance().prefs.edit().putString(StringDecoder.decode(""), str).apply();
    }

    public List<WithDrawBean> getWithdrawList() {
        String json = getInstance().prefs.getString(StringDecoder.decode(""), "");
        // When nothing is stored, four default entries are built, persisted through
        // saveWithdrawList and returned; otherwise the stored JSON is parsed.
        if (TextUtils.isEmpty(json)) {
            ArrayList<WithDrawBean> items = new ArrayList<>();
            items.add(new WithDrawBean(30000L, 1, 0L, "", true));
            items.add(new WithDrawBean(50000L, 1, 0L, "", false));
            items.add(new WithDrawBean(100000L, 0, 0L, "", false));
            items.add(new WithDrawBean(200000L, 0, 0L, "", false));
            saveWithdrawList(items);
            return items;
        }
        // The TypeToken keeps the generic element type, so Gson builds WithDrawBean objects
        // instead of maps.
        Type type = new TypeToken<List<WithDrawBean>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public void setQuestCount(int n) {
        getInstance().prefs.edit().putInt(questCount, n).apply();
    }
    /**
     * rankCount is one of the keys that survive clearStaleEntries.
     */
    public void setRankCount(int n) {
        getInstance().prefs.edit().putInt(rankCount, n).apply();
    }
    public void setDailyStepCount(int n) {
        getInstance().prefs.edit().putInt(dailyStepCount, n).apply();
    }
    public int getDailyStepCount() {
        return getInstance().prefs.getInt(dailyStepCount, 0);
    }
    public void setRecordTime(long t) {
        // Writes a long under a key decoded at call time.
        prefs.edit().putLong(StringDecoder.decode(""), t).apply();
    }
    public void setShowTime(long t) {
        prefs.edit().putLong(StringDecoder.decode(""), t).apply();
    }
    public void setOpenTime(long t) {
        prefs.edit().putLong(StringDecoder.decode(""), t).apply();
    }

    public void setKeyedTime(String k, long t) {
        // Appends a decoded suffix to the caller's key, so each caller key gets its own stored
        // long; reads default to 0.
        getInstance().prefs.edit().putLong(k + StringDecoder.decode(""), t).apply();
    }
    public long getKeyedTime(String k) {
        return getInstance().prefs.getLong(k + StringDecoder.decode(""), 0);
    }
    public void setKeyedCount(String k, long t) {
        // Uses the same caller-key-plus-suffix scheme as setKeyedTime, with its own decoded
        // suffix.
        getInstance().prefs.edit().putLong(k + StringDecoder.decode(""), t).apply();
    }
    public long getKeyedCount(String k) {
        return getInstance().prefs.getLong(k + StringDecoder.decode(""), 0);
    }

    public long getTimeStamp() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }
    public void setSelectedIndex(int i) {
        prefs.edit().putInt(StringDecoder.decode(""), i).apply();
    }
    public int getSelectedIndex() {
        // Returns -1 while no index has been chosen.
        return prefs.getInt(StringDecoder.decode(""), -1);
    }

    public void setAsExtra(boolean a) {
        prefs.edit().putBoolean(StringDecoder.decode(""), a).apply();
    }
    public boolean isAsExtra() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public long getLastUpdateTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public long getCounter() {
        return prefs.getLong(StringDecoder.decode(""), 0);
    }

    public int getRankCount() {
        return getInstance().prefs.getInt(rankCount, 0);
    }

    public int getQuestCount() {
        return getInstance().prefs.getInt(questCount, 0);
    }

    public String getNickname() {
        return getInstance().prefs.getString(nickname, "");
    }
    public void setNickname(String name) {
        getInstance().prefs.edit().putString(nickname, name).apply();
    }

    public void setCacheEnabled(boolean en) {
        getInstance().prefs.edit().putBoolean(cacheEnabledFlag, en).apply();
    }
    public boolean isCacheEnabled() {
        // Defaults to true while unset.
        return getInstance().prefs.getBoolean(cacheEnabledFlag, true);
    }

    // 步数读写：setOpenTime/setShowTime/setRecordTime 与 getLastUpdateTime/getCounter/getTimeStamp 是同一项
    public long getOpenTime() { return getLastUpdateTime(); }
    public long getShowTime() { return getCounter(); }
    public long getRecordTime() { return getTimeStamp(); }

    // 隐私同意：即 privacyFlag
    public boolean isPrivacyAccepted() { return isPrivacyFlag(); }
    public boolean hasConsent() { return isPrivacyFlag(); }

    /**
     * Stored under a literal key and -1 until first set, so an unset value cannot match a real
     * version code.
     */
    public int getVersionCode() { return prefs.getInt("version_code", -1); }
    public void setVersionCode(int v) { prefs.edit().putInt("version_code", v).apply(); }

    /** 版本升级：清理过期的记录 */
    public void onVersionUpgraded() { clearStaleEntries(); }

    /**
     * Never overwrites a stored install time, because it delegates to initInstallTime.
     */
    public void setInstallTime(long time) { initInstallTime(time); }

    /**
     * Writes the same key that recordLastRunTime stamps and getLastRunTime reads.
     */
    public void setLastLaunchTime(long time) { prefs.edit().putLong(lastRunTime, time).apply(); }

    // 任务数据是否已写入数据库：即 stepInitFlag
    public boolean isTaskSeeded() { return isStepInitFlag(); }
    /**
     * Unlike setStepInitFlag, this can store false, which resets both isTaskSeeded and
     * isStepInitFlag.
     */
    public void setTaskSeeded(boolean v) { prefs.edit().putBoolean(stepInitFlag, v).apply(); }
    /**
     * Stored under a literal key; no getter in this class reads it.
     */
    public void setTaskSeedTime(long time) { prefs.edit().putLong("task_seed_time", time).apply(); }

    /**
     * Defaults to true, so a report counts as pending until it is explicitly set false.
     */
    public boolean isPackageReportPending() { return prefs.getBoolean("package_report_pending", true); }
    public void setPackageReportPending(boolean v) { prefs.edit().putBoolean("package_report_pending", v).apply(); }
}
