/*
 * Floating red-packet bubble with a one-minute reload countdown. reload sets a deadline on the
 * elapsedRealtime clock and starts tick, which redraws the text and posts itself every second
 * until the deadline passes. The attached lifecycle restarts tick on start and stops it on stop.
 * Since the deadline is a clock value, time spent stopped still counts.
 */
package com.pelvivel.step.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelvivel.step.R
import java.util.Locale
import kotlin.jvm.JvmOverloads

/**
 * 首页漂浮红包气泡：领取后 reload() 进入倒计时，倒计时内 isLoading() 为 true
 */
class RedPacketBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs), LifecycleEventObserver {

    companion object {
        const val LOADING_MILLIS = 60_000L
    }

    private var lifecycle: Lifecycle? = null

    /** 倒计时结束的时刻（elapsedRealtime），0 表示可领取 */
    private var loadingUntil = 0L

    /**
     * Reschedules itself only while loading, so the chain ends by itself when the countdown
     * reaches zero.
     */
    private val tick = object : Runnable {
        override fun run() {
            refresh()
            if (isLoading()) {
                postDelayed(this, 1000L)
            }
        }
    }

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        setTextColor(ContextCompat.getColor(context, R.color.color_FE2020))
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_red_packet, 0, 0)
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        // Drops the old lifecycle so that only one lifecycle drives the bubble.
        this.lifecycle?.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    /**
     * Uses elapsedRealtime, so changing the wall clock cannot shorten or stretch the countdown.
     */
    fun isLoading(): Boolean = SystemClock.elapsedRealtime() < loadingUntil

    /** 重新装填：开始倒计时 */
    fun reload() {
        loadingUntil = SystemClock.elapsedRealtime() + LOADING_MILLIS
        // Removes any pending tick first, so two chains never update the text at once.
        removeCallbacks(tick)
        tick.run()
    }

    private fun refresh() {
        val remain = loadingUntil - SystemClock.elapsedRealtime()
        if (remain > 0) {
            // Rounds up: a remaining time of 60000 ms shows "01:00", 59001 ms also shows "01:00",
            // and 1 ms shows "00:01".
            val seconds = (remain + 999) / 1000
            // Locale.US keeps the digits ASCII whatever the device language.
            text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            alpha = 0.6f
        } else {
            text = ""
            alpha = 1f
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                removeCallbacks(tick)
                // Redraws at once on return, showing the time actually left or the ready state if
                // it ran out while stopped.
                tick.run()
            }
            Lifecycle.Event.ON_STOP -> removeCallbacks(tick)
            Lifecycle.Event.ON_DESTROY -> {
                removeCallbacks(tick)
                // Stops observing a destroyed lifecycle so the view does not keep a reference to
                // it.
                source.lifecycle.removeObserver(this)
                lifecycle = null
            }
            else -> {}
        }
    }
}
