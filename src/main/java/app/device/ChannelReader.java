/*
 * Keeps one distribution-channel string in static state and reads it lazily. getChannel calls
 * readChannel only while the cached value is empty, and readChannel picks its source by
 * channelType: the first line of an asset file, an entry in the application's manifest meta-data,
 * or an empty string. setChannel accepts a value only in CUSTOM mode. Because only a non-empty
 * result is kept, setChannelType must run before the first successful getChannel to change where
 * the value comes from, and a null or empty read is retried on every later call.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.config.StringDecoder;

public class ChannelReader {

    private static final String defaultValue = StringDecoder.decode("");
    /**
     * Defaults to META_DATA, so a caller that never sets a type reads the manifest meta-data.
     */
    public static int channelType = ChannelConstants.ChannelTypes.META_DATA;
    public static String channel = "";

    public static String getChannel(Context context) {
        // A null or empty result is not remembered, so a failed read is attempted again on the
        // next call.
        if (TextUtils.isEmpty(channel)) {
            channel = readChannel(context);
        }
        return channel;
    }

    public static boolean setChannelType(int type) {
        // An invalid type leaves the current type unchanged and reports false.
        if (!ChannelConstants.ChannelTypes.isValid(type)) {
            return false;
        }
        channelType = type;
        return true;
    }

    public static boolean setChannel(String value) {
        // readChannel has no CUSTOM branch and returns "" for it, so in CUSTOM mode this method is
        // the only way getChannel can return a non-empty value.
        if (channelType == ChannelConstants.ChannelTypes.CUSTOM
                && !TextUtils.isEmpty(value)) {
            ChannelReader.channel = value;
            return true;
        }
        return false;
    }

    private static String readChannel(Context context) {
        if (ChannelConstants.ChannelTypes.ASSETS == channelType) {
            return readChannelFromAssets(context);
        }
        if (ChannelConstants.ChannelTypes.META_DATA == channelType) {
            return readChannelFromMetaData(context);
        }
        if (ChannelConstants.ChannelTypes.UNKNOWN == channelType) {
            return unknownChannel();
        }
        if (ChannelConstants.ChannelTypes.BLANK == channelType) {
            return blankChannel();
        }
        // Any type without a branch above, including CUSTOM, ends here.
        return "";
    }

    /**
     * Only the first line of the asset is used, trimmed of surrounding whitespace; a blank line or
     * any exception gives null.
     */
    static String readChannelFromAssets(Context context) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(StringDecoder.decode(""))));
            String value = bufferedReader.readLine();
            if (value != null) {
                value = value.trim();
            }
            if (value.length() == 0) {
                return null;
            }
            return value;
        } catch (Exception ex) {
            if (LogSwitches.logFile) {
                StringDecoder.decode("");
            }
            return null;
        } finally {
            // Closing in finally releases the stream on both the normal return and the exception
            // path.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    if (LogSwitches.logFile) {
                        StringDecoder.decode("");
                    }
                }
            }
        }
    }

    static String readChannelFromMetaData(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for ai.metaData to be filled in.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data key is the first 8 characters of the package name's hash
            String digest = DigestUtils.hashString(context.getPackageName());
            String key = digest.substring(0, 8);
            // When the manifest has no meta-data, metaData is null and the Throwable catch turns
            // the failure into a null result.
            return ai.metaData.getString(key);
        } catch (Throwable ex) {
            if (LogSwitches.logFile) {
                StringDecoder.decode("");
            }
        }
        return null;
    }

    private static String unknownChannel() {
        return "";
    }

    private static String blankChannel() {
        return "";
    }
}
