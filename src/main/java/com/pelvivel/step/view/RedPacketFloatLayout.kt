/*
 * Floating red-packet image that bobs up and down. The constructor adds a 48 dp image and builds
 * an endless reversing translation animator over the layout itself. The lifecycle passed to
 * setLifecycle starts or resumes it on resume, pauses it on pause and cancels it on destroy.
 */
package com.pelvivel.step.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelvivel.step.R
import kotlin.jvm.JvmOverloads

/**
 * 首页悬浮红包：页面可见时上下浮动，不可见时暂停
 */
class RedPacketFloatLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), LifecycleEventObserver {

    private var lifecycle: Lifecycle? = null

    private val floatAnimator: ObjectAnimator

    init {
        // 48 dp in pixels: density 3 gives 144 px.
        val size = (resources.displayMetrics.density * 48).toInt()
        addView(ImageView(context).apply {
            setImageResource(R.drawable.ic_red_packet)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }, LayoutParams(size, size))
        // 6 dp each way: density 3 moves between -18 and +18 px.
        val offset = resources.displayMetrics.density * 6
        floatAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -offset, offset).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            // Reversing plays down and then back up, so a full cycle takes 2400 ms.
            repeatMode = ValueAnimator.REVERSE
        }
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        this.lifecycle?.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The first resume starts the animator; later resumes continue from where pause left
            // it.
            Lifecycle.Event.ON_RESUME -> if (floatAnimator.isStarted) floatAnimator.resume() else floatAnimator.start()
            Lifecycle.Event.ON_PAUSE -> floatAnimator.pause()
            Lifecycle.Event.ON_DESTROY -> {
                // After cancel, isStarted is false, so a later resume would start it from scratch.
                floatAnimator.cancel()
                source.lifecycle.removeObserver(this)
                lifecycle = null
            }
            else -> {}
        }
    }
}
