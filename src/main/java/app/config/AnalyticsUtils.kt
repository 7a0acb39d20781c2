/*
 * Logs name and value joined with no separator: ("open", "1") gives open1.
 */
package app.config

/** 统计事件：交给 [Logger]。 */
object AnalyticsUtils {
    @JvmStatic
    fun onEvent(event: String, value: String) {
        Logger.logEvent(event + value)
    }
}
