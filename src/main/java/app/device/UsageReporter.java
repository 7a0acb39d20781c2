package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.StringDecoder;

public class UsageReporter implements Runnable {
    private Context appContext;
    private ContentResolver resolver;
    private String packageName;
    private String installTimeKey;
    private String versionKey;
    private String lastCheckKey;

    private static final String prefsName = StringDecoder.decode("");
    private static final String recordFile = StringDecoder.decode("");
    private static final Long checkIntervalMs = 24 * 60 * 60 * 1000L;

    private UsageRecord currentRecord;
    private UsageRecord prefsRecord;
    private UsageRecord storedRecord;
    private UsageRecord fileRecord;


    public UsageReporter(Context context) {
        appContext = context.getApplicationContext();
        resolver = appContext.getContentResolver();
        packageName = appContext.getPackageName();

        installTimeKey = packageName + StringDecoder.decode("");
        versionKey = packageName + StringDecoder.decode("");
        lastCheckKey = packageName + StringDecoder.decode("");
    }

    public boolean isCheckDue() {
        SettingsStore store = SettingsStore.getInstance(appContext);
        Long lastCheckTime = store.getLong(lastCheckKey, 0L);

        if (CommonUtil.sqlDebugEnabled) {
            String debugMsg = StringDecoder.decode("") + lastCheckTime + StringDecoder.decode("") + System.currentTimeMillis();
        }

        return System.currentTimeMillis() - lastCheckTime > checkIntervalMs;
    }


    @Override
    public void run() {
        if (isCheckDue()) {
            currentRecord = buildCurrentRecord();
            prefsRecord = loadFromPrefs();
            storedRecord = loadFromStore();
            fileRecord = loadFromFile();
            reportChanges();
            saveAllRecords(currentRecord);
        }
    }


    private Long loadInstallTime(PackageInfo info) {
        Long installTime = null;

        try {
            String timeKey = appContext.getPackageName() + StringDecoder.decode("");
            SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""), 0);
            installTime = prefs.getLong(timeKey, 0L);

            if (installTime != 0L) return installTime;

            installTime = PackageUtil.getPackageTimestamp(info, StringDecoder.decode(""));
            SharedPreferences.Editor editor = appContext.getSharedPreferences(StringDecoder.decode(""), 0).edit();
            editor.putLong(timeKey, installTime);
            editor.commit();
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String logMsg = StringDecoder.decode("");
            }
        }

        return installTime;
    }


    private void saveAllRecords(UsageRecord record) {
        saveToPrefs(record);
        saveToStore(record);
        saveToFile(record);
    }

    private void reportChanges() {
        if (prefsRecord.isEmpty() && storedRecord.isEmpty() && fileRecord.isEmpty()) {
            sendEvent(StringDecoder.decode(""), currentRecord);
        } else {
            if (prefsRecord.isEmpty() && fileRecord.isEmpty() && !storedRecord.isEmpty()) {
                sendEvent(StringDecoder.decode(""), currentRecord);
            }

            if (prefsRecord.isEmpty() && storedRecord.isEmpty() && !fileRecord.isEmpty()) {
                sendEvent(StringDecoder.decode(""), currentRecord);
            }

            if (prefsRecord.isEmpty() && !storedRecord.isEmpty() && !fileRecord.isEmpty()) {
                sendEvent(StringDecoder.decode(""), currentRecord);
            }

            UsageRecord priorRecord = null;

            if (!prefsRecord.isEmpty()) {
                priorRecord = prefsRecord;
            } else if (!storedRecord.isEmpty()) {
                priorRecord = storedRecord;
            } else if (!fileRecord.isEmpty()) {
                priorRecord = fileRecord;
            }

            if (!currentRecord.isSameTimestamp(priorRecord)) {
                sendEvent(StringDecoder.decode(""), priorRecord);
                sendEvent(StringDecoder.decode(""), currentRecord);
                sendEvent(StringDecoder.decode(""), currentRecord);
            }
        }
    }

    private void sendEvent(String eventKey, UsageRecord record) {
        EventReporter.getInstance(appContext).sendValue(
            eventKey,
            0,
            buildEventPayload(eventKey, record)
        );
    }

    private JSONObject buildEventPayload(String eventKey, UsageRecord record) {
        JSONObject  payload = new JSONObject();

        try {
            if (StringDecoder.decode("").equals(eventKey)) {
                payload.put(record.getSourceTag(), 1);
            } else {
                payload.put(String.valueOf(record.getVersion()), CommonUtil.formatDate(new Date(record.getTimestamp())));
            }
        } catch (JSONException ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        }

        return payload;
    }

    private UsageRecord buildCurrentRecord() {
        UsageRecord record = new UsageRecord();

        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);

            record.setTimestamp(loadInstallTime(info));
            record.setVersion(info.versionCode);
            record.setSourceTag(ChannelReader.getChannel(appContext));

            if (CommonUtil.sqlDebugEnabled) {
                String debugMsg = StringDecoder.decode("") + record.toString();
            }
        } catch (PackageManager.NameNotFoundException ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        }

        return record;
    }

    private UsageRecord loadFromPrefs() {
        UsageRecord record = new UsageRecord();

        try {
            SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""), 0);
            Long timestamp = prefs.getLong(installTimeKey, 0L);
            Integer version = prefs.getInt(versionKey, 0);

            record.setTimestamp(timestamp);
            record.setVersion(version);

            if (CommonUtil.sqlDebugEnabled) {
                String debugMsg = StringDecoder.decode("") + record.toString();
            }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        }

        return record;
    }

    private void saveToPrefs(UsageRecord record) {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(StringDecoder.decode(""), 0).edit();
            editor.putLong(installTimeKey, UsageRecord.getTimestampOf(record));
            editor.putInt(versionKey, UsageRecord.getVersionOf(record));
            editor.commit();
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        }
    }

    private UsageRecord loadFromStore() {
        UsageRecord record = new UsageRecord();

        try {
            SettingsStore store = SettingsStore.getInstance(appContext);
            Long timestamp = store.getLong(installTimeKey, 0L);
            Integer version = store.getInt(versionKey, 0);

            record.setTimestamp(timestamp);
            record.setVersion(version);

            if (CommonUtil.sqlDebugEnabled) {
                String debugMsg = StringDecoder.decode("") + record.toString();
            }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        }

        return record;
    }

    private void saveToStore(UsageRecord record) {
        SettingsStore store = SettingsStore.getInstance(appContext);
        store.putLong(lastCheckKey, System.currentTimeMillis());
        store.putLong(installTimeKey, UsageRecord.getTimestampOf(record));
        store.putInt(versionKey, UsageRecord.getVersionOf(record));
    }

    private UsageRecord loadFromFile() {
        UsageRecord record = new UsageRecord();
        FileInputStream istream = null;
        BufferedReader reader = null;

        try {
            if (!StringDecoder.decode("").equals(Environment.getExternalStorageState())) {
                return record;
            }

            File file = new File(recordFile);

            if (!file.exists()) {
                return record;
            }

            istream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(istream));
            String line;

            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");

                if (installTimeKey.equals(parts[0])) {
                    record.setTimestamp(Long.parseLong(parts[1]));
                } else if (versionKey.equals(parts[0])) {
                    record.setVersion(Integer.parseInt(parts[1]));
                }
            }

            if (CommonUtil.sqlDebugEnabled) {
                String debugMsg = StringDecoder.decode("") + record.toString();
            }
        } catch (IOException ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException ex) {
                    if (CommonUtil.debugEnabled) {
                        String errorMsg = StringDecoder.decode("");
                    }
                } catch (Exception ex) {
                    if (CommonUtil.debugEnabled) {
                        String errorMsg = StringDecoder.decode("");
                    }
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    if (CommonUtil.debugEnabled) {
                        String errorMsg = StringDecoder.decode("");
                    }
                } catch (Exception ex) {
                    if (CommonUtil.debugEnabled) {
                        String errorMsg = StringDecoder.decode("");
                    }
                }
            }
        }

        return record;
    }

    private void saveToFile(UsageRecord record) {
        FileOutputStream ostream = null;

        try {
            if (!StringDecoder.decode("").equals(Environment.getExternalStorageState())) {
                return;
            }

            File file = new File(recordFile);

            if (!file.exists()) {
                file.createNewFile();
            }

            StringBuilder content = new StringBuilder();
            content.append(installTimeKey).append("\t").append(UsageRecord.getTimestampOf(record)).append("\n");
            content.append(versionKey).append("\t").append(UsageRecord.getVersionOf(record)).append("\n");

            ostream = new FileOutputStream(file, false);
            ostream.write(content.toString().getBytes());
            ostream.flush();
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        } finally {
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (IOException ex) {
                    if (CommonUtil.debugEnabled) {
                        String errorMsg = StringDecoder.decode("");
                    }
                } catch (Exception ex) {
                    if (CommonUtil.debugEnabled) {
                        String errorMsg = StringDecoder.decode("");
                    }
                }
            }
        }
    }


    public static class UsageRecord {
        private Integer versionCode = 0;
        private Long timestamp = 0L;
        private String sourceTag = "";

        public static Long getTimestampOf(UsageRecord record) {
            return record.timestamp;
        }

        public static Integer getVersionOf(UsageRecord record) {
            return record.versionCode;
        }

        public String getSourceTag() {
            return sourceTag;
        }

        public void setVersion(Integer version) {
            if (version != null) {
                versionCode = version;
            }
        }

        public void setTimestamp(Long timestamp) {
            if (timestamp != null) {
                this.timestamp = timestamp;
            }
        }

        public void setSourceTag(String tag) {
            sourceTag = tag;
        }

        public boolean isSameTimestamp(UsageRecord record) {
            return timestamp.equals(record.timestamp);
        }

        public int getVersion() {
            return versionCode;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public boolean isEmpty() {
            return versionCode == 0 && timestamp == 0L;
        }

        @Override
        public String toString() {
            return String.format(StringDecoder.decode(""), timestamp, versionCode);
        }
    }
}
