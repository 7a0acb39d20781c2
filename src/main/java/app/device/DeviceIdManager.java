/*
 * Produces a device identifier, holds it in a static cache, and mirrors it into two stores:
 * app-private SharedPreferences and Settings.System. getDeviceId counts any value of five
 * characters or fewer as invalid, prefers the prefs copy, then the settings copy, and otherwise
 * derives a fresh one through resolveId. resolveId tries a digest of the Android ID, then a digest
 * of fingerprint, IMEI and CPU info, then a digest that also mixes in the current time. Each store
 * that held an unusable copy is rewritten with the chosen value, and the whole lookup runs under
 * the class lock.
 */
package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.config.StringDecoder;

public final class DeviceIdManager {

    /**
     * The fingerprint and the IMEI must each be longer than 12 characters for the hardware-based
     * id.
     */
    private static final int MIN_SERIAL_LENGTH = 12;
    /**
     * The CPU info must be longer than 32 characters and is cut down to its first 128.
     */
    private static final int MIN_FALLBACK_LENGTH = 32;
    private static final int MAX_FALLBACK_LENGTH = 128;
    private static final String prefsName = StringDecoder.decode("");
    private static final String settingsKey = StringDecoder.decode("");
    private static final String prefsKey = StringDecoder.decode("");
    private static final String prefsValueKey = StringDecoder.decode("");
    private static final int MIN_IMEI_LENGTH = 12;
    /**
     * An id of length 0 to 5 counts as invalid; a 6-character id is accepted.
     */
    private static final int MAX_INVALID_LENGTH = 5;
    /**
     * Empty means not yet resolved; clearCache restores this state so the next getDeviceId reads
     * the stores again.
     */
    private static String cachedId = "";
    /**
     * Only gates the Android ID step in readPersistedId; cachedId itself is kept regardless of
     * this flag.
     */
    private static boolean cacheEnabled = true;

    public static String getDeviceId(Context context) {
        synchronized (DeviceIdManager.class) {
            boolean needSaveToPrefs = false;
            boolean needSaveToSettings = false;
            if (isEmptyString(cachedId)
                    || isInvalidId(cachedId)) {
                String prefsId = readIdFromPrefs(context);
                String settingsId = readIdFromSettings(context);
                // Cases: prefs invalid and settings empty gives a new id written to both stores;
                // prefs invalid and settings valid copies settings into prefs; prefs invalid and
                // settings non-empty but invalid gives a new id written to both; prefs valid is
                // used as is, and settings is rewritten only if invalid. For example, prefs "" and
                // settings "abcdef123" (9 characters) yields "abcdef123" and writes only prefs.
                if (isInvalidId(prefsId)) {
                    if (isEmptyString(settingsId)) {
                        needSaveToPrefs = true;
                        needSaveToSettings = true;
                        cachedId = resolveId(context);
                    } else if (!isInvalidId(settingsId)) {
                        needSaveToPrefs = true;
                        cachedId = settingsId;
                    } else {
                        needSaveToPrefs = true;
                        needSaveToSettings = true;
                        cachedId = resolveId(context);
                    }
                } else {
                    cachedId = prefsId;
                    if (isInvalidId(settingsId)) {
                        needSaveToSettings = true;
                    }
                }
                if (needSaveToPrefs) {
                    // Java monitors are reentrant, so taking the lock already held by this thread
                    // does not block.
                    synchronized (DeviceIdManager.class) {
                        saveIdToPrefs(context, cachedId);
                    }
                }
                if (needSaveToSettings) {
                    synchronized (DeviceIdManager.class) {
                        saveIdToSettings(context, cachedId);
                    }
                }
            }
            return cachedId;
        }
    }

    /**
     * Hashes the input and returns the Base64 text of the digest; if the algorithm or charset is
     * unavailable, the input is returned unchanged.
     */
    private static String digestHex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(input.getBytes(StringDecoder.decode("")));
            byte[] hash = digest.digest();
            return new String(Base64Utils.encode(hash), StringDecoder.decode(""));
        } catch (NoSuchAlgorithmException e) {
            if (LogSwitches.logFile) {
                StringDecoder.decode("");
            }
        } catch (UnsupportedEncodingException e) {
            if (LogSwitches.logFile) {
                StringDecoder.decode("");
            }
        }
        return input;
    }

    public static void clearCache() {
        cachedId = "";
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    /**
     * commit writes synchronously and reports success; getDeviceId does not look at the result.
     */
    private static boolean saveIdToPrefs(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefsValueKey, id);
        return editor.commit();
    }

    /**
     * Does not read or update the cache or either store; buildIdFromHardware returns "" on
     * failure, which is invalid, so control then falls back to getDeviceId.
     */
    public static String getHardwareId(Context context) {
        String id = buildIdFromHardware(context);
        if (isInvalidId(id)) {
            id = getDeviceId(context);
        }
        return id;
    }

    /**
     * Writing Settings.System can throw, for example without the WRITE_SETTINGS permission; the
     * catch turns that into false.
     */
    private static boolean saveIdToSettings(Context context, String id) {
        boolean success = false;
        ContentResolver resolver = context.getContentResolver();
        try {
            success = Settings.System.putString(resolver, settingsKey, id);
        } catch (Exception e) {
            if (LogSwitches.logFile) {
                StringDecoder.decode("");
            }
            success = false;
        }
        return success;
    }

    private static boolean isInvalidId(String id) {
        if (id == null) {
            return true;
        }
        return id.length() <= MAX_INVALID_LENGTH;
    }

    public static boolean idsMatch(Context context) {
        String prefsId = readIdFromPrefs(context);
        String settingsId = readIdFromSettings(context);
        // prefsId is never null because of the "" default, so equals is safe to call; a null
        // settings value gives false.
        return prefsId.equals(settingsId);
    }

    private static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Three sources in order, each used only when the previous one gives an invalid id.
     */
    private static String resolveId(Context context) {
        String id = readPersistedId(context);
        if (isInvalidId(id)) {
            id = buildIdFromHardware(context);
            if (isInvalidId(id)) {
                id = generateRandomId(context);
            }
        }
        return id;
    }

    private static String readIdFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        // A missing entry reads as "", which isInvalidId treats as invalid.
        return prefs.getString(prefsValueKey, "");
    }

    private static String readIdFromSettings(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            return Settings.System.getString(resolver, settingsKey);
        } catch (Exception e) {
            // Failure gives null, which getDeviceId handles like an empty value.
            return null;
        }
    }

    /**
     * Because the current time is included, each call gives a different result; the value is
     * stable only because getDeviceId persists it once chosen.
     */
    private static String generateRandomId(Context context) {
        StringBuilder builder = new StringBuilder();
        String fingerprint = DeviceProperties.getFingerprint(context);
        String imsi = DeviceProperties.getImsi(context);
        String mac = DeviceProperties.getMacAddress(context);
        String cpuInfo = DeviceProperties.readCpuInfo();
        String serial = DeviceProperties.getSerialNumber();
        long timeStamp = System.currentTimeMillis();
        return digestHex(builder.append(fingerprint)
                .append(StringDecoder.decode(""))
                .append(mac)
                .append(StringDecoder.decode(""))
                .append(imsi)
                .append(StringDecoder.decode(""))
                .append(timeStamp)
                .append(StringDecoder.decode(""))
                .append(cpuInfo)
                .append(StringDecoder.decode(""))
                .append(serial)
                .toString());
    }

    /**
     * All three parts must pass their length checks or "" is returned. For example, CPU info of
     * 200 characters is truncated to 128 and used, while CPU info of exactly 32 characters fails.
     */
    private static String buildIdFromHardware(Context context) {
        String version = DeviceProperties.getFingerprint(context);
        String serial = DeviceProperties.getImei(context);
        String cpuInfo = DeviceProperties.readCpuInfo();
        boolean valid = true;
        if (!TextUtils.isEmpty(serial)) {
            // The IMEI is normalized before its length is checked.
            serial = serial.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(version)
                || version.length() <= MIN_SERIAL_LENGTH) {
            valid = false;
        }
        if (TextUtils.isEmpty(serial)
                || serial.length() <= MIN_SERIAL_LENGTH) {
            valid = false;
        }
        if (TextUtils.isEmpty(cpuInfo)
                || cpuInfo.length() <= MIN_FALLBACK_LENGTH) {
            valid = false;
        } else if (cpuInfo.length() > MAX_FALLBACK_LENGTH) {
            cpuInfo = cpuInfo.substring(0, MAX_FALLBACK_LENGTH);
        }
        if (valid) {
            StringBuilder builder = new StringBuilder();
            String composed = builder.append(version).append(StringDecoder.decode("")).append(serial).append(StringDecoder.decode("")).append(cpuInfo).toString();
            return digestHex(composed);
        }
        return "";
    }

    private static String readPersistedId(Context context) {
        // When disabled, null is returned, which is invalid, so resolveId moves on to the
        // hardware-based id.
        if (cacheEnabled) {
            return digestHex(DeviceProperties.getAndroidId(context));
        }
        return null;
    }
}
