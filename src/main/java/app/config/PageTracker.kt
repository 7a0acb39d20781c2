/*
 * Logs a page event named after the fragment's runtime class, so each subclass reports its own
 * simple name.
 */
package app.config

import androidx.fragment.app.Fragment

/** 页面统计：页面回到前台时记一次页面事件。 */
object PageTracker {
    @JvmStatic
    fun onResume(fragment: Fragment) {
        Logger.logPage(fragment.javaClass.simpleName)
    }
}
