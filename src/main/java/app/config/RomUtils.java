/*
 * Identifies the device's vendor ROM. Most checks read one Android system property and count any
 * non-empty value as a match. One check instead looks for a keyword in Build.DISPLAY. Every check
 * goes through getSystemProperty, so they all share its empty-string result on failure.
 */
package app.config;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/** 通过系统属性识别厂商 ROM */
public final class RomUtils {
    /** vivo 系统显示 id 中的关键字 */
    public static final String vivoKeyword = "funtouch";
    /** 金立系统 Build.DISPLAY 中的关键字 */
    public static final String gnKeyword = "amigo";

    private RomUtils() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        // Build.DISPLAY is lowercased before the match, so case does not matter, and a null
        // DISPLAY counts as no match.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getEmuiVersion());
    }

    public static boolean isColorOs() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    public static String getEmuiVersion() {
        return getSystemProperty("ro.build.version.emui");
    }

    /** 读系统属性，读不到时为空串 */
    public static String getSystemProperty(String key) {
        // SystemProperties is not in the public SDK, so it is reached by reflection. Any failure
        // here gives the same empty string as an unset key, and callers cannot tell the two apart.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The receiver is null because get is static, and the second argument is the default
            // returned when the key is unset.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
