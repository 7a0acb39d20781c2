/*
 * TextView that counts a number up or down. setContent pulls the first number out of each string,
 * animates a linear mix of the two over 800 ms at the target's decimal places, and finishes by
 * showing the target string exactly. Each frame and the final text go through the optional format
 * string.
 */
package com.pelvivel.step.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.animation.doOnEnd
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmOverloads

/**
 * 数字滚动 TextView：setContent(from, to) 从旧值滚动到新值，最后停在 to 上
 */
class NumberRollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        const val DURATION = 800L
        /**
         * Finds the first signed integer or decimal in the text; any prefix or suffix around it is
         * ignored.
         */
        private val NUMBER = Regex("-?\\d+(\\.\\d+)?")
    }

    /** 显示格式，%s 处填数字；为空时直接显示数字 */
    private var textFormat: String? = null

    private var animator: ValueAnimator? = null

    fun setTextFormat(format: String?) {
        textFormat = format
    }

    /** 从 0 滚动到 content */
    fun setContent(content: String) {
        setContent("0", content)
    }

    /** 从 from 滚动到 to，过程中保留 to 的小数位数 */
    fun setContent(from: String, to: String) {
        // Cancelling also fires the old animator's end listener, so the previous target is shown
        // for a moment before the new roll starts.
        animator?.cancel()
        val end = parse(to)
        // A target with no number is shown at once without animating.
        if (end == null) {
            text = format(to)
            return
        }
        // A start with no number rolls from 0.
        val start = parse(from) ?: BigDecimal.ZERO
        // Decimal places taken from the target: "12.50" gives 2, so frames look like "8.37".
        val scale = end.scale().coerceAtLeast(0)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION
            addUpdateListener {
                val fraction = BigDecimal((it.animatedValue as Float).toString())
                // Example: from "1.00" to "3.50" at fraction 0.5 gives 1.00 + 2.50 × 0.5 = 2.250,
                // rounded down to "2.25".
                val value = start + (end - start) * fraction
                text = format(value.setScale(scale, RoundingMode.DOWN).toPlainString())
            }
            // Ends on the exact target string, including any text around the number.
            doOnEnd { text = format(to) }
            start()
        }
    }

    private fun format(value: String): String {
        val format = textFormat
        // String.format uses the default locale, and the value is passed as text, so the format
        // needs %s.
        return if (format.isNullOrEmpty()) value else String.format(format, value)
    }

    private fun parse(value: String): BigDecimal? = NUMBER.find(value)?.value?.toBigDecimalOrNull()

    override fun onDetachedFromWindow() {
        // end() jumps to the last frame and fires doOnEnd, so a detached view still shows the
        // target.
        animator?.end()
        super.onDetachedFromWindow()
    }
}
