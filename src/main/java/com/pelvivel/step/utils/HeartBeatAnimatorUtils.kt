/*
 * Pulses a view by scaling it between 1 and 1.1 in an endless loop. Each start replaces the
 * previous animator, and the instance observes the given lifecycle so that its onDestroy cancels
 * the pulse and stops observing.
 */
package com.pelvivel.step.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 心跳动画：View 反复放大缩小，所属生命周期销毁时停止
 */
class HeartBeatAnimatorUtils(private val lifecycle: Lifecycle) : DefaultLifecycleObserver {
    private var animator: ValueAnimator? = null

    fun startAnimator(view: View) {
        // Only one animator runs at a time; starting on a second view stops the first view's
        // pulse, which stays at whatever scale it had reached.
        animator?.cancel()
        animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)
        ).apply {
            // One beat grows to 1.1 and back within 800 ms.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        // Repeated calls are harmless here, since a Lifecycle ignores an observer that is already
        // added.
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        animator?.cancel()
        animator = null
        lifecycle.removeObserver(this)
    }
}
