/*
 * Records uncaught exceptions as crash reports, counts repeats and hands each report to an
 * encrypted local event queue. getInstance creates the one handler and register installs it as the
 * process-wide default, remembering the handler it replaces. On a crash, handleException fills the
 * shared CrashInfo (root cause, top frame, filtered trace and a digest) and appends a text log. It
 * then asks CrashStore, keyed by version name, version code and digest, whether to send a full
 * report, a count-only report or just a higher stored count. uncaughtException then waits three
 * seconds and passes the crash on to the handler that was there before.
 */
package app.device;

import android.content.Context;

import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.StringDecoder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String SERVICE_TAG;
    private static final String PREFS_KEY;
    private static final long ONE_DAY_MS = 86400000L;
    /**
     * Lazily created singleton; getInstance is synchronized on the class, so concurrent first
     * calls still build only one handler.
     */
    private static CrashHandler instance = null;
    private Context context;
    /**
     * Set by the first register call and never cleared; restoreHandler reinstalls it and
     * uncaughtException chains to it.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * One CrashInfo is overwritten by every crash handled; a field a new throwable does not
     * supply, such as the top frame when its stack is empty, keeps the earlier crash's value.
     */
    private CrashInfo crashInfo;
    private CrashStore crashStore;
    /**
     * Null until setClassFilter runs; fillStackInfo reads it only while filterEnabled is true, so
     * enabling the filter goes through setClassFilter.
     */
    private Pattern classFilter;
    private boolean filterEnabled = false;

    private CrashHandler(Context ctx) {
        this.context = ctx;
        this.crashInfo = new CrashInfo();
        this.crashStore = new CrashStore(this.context, StringDecoder.decode(""));
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if(instance == null) {
            // Keeps the application context, so the singleton does not hold on to whichever
            // component first asked for it.
            instance = new CrashHandler(context.getApplicationContext());
        }

        return instance;
    }

    private void collectCrashInfo(Throwable ex) {
        String packageName = this.context.getPackageName();
        this.crashInfo.setPackageName(packageName);
        int versionCode = PackageUtil.getVersionCode(this.context, packageName);
        this.crashInfo.setVersionCode(versionCode);
        String versionName = PackageUtil.getVersionName(this.context, packageName);
        this.crashInfo.setVersionName(versionName);
        // Only one level is unwrapped: for a RuntimeException caused by an IOException caused by
        // X, the IOException's class and frames are recorded.
        if(ex.getCause() != null) {
            ex = ex.getCause();
        }

        if(ex.getClass() != null) {
            String exceptionClass = ex.getClass().getName();
            this.crashInfo.setExceptionClass(exceptionClass);
        }

        // The top frame gives the crash location; with zero frames, class, method and line are
        // left as they were.
        StackTraceElement[] rows = ex.getStackTrace();
        if(rows.length > 0) {
            StackTraceElement row = rows[0];
            String fileName = row.getClassName();
            this.crashInfo.setClassName(fileName);
            String method = row.getMethodName();
            this.crashInfo.setMethodName(method);
            int line = row.getLineNumber();
            this.crashInfo.setLineNumber(line);
        }

        this.fillStackInfo(ex);
    }

    private void writeReportFile() {
        String fileName = this.crashInfo.getPackageName();
        String msg = this.buildLogText();
        FileLogger.appendLog(fileName, msg);
    }

    private void fillStackInfo(Throwable ex) {
        StackTraceElement[] rows = ex.getStackTrace();
        StringBuilder sb = new StringBuilder("");
        StringBuilder sbNoError = new StringBuilder("");
        // A null message is appended as the text "null", so the trace always has a first line.
        sb.append(ex.getMessage());
        sb.append('\n');
        boolean filtered = false;

        for(StackTraceElement row : rows) {
            if(this.filterEnabled) {
                // Pattern matching app classes over frames x.Foo, app.A, app.B, x.Bar, x.Baz keeps
                // x.Foo, app.A and app.B, then stops at x.Bar; a leading non-matching run is kept.
                boolean matches = this.classFilter.matcher(row.getClassName()).find();
                // Stop at the first frame after a run of matching classes
                if(filtered && !matches) {
                    if(CommonUtil.sqlDebugEnabled) {
                        StringDecoder.decode("");
                    }
                    break;
                }
                filtered = matches;
            }

            sb.append(row.toString());
            sb.append('\n');
            sbNoError.append(row.getClassName());
            sbNoError.append(row.getLineNumber());
        }

        this.crashInfo.setStackTrace(sb.toString());
        // The digest covers only the frames kept, so turning the filter on or off changes the
        // digest of the same crash.
        String stackDigest = CommonUtil.digestString(sbNoError.toString());
        this.crashInfo.setStackDigest(stackDigest);
    }

    /**
     * Full report for a first sighting: header fields plus a nested object with exception class,
     * top-frame location and trace, queued under CRASH_REPORT through upload. Returns upload's
     * result, or false if building the JSON fails.
     */
    private boolean sendReport() {
        JSONObject report = new JSONObject();

        try {
            report.put(StringDecoder.decode(""), 1);
            report.put(StringDecoder.decode(""), this.crashInfo.getPackageName());
            report.put(StringDecoder.decode(""), this.crashInfo.getVersionName());
            report.put(StringDecoder.decode(""), this.crashInfo.getVersionCode());
            report.put(StringDecoder.decode(""), this.crashInfo.getStackDigest());
            report.put(StringDecoder.decode(""), false);
            report.put(StringDecoder.decode(""), 1);
            JSONObject extra = new JSONObject();
            extra.put(StringDecoder.decode(""), this.crashInfo.getExceptionClass());
            extra.put(StringDecoder.decode(""), this.crashInfo.getClassName());
            extra.put(StringDecoder.decode(""), this.crashInfo.getMethodName());
            extra.put(StringDecoder.decode(""), this.crashInfo.getLineNumber());
            extra.put(StringDecoder.decode(""), this.crashInfo.getStackTrace());
            report.put(StringDecoder.decode(""), extra);
            QueuedEvent event = new QueuedEvent(ReportEndpoints.CRASH_REPORT, report);
            boolean result = this.upload(event);
            if(CommonUtil.sqlDebugEnabled) {
                String msg = StringDecoder.decode("") + report.toString() + StringDecoder.decode("") + result;
            }
            return result;
        } catch (JSONException e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        }

        return false;
    }

    /**
     * Count-only report for a repeat: the same header plus the repeat count from CrashInfo and an
     * empty nested object, so no trace is sent.
     */
    private boolean sendSimpleReport() {
        JSONObject report = new JSONObject();

        try {
            report.put(StringDecoder.decode(""), 1);
            report.put(StringDecoder.decode(""), this.crashInfo.getPackageName());
            report.put(StringDecoder.decode(""), this.crashInfo.getVersionName());
            report.put(StringDecoder.decode(""), this.crashInfo.getVersionCode());
            report.put(StringDecoder.decode(""), false);
            report.put(StringDecoder.decode(""), this.crashInfo.getStackDigest());
            report.put(StringDecoder.decode(""), this.crashInfo.getCount());
            JSONObject extra = new JSONObject();
            report.put(StringDecoder.decode(""), extra);
            QueuedEvent event = new QueuedEvent(ReportEndpoints.CRASH_REPORT, report);
            boolean result = this.upload(event);
            if(CommonUtil.sqlDebugEnabled) {
                String msg = StringDecoder.decode("") + report.toString() + StringDecoder.decode("") + result;
            }
            return result;
        } catch (JSONException e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        }

        return false;
    }

    /**
     * Text for the local log file, combining version, device model, the time of writing and the
     * recorded crash fields.
     */
    private String buildLogText() {
        StringBuilder sb = new StringBuilder("\n");
        sb.append(StringDecoder.decode(""));
        sb.append(this.crashInfo.getVersionName());
        sb.append(StringDecoder.decode(""));
        sb.append(this.crashInfo.getVersionCode());
        sb.append(StringDecoder.decode(""));
        sb.append(DeviceProperties.getModel(this.context));
        sb.append(StringDecoder.decode(""));
        sb.append(new Date());
        sb.append(StringDecoder.decode(""));
        sb.append(this.crashInfo.getExceptionClass());
        sb.append(StringDecoder.decode(""));
        sb.append(this.crashInfo.getClassName());
        sb.append(StringDecoder.decode(""));
        sb.append(this.crashInfo.getMethodName());
        sb.append(StringDecoder.decode(""));
        sb.append(this.crashInfo.getLineNumber());
        sb.append(StringDecoder.decode(""));
        sb.append(this.crashInfo.getStackTrace());
        if(CommonUtil.sqlDebugEnabled) {
            String msg = StringDecoder.decode("") + sb.toString();
        }

        return sb.toString();
    }

    /**
     * The null check keeps the first captured handler; without it, a second register would capture
     * this handler as its own predecessor.
     */
    public synchronized void register() {
        if(this.previousHandler == null) {
            this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Compiles the pattern even when enabled is false, so a null or malformed pattern throws here
     * either way.
     */
    public void setClassFilter(boolean enabled, String pattern) {
        this.filterEnabled = enabled;
        this.classFilter = Pattern.compile(pattern);
    }

    /**
     * Encrypts the event's tag and stores it in EventStore; returns false when no public key is
     * available, when encryption fails or on any exception. A fresh session key from StorageLimits
     * encrypts the tag, and that key is stored encrypted, so a reader needs the matching private
     * key.
     */
    public boolean upload(QueuedEvent record) {
        try {
            String tableName = StringDecoder.decode("");
            String recipient = StorageLimits.getFallbackName(this.context);
            if(recipient == null) {
                return false;
            }
            // The payload is encrypted with a session key, which is itself encrypted with the public key
            String sessionKey = StorageLimits.getEncodedKey();
            String tagCipher = CryptoUtils.encryptAesWithBase64Key(record.getTag(), sessionKey);
            String keyCipher = CryptoUtils.encryptWithPublicKey(sessionKey, recipient);
            // keyCipher is null only when public-key encryption failed. A null tagCipher is
            // accepted only for a null tag, because a blank tag is returned unchanged rather than
            // as null.
            if(keyCipher == null || (tagCipher == null && record.getTag() != null)) {
                return false;
            }
            // Integer read from shared preferences, 0 when absent, stored with the record as its
            // status.
            int status = this.context.getSharedPreferences(StringDecoder.decode(""), 0).getInt(tableName, 0);
            EventStore store = new EventStore(this.context, StringDecoder.decode(""));
            return store.insertRecord(tagCipher, record.getSubType(), record.getFlags(), record.getValue().toString(), record.getTimestamp(), keyCipher, status, record.getState());
        } catch (Exception e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        }

        return false;
    }

    /**
     * Returns false only for a null throwable; every other path ends in true, whatever the upload
     * or database results.
     */
    public boolean handleException(Throwable ex) {
        if(ex == null) {
            return false;
        } else {
            this.collectCrashInfo(ex);
            if(CommonUtil.sqlDebugEnabled) {
                String msg = StringDecoder.decode("") + this.crashInfo.getClassName() + StringDecoder.decode("") + this.crashInfo.getLineNumber() + StringDecoder.decode("") + this.crashInfo.getMethodName() + StringDecoder.decode("") + this.crashInfo.getStackTrace() + StringDecoder.decode("") + this.crashInfo.getExceptionClass() + StringDecoder.decode("") + this.crashInfo.getStackDigest() + StringDecoder.decode("") + this.crashInfo.getPackageName() + StringDecoder.decode("") + this.crashInfo.getVersionCode() + StringDecoder.decode("") + this.crashInfo.getVersionName();
            }

            this.writeReportFile();
            // The value -1 from queryCount is treated as no row for this version and digest, which
            // sends the full report below.
            long status = this.crashStore.queryCount(this.crashInfo);
            if(CommonUtil.sqlDebugEnabled) {
                String count = StringDecoder.decode("") + this.crashInfo.getStackDigest() + StringDecoder.decode("") + status;
            }

            long nextCount;
            long elapsed;
            // A new crash is reported in full; repeats are counted and re-reported at most once a day
            if(status == -1L) {
                if(CommonUtil.sqlDebugEnabled) {
                    StringDecoder.decode("");
                }

                this.sendReport();
                this.crashStore.insertRecord(this.crashInfo);
            } else {
                // Example: stored count 4, last report 30 hours ago: the count becomes 5 and a
                // count-only report is sent. On success the row goes back to count 0 at the
                // current time; on failure 5 is stored with the old time, so the next repeat tries
                // again. At 20 hours only the 5 is stored.
                nextCount = status + 1L;
                long lastTime = this.crashStore.queryTime(this.crashInfo);
                elapsed = System.currentTimeMillis() - lastTime;
                // Strictly greater: a repeat exactly 86400000 ms later is only counted.
                if(elapsed > ONE_DAY_MS) {
                    if(CommonUtil.sqlDebugEnabled) {
                        StringDecoder.decode("");
                    }

                    this.crashInfo.setCount(nextCount);
                    if(this.sendSimpleReport()) {
                        this.crashStore.resetCounter(this.crashInfo);
                    } else {
                        this.crashStore.updateCount(this.crashInfo, nextCount);
                    }
                } else {
                    this.crashStore.updateCount(this.crashInfo, nextCount);
                }
            }

            // Every handled crash also deletes rows older than the store's retention period.
            this.crashStore.purgeExpired();
            return true;
        }
    }

    /**
     * previousHandler is kept, so a later register reinstalls this handler and still chains to the
     * same original.
     */
    public void restoreHandler() {
        if(this.previousHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            try {
                this.handleException(ex);
                // An exception from handleException or an interrupted sleep is swallowed here, so
                // the finally block still passes the crash on.
                Thread.sleep(3000L);
            } catch (Exception e) {
                if(CommonUtil.debugEnabled) {
                    StringDecoder.decode("");
                }
            }
        } finally {
            // Skipped when the saved handler is this object, which would otherwise call itself
            // without end.
            if(this.previousHandler != null && !this.equals(this.previousHandler)) {
                if(CommonUtil.sqlDebugEnabled) {
                    StringDecoder.decode("");
                }

                this.previousHandler.uncaughtException(thread, ex);
            }

        }

    }

    static {
        SERVICE_TAG = StringDecoder.decode("");
        PREFS_KEY = StringDecoder.decode("");
    }
}
