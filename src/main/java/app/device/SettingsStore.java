/*
 * Lazily created singleton over one private SharedPreferences file; the numeric accessors are thin
 * parse and format layers over getString and putString.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/** 本模块的持久化键值存储：同 Settings 表，值一律存为字符串，读数值时解析，解析不了时取默认值。 */
public final class SettingsStore {
    private static final String PREFS_NAME = "device_settings";
    private static SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton never retains an Activity that was
            // passed in.
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String def) { return prefs.getString(key, def); }
    /**
     * apply() updates memory at once and writes to disk in the background, so no result or error
     * is returned.
     */
    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public long getLong(String key, long def) {
        try {
            // A missing key gives null, and parseLong(null) also throws NumberFormatException, so
            // an absent key yields def as well.
            return Long.parseLong(prefs.getString(key, null));
        } catch (NumberFormatException e) {
            return def;
        }
    }
    public void putLong(String key, long value) { putString(key, String.valueOf(value)); }
    /**
     * The narrowing cast keeps the low 32 bits: a stored "4294967297" reads as 1.
     */
    public int getInt(String key, int def) { return (int) getLong(key, def); }
    public void putInt(String key, int value) { putString(key, String.valueOf(value)); }
}
