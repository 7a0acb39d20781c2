/*
 * Status-bar helpers for activities, fragments and dialog fragments. Every path that changes the
 * bar ends in the Window.applyStatusBar extension, which sets the decor-fitting mode, a
 * transparent status bar and the icon colour. setTranslucentStatusBar is the one exception and
 * uses the translucent window flag instead.
 */
package app.config

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** 同 [StatusBarHelper]。 */
typealias StatusBarUtils = StatusBarHelper
/**
 * Another name for the same object.
 */
typealias ScreenUtils = StatusBarHelper

/** 沉浸式状态栏：透明状态栏，按需深色图标。 */
object StatusBarHelper {

    /**
     * @param darkFont 状态栏图标/文字用深色
     * @param fitsSystemWindows 内容是否让出状态栏区域
     */
    @JvmStatic
    @JvmOverloads
    fun setStatusBar(activity: Activity, darkFont: Boolean = true, fitsSystemWindows: Boolean = false) {
        // The defaults give dark icons, with content drawn under the status bar.
        activity.window.applyStatusBar(darkFont, fitsSystemWindows)
    }

    /** Fragment 所在页面用默认的沉浸式状态栏。 */
    @JvmStatic
    fun initStatusBar(fragment: Fragment) {
        // A fragment that is not attached to an activity gets nothing applied.
        fragment.activity?.let { setStatusBar(it) }
    }

    /** 同 [initStatusBar]。 */
    @JvmStatic
    fun setup(fragment: Fragment) = initStatusBar(fragment)

    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the framework dimen by name. An id of 0 means it was not found, and the height
        // is then 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * with, withActivity and withFragment ignore their argument and all return the shared Binding
     * object.
     */
    @JvmStatic
    fun with(fragment: Fragment) = Binding

    @JvmStatic
    fun withActivity(activity: Activity) = Binding

    @JvmStatic
    fun withFragment(fragment: DialogFragment) = Binding

    /** 页面与状态栏设置的绑定。 */
    object Binding {
        /** 设置只改窗口属性，不持有页面，销毁时无需释放。 */
        fun destroy() {}
    }
}

internal fun Window.applyStatusBar(darkFont: Boolean, fitsSystemWindows: Boolean) {
    // false lets the content lay out behind the system bars, so the page has to handle the insets
    // itself. true makes the system leave room for them.
    WindowCompat.setDecorFitsSystemWindows(this, fitsSystemWindows)
    statusBarColor = Color.TRANSPARENT
    // isAppearanceLightStatusBars = true draws dark icons, meant for a light background, which is
    // what darkFont asks for.
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = darkFont
}

/**
 * Only darkFont is chosen; fitsSystemWindows stays false.
 */
fun Activity.setStatusBar(darkFont: Boolean) = StatusBarHelper.setStatusBar(this, darkFont)

/** 半透明状态栏，内容延伸到状态栏下。 */
@Suppress("DEPRECATION")
fun Activity.setTranslucentStatusBar(darkFont: Boolean) {
    // This path does not call applyStatusBar, so decor fitting and the status-bar colour are left
    // as they were.
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkFont
}

/** 导航栏高度（窗口未附着时为 0）。 */
fun Activity.getNavigationBarHeight(): Int =
    ViewCompat.getRootWindowInsets(window.decorView)
        ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

/** 弹窗铺满窗口，用透明状态栏。 */
fun initDialog(dialog: DialogFragment) {
    // Has no effect before the DialogFragment's dialog and window exist. Once they do, the window
    // is stretched to match its parent in both directions.
    dialog.dialog?.window?.let {
        it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        it.applyStatusBar(true, false)
    }
}
