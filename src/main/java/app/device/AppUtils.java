/*
 * Converts event timestamps to UTC day numbers and seconds. Holds the static appKey and forwards
 * device-id and channel lookups to DeviceIdManager and ChannelReader.
 */
package app.device;

import android.content.Context;

import java.util.TimeZone;

/** 事件时间的基准时区、时间换算与各来源的 key。 */
public final class AppUtils {
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("UTC");
    /** SDK 初始化时传入的 appKey */
    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static long toDayNumber(long ms) {
        // In UTC the offset is 0, so this counts whole days since the epoch. Example: 90000000 ms
        // gives day 1.
        return (ms + TIME_ZONE.getOffset(ms)) / 86400000L;
    }

    public static long toSeconds(long ms) {
        return ms / 1000L;
    }

    public static String getDeviceKey(Context context) {
        return DeviceIdManager.getDeviceId(context);
    }

    public static String readAssetLine(Context context) {
        return ChannelReader.readChannelFromAssets(context);
    }

    public static String readMetaDataString(Context context) {
        return ChannelReader.readChannelFromMetaData(context);
    }

    /**
     * Ignores the Context and returns null until setAppKey has run.
     */
    public static String getAppKey(Context context) {
        return appKey;
    }
}
