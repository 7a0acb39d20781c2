/*
 * Plays a fly-away effect in which each child of the inflated layout is launched in turn from this
 * view's on-screen bounds toward an anchor view's bounds, changing scale as it travels. start()
 * posts a reset that hides all children, measures the start rectangle and sends the first message.
 * The main-thread handler then creates one AnimatorSet per child, 80 ms apart. setAnimEndAnchor's
 * posted measurement must have run first, because the handler drops its message while the anchor
 * is unknown. After the last launch, animEnd runs when that last set ends, and stop() or detaching
 * halts further launches.
 */
package com.pelvivel.step.view

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.get
import app.config.StringDecoder
import com.pelvivel.step.R
import com.pelvivel.step.databinding.LayoutRedPacketFlyBinding
import kotlin.jvm.JvmOverloads

/**
 * 红包飞屏效果
 */
class RedPacketFlyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    companion object {
        private const val MSG_FLY = 1
        /**
         * Used both as the final keyframe value and as a factor in the end scale.
         */
        private const val FLY_SCALE = 0.5f
    }

    private var startRect: Rect? = null

    /**
     * Stays null until the block posted by setAnimEndAnchor runs.
     */
    private var anchorRect: Rect? = null

    /**
     * Index of the next child to launch; start() resets it to 0.
     */
    private var flyIndex = 0

    /**
     * The set created most recently; the end listener is attached to it once every child has been
     * launched.
     */
    private var animatorSet: AnimatorSet? = null

    private val binding = LayoutRedPacketFlyBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var animEnd: (() -> Unit)? = null

    /**
     * The binding is initialised above init, so assigning this from init already finds the
     * children to update.
     */
    private var drawable: Drawable? = null
        set(value) {
            field = value
            refreshChildDrawables()
        }

    /**
     * Set by stop() and cleared by start(); while true, the handler returns without launching or
     * rescheduling.
     */
    private var stopped = false

    // Launches one child after another, 80 ms apart, until every child has flown
    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (stopped) {
                    return
                }
                val anchor = anchorRect ?: return
                // With no children at all, no set was ever created, so animEnd is invoked at once
                // instead of waiting for an animation.
                if (flyIndex >= binding.root.childCount) {
                    animatorSet?.apply {
                        addListener(FlyEndListener(this@RedPacketFlyView))
                    } ?: run {
                        animEnd?.invoke()
                    }
                    return
                }
                val target = binding.root[flyIndex]
                // Measures the start bounds lazily if start() has not done so.
                val start = startRect ?: run {
                    getStartPoint()
                    startRect!!
                }

                animatorSet = createFlyAnimator(target, start, anchor)

                // With 5 children, the last one launches 320 ms after the first and lands about
                // 600 ms later.
                flyIndex++
                sendEmptyMessageDelayed(MSG_FLY, 80)
            }
        }

    /**
     * Uses screen coordinates, the same space as the anchor, so differences between the two
     * rectangles are valid translations.
     */
    private fun getStartPoint() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        startRect = Rect(
            location[0],
            location[1],
            location[0] + width,
            location[1] + height
        )
    }

    private fun createFlyAnimator(target: View, start: Rect, anchor: Rect): AnimatorSet {
        val animators = mutableListOf<Animator>()

        // Anchor width 100 and start width 400 give 100 / 400 * 0.5 = 0.125.
        val anchorScale = anchor.width().toFloat() / start.width() * FLY_SCALE

        var endScale = anchorScale
        // Both widths being 0 gives 0/0, which is NaN, so the end scale falls back to 0.
        if (endScale.isNaN()) {
            endScale = 0F
        }
        val startScale = 1.8F

        // Keyframed property that goes from 0 to 1 in the first 10% of the run, then eases to
        // FLY_SCALE.
        animators.add(
            PropertyValuesHolder.ofKeyframe(
                StringDecoder.decode(""),
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, 1f),
                Keyframe.ofFloat(1f, FLY_SCALE)
            ).let {
                ObjectAnimator.ofPropertyValuesHolder(target, it)
            }
        )

        // Both of these properties run from 1.8 down to endScale.
        animators.add(
            ObjectAnimator.ofFloat(
                target, StringDecoder.decode(""),
                startScale, endScale
            )
        )
        animators.add(
            ObjectAnimator.ofFloat(
                target, StringDecoder.decode(""),
                startScale, endScale
            )
        )

        // Centre-to-centre distance. An anchor at left 500 with width 100 has its centre at 550,
        // and a start at left 0 with width 400 has its centre at 200, giving an offset of 350.
        val offSetX =
            anchor.left.toFloat() + anchor.width() / 2.0f - (start.left + start.width() / 2.0f)
        val offSetY =
            anchor.top.toFloat() + anchor.height() / 2.0f - (start.top + start.height() / 2.0f)

        animators.add(
            ObjectAnimator.ofFloat(
                target, StringDecoder.decode(""),
                0f, offSetX
            )
        )

        animators.add(ObjectAnimator.ofFloat(target, StringDecoder.decode(""), 0f, offSetY))

        val animatorSet = AnimatorSet()
        // All five animators share one 600 ms accelerate-decelerate timeline.
        animatorSet.playTogether(animators)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 600
        animatorSet.start()
        // Hides the child when its flight ends.
        animatorSet.addListener(AlphaResetListener(target))
        return animatorSet
    }

    /**
     * Reaches animEnd only through onAnimationEnd; a cancel does not invoke it.
     */
    private class FlyEndListener(private val view: RedPacketFlyView) : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view.animEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    private class AlphaResetListener(private val view: View) : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view.alpha = 0f
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    private fun refreshChildDrawables() {
        val root = binding.root
        for (i in 0 until root.childCount) {
            root.getChildAt(i).let {
                (it as? ImageView)?.setImageDrawable(drawable)
            }
        }
    }

    init {
        // The styled drawable is read only when the view is inflated with attributes.
        attrs?.let {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(it, R.styleable.v1)
            drawable = obtainStyledAttributes.getDrawable(R.styleable.v1_fly_src)
            obtainStyledAttributes.recycle()
        }

        // Clipping is disabled here and on the parent so that children translated outside this
        // view's bounds stay visible.
        clipChildren = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? ViewGroup)?.clipChildren = false
    }

    /**
     * 动画结束回调
     */
    fun setAnimEnd(method: () -> Unit) {
        animEnd = method
    }

    /**
     * 目标view调整完成的回调（动画结束的锚点）
     */
    fun setAnimEndAnchor(view: View) {
        // Posted so that the anchor view's position is read after the pending layout pass.
        post {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            anchorRect = Rect(
                location[0],
                location[1],
                location[0] + view.width,
                location[1] + view.height
            )
        }
    }

    fun setImageSrc(value: Drawable) {
        drawable = value
    }

    /**
     * 停止动画
     */
    fun stop() {
        if (handler.hasMessages(MSG_FLY)) {
            handler.removeMessages(MSG_FLY)
        }
        // Pending launches are removed and the flag makes any later message a no-op.
        stopped = true
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    /**
     * 开始动画
     */
    fun start() {
        if (handler.hasMessages(MSG_FLY)) {
            handler.removeMessages(MSG_FLY)
        }
        // The reset is posted so that this view's own screen position is measured after layout;
        // every child is hidden before the first launch.
        post {
            binding.root.apply {
                for (i in 0 until childCount) {
                    getChildAt(i).alpha = 0f
                }
            }
            stopped = false
            getStartPoint()
            flyIndex = 0
            handler.sendEmptyMessage(MSG_FLY)
        }
    }

}
