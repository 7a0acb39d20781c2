/*
 * Thin wrappers that pass both timestamps to DateUtils unchanged, in the same order.
 */
package app.config;

/** 时间工具：同一天、相差天数都由 DateUtils 计算 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static boolean isSameDay(long a, long b) {
        return DateUtils.isSameDay(a, b);
    }

    public static int daysBetween(long from, long to) {
        return DateUtils.dayDiff(from, to);
    }
}
