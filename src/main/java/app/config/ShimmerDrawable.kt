/*
 * Placeholder drawable that fills its bounds with a horizontal gradient band and slides it across
 * with an endlessly repeating animator. setShimmer stores the parameters, sets the animator
 * duration, rebuilds the shader and may start the animation. onBoundsChange rebuilds the shader
 * for the new width. Each animator frame invalidates the drawable, and draw only moves the
 * existing shader through a local matrix. Nothing is drawn until setShimmer has been called.
 */
package app.config

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.pelvivel.step.drawable.Shimmer

/** 加载中的占位图：一道高光按 [Shimmer] 的参数从左向右扫过。 */
class ShimmerDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shaderMatrix = Matrix()
    private var shimmer: Shimmer? = null
    /**
     * Runs from 0 to 1 and repeats forever. Every update calls invalidateSelf, which triggers draw
     * with the new value.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { invalidateSelf() }
    }

    fun setShimmer(shimmer: Shimmer) {
        this.shimmer = shimmer
        animator.duration = shimmer.duration
        updateShader()
        // The isStarted check keeps a second setShimmer call from restarting a sweep that is
        // already running.
        if (shimmer.autoStart && !animator.isStarted) animator.start()
    }

    override fun onBoundsChange(bounds: android.graphics.Rect) {
        super.onBoundsChange(bounds)
        updateShader()
    }

    private fun updateShader() {
        val s = shimmer ?: return
        // Width is at least 1, so the gradient never has zero length while the bounds are still
        // empty.
        val width = bounds.width().coerceAtLeast(1).toFloat()
        val base = alphaColor(s.highlightColor, s.minAlpha)
        val highlight = alphaColor(s.highlightColor, s.maxAlpha)
        // Example: intensity 0 and dropoff 0.5 give edge 0.25 and core 0.5. The colour rises from
        // base at 25% to highlight at 50% and falls back to base at 75%. A larger intensity widens
        // the flat highlight between core and 1 - core.
        val edge = ((1f - s.intensity - s.dropoff) / 2f).coerceIn(0f, 1f)
        // core is kept at or above edge, so the four stop positions stay in ascending order.
        val core = ((1f - s.intensity) / 2f).coerceIn(edge, 1f)
        paint.shader = LinearGradient(
            0f, 0f, width, 0f,
            intArrayOf(base, highlight, highlight, base),
            floatArrayOf(edge, core, 1f - core, 1f - edge),
            Shader.TileMode.CLAMP
        )
    }

    private fun alphaColor(color: Int, alpha: Float): Int =
        Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))

    override fun draw(canvas: Canvas) {
        val s = shimmer ?: return
        val width = bounds.width().toFloat()
        // dx runs from -width to +width. At 0 the band sits one width to the left, at 0.5 it is
        // centred, and at 1 it is one width to the right, so it fully enters and leaves. CLAMP
        // fills the uncovered part with the base colour.
        val dx = -width + 2 * width * (animator.animatedValue as Float)
        shaderMatrix.reset()
        // The rotation by tilt degrees about the centre comes first and the translation is applied
        // after it, so the band always moves along the x axis.
        shaderMatrix.setRotate(s.tilt, bounds.exactCenterX(), bounds.exactCenterY())
        shaderMatrix.postTranslate(dx, 0f)
        paint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawRect(bounds, paint)
    }

    /**
     * Alpha and colour filter are ignored; the colours come only from the Shimmer's alpha values.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * Reported as translucent because the base colour takes its alpha from minAlpha and can be
     * see-through.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
