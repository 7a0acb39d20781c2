/*
 * Immutable set of shimmer settings built through its nested Builder. Each setter stores a value
 * and returns the same builder for chaining, and build copies the current values into a new
 * Shimmer.
 */
package com.pelvivel.step.drawable

import android.graphics.Color

/** 闪光占位图的参数（由 app.config.ShimmerDrawable 绘制）。 */
class Shimmer private constructor(builder: Builder) {
    /**
     * Values are copied when build runs, so changing the builder later does not affect a Shimmer
     * already built.
     */
    val duration: Long = builder.duration
    val minAlpha: Float = builder.minAlpha
    val maxAlpha: Float = builder.maxAlpha
    val intensity: Float = builder.intensity
    val dropoff: Float = builder.dropoff
    val highlightColor: Int = builder.highlightColor
    val tilt: Float = builder.tilt
    val autoStart: Boolean = builder.autoStart

    class Builder {
        /**
         * Defaults used when a setter is not called: 1000 ms, alpha 0.3 to 1, intensity 0, dropoff
         * 0.5, white highlight, tilt 20, auto-start on. No setter checks its range; for example,
         * minAlpha above maxAlpha is kept as given.
         */
        internal var duration = 1000L
        internal var minAlpha = 0.3f
        internal var maxAlpha = 1f
        internal var intensity = 0f
        internal var dropoff = 0.5f
        internal var highlightColor = Color.WHITE
        internal var tilt = 20f
        internal var autoStart = true

        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun setMinAlpha(alpha: Float) = apply { minAlpha = alpha }
        fun setMaxAlpha(alpha: Float) = apply { maxAlpha = alpha }
        fun setIntensity(intensity: Float) = apply { this.intensity = intensity }
        fun setDropoff(dropoff: Float) = apply { this.dropoff = dropoff }
        fun setHighlightColor(color: Int) = apply { highlightColor = color }
        fun setTilt(tilt: Float) = apply { this.tilt = tilt }
        fun setAutoStart(autoStart: Boolean) = apply { this.autoStart = autoStart }
        /**
         * Each call makes a new snapshot, so one builder can produce several variants.
         */
        fun build() = Shimmer(this)
    }
}
