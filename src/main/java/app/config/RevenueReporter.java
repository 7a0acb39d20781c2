/*
 * Writes the cpm as the "ad_revenue" value through the shared Logger session, using
 * ContextHolder's context.
 */
package app.config;

/** 广告展示收益（cpm）上报到统计 */
public final class RevenueReporter {
    private RevenueReporter() {
    }

    public static void report(double cpm) {
        Logger.of(ContextHolder.get()).reportValue("ad_revenue", String.valueOf(cpm));
    }
}
