/*
 * Compares timestamps by local calendar day, using the default zone's offset at each instant, so
 * daylight saving is honoured.
 */
package app.config;

import java.util.TimeZone;

/** 日期工具：按本地日历日比较时间戳 */
public final class DateUtils {
    private DateUtils() {
    }

    /** 两个时间戳是否在同一天 */
    public static boolean isSameDay(long a, long b) {
        return localDay(a) == localDay(b);
    }

    /** from 到 to 相差的日历天数（跨过零点即算一天；to 更早时为负） */
    public static int dayDiff(long from, long to) {
        // 23:59 to 00:01 the next day gives 1, although only two minutes pass.
        return (int) (localDay(to) - localDay(from));
    }

    public static int dayDifference(long from, long to) {
        return dayDiff(from, to);
    }

    /** 本地时区下自 1970-01-01 起的第几天 */
    private static long localDay(long time) {
        // floorDiv keeps pre-1970 times on the right day. In UTC+8, 16:00 UTC on day 0 shifts to
        // 86,400,000 ms, which is local day 1.
        return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), 86400000L);
    }
}
