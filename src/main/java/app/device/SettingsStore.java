package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/** 本模块的持久化键值存储（SharedPreferences）。 */
public final class SettingsStore {
    private static final String PREFS_NAME = "device_settings";
    private static SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String def) { return prefs.getString(key, def); }
    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public long getLong(String key, long def) { return prefs.getLong(key, def); }
    public void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }
    public int getInt(String key, int def) { return prefs.getInt(key, def); }
    public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
}
