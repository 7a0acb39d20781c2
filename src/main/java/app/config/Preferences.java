/*
 * Eager singleton over one private SharedPreferences file named "preferences". init must run
 * before getInt or putInt, because prefs is null until then and those calls would throw
 * NullPointerException.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/** 通用键值存储（事件计数等），应用启动时 init */
public final class Preferences {
    private static final Preferences INSTANCE = new Preferences();
    private SharedPreferences prefs;

    private Preferences() {
    }

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putInt(key, value).apply();
    }
}
