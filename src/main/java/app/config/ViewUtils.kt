/*
 * View helpers that all end in View.visible. It picks VISIBLE or GONE, never INVISIBLE, so a
 * hidden view gives up its layout space. ViewUtils exposes the same helpers to Java as static
 * methods.
 */
package app.config

import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** 显示 / 隐藏（隐藏为 GONE）。 */
fun View.visible(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.gone() = visible(false)

fun View.setVisible(show: Boolean) = visible(show)

/** 取颜色资源（用应用的 Context）。 */
fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(ContextHolder.get(), id)

object ViewUtils {
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View, show: Boolean = true) = view.visible(show)

    @JvmStatic
    fun setGone(view: View) = view.gone()

    /** 在 view 上播放一次补间动画资源。 */
    @JvmStatic
    fun startAnim(view: View, @AnimRes animRes: Int) {
        // Loads a new Animation from the view's own context on every call.
        view.startAnimation(AnimationUtils.loadAnimation(view.context, animRes))
    }
}
