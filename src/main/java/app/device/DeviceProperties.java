/*
 * Gathers device and app facts as strings, mostly by delegating to AndroidUtilsKt and
 * android.os.Build and converting numbers with String.valueOf. Reads that may fail, such as the
 * version lookups, the IMSI and /proc/cpuinfo, catch the exception and return an empty string, so
 * callers get a string instead of an exception. Several methods, such as getModel and getLocale,
 * take a Context they do not use.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

import app.config.AndroidUtilsKt;

/** 设备信息；与 app.config.AndroidUtils 重合的部分直接取自那里，数值一律转成字符串。 */
public final class DeviceProperties {

    public static String getActiveNetworkType(Context context) {
        return AndroidUtilsKt.getNetworkType(context);
    }

    public static String getPackageName(Context context) {
        return AndroidUtilsKt.getPackageName(context);
    }

    public static String getScreenHeight(Context context) {
        return String.valueOf(AndroidUtilsKt.getScreenHeight(context));
    }

    public static String getScreenWidth(Context context) {
        return String.valueOf(AndroidUtilsKt.getScreenWidth(context));
    }

    public static String getVersionCode(Context context) {
        try {
            return AndroidUtilsKt.getVersionCode(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return AndroidUtilsKt.getVersionName(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    /**
     * SDK_INT as decimal text, for example "29".
     */
    public static String getSdkVersion(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDensityDpi(Context context) {
        return String.valueOf(AndroidUtilsKt.getScreenDensityDpi(context));
    }

    /**
     * Locale.toString joins language and country with an underscore, e.g. "en_US", or gives just
     * "en" when the country is empty.
     */
    public static String getLocale(Context context) {
        return Locale.getDefault().toString();
    }

    public static String getSignatureId(Context context) {
        return DigestUtils.getPackageSignatureAlt(context, context.getPackageName());
    }

    /** 设备 IMEI；API 29 起为空串。 */
    public static String getImei(Context context) {
        return AndroidUtilsKt.getTelephonyDeviceId(context);
    }

    public static String getSimOperatorName(Context context) {
        return AndroidUtilsKt.getSimOperatorName(context);
    }

    /** 系统版本指纹。 */
    public static String getFingerprint(Context context) {
        return Build.FINGERPRINT;
    }

    /** IMSI，无权限时为空串。 */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            // getSubscriberId can return null or throw SecurityException without the phone-state
            // permission; both cases become an empty string.
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        return AndroidUtilsKt.getDeviceMacAddress(context);
    }

    public static String readCpuInfo() {
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File("/proc/cpuinfo"));
            // Reads the whole file into memory, converts it with the platform default charset and
            // trims whitespace at both ends.
            return new String(IoUtils.readAllBytes(in)).trim();
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeStream(in);
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Passes the Settings value through unchanged, with no catch.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
