/*
 * Draws a dark full-screen mask with a rounded-rect hole over a target view, and places an
 * optional content view next to that hole. A Builder collects the settings, and build() hands the
 * same Builder to the new view, whose init adds the content as its only child. show() attaches the
 * view to a parent at MATCH_PARENT size. After that, onLayout works out the hole from the window
 * positions of both views and places the content. dispatchDraw then paints the mask around the
 * hole before the children draw on top.
 */
package app.config

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 新手引导蒙层：盖住整个页面，在目标 View 处留出圆角矩形的亮区，引导内容按方向摆在目标旁。
 *
 * 调用方有三种写法（Builder.with / builder 配 setXxx / builder 配短名），都由同一个 [Builder] 提供。
 */
@SuppressLint("ViewConstructor")
class GuideView private constructor(context: Context, private val options: Builder) : FrameLayout(context) {

    enum class Direction { BOTTOM, RIGHT, RIGHT_BOTTOM }

    enum class Shape { RECTANGULAR }

    /** 短名写法的方向，同 [Direction]。 */
    object Gravity {
        @JvmField
        val BOTTOM = Direction.BOTTOM
    }

    /**
     * MASK_COLOR is black at alpha 0xB3 of 0xFF, so the page stays dimly visible through the mask.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = MASK_COLOR }
    /**
     * Even-odd fill leaves unpainted any area covered by both the full-view rect and the hole.
     * That overlap is what cuts the hole out of the mask.
     */
    private val maskPath = Path().apply { fillType = Path.FillType.EVEN_ODD }
    /**
     * The hole is in this view's own coordinates. It is recomputed on every layout pass and read
     * by dispatchDraw.
     */
    private val hole = RectF()

    init {
        setWillNotDraw(false)
        // 蒙层吃掉点击，只有引导内容里的按钮可点
        isClickable = true
        // WRAP_CONTENT lets FrameLayout measure the content at its natural size. onLayout later
        // moves it but keeps that measured size.
        options.contentView?.let { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
    }

    fun show(parent: ViewGroup) {
        // ViewGroup.addView throws if the child already has a parent, so a second show() while
        // attached does nothing, even with a different parent.
        if (this.parent == null) {
            parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Does nothing when the view is not attached.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /** 同 [dismiss]。 */
    fun hide() = dismiss()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super runs first so FrameLayout gives the content its measured frame. The code below
        // then overrides only its position. With no target, the method returns here and the
        // content keeps FrameLayout's placement.
        super.onLayout(changed, left, top, right, bottom)
        val target = options.targetView ?: return
        val self = IntArray(2).also { getLocationInWindow(it) }
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        // Subtracting the two window locations turns the target's position into this view's
        // coordinates. Example: this view at (0, 80) and the target at (40, 300) give a hole
        // top-left of (40, 220).
        val l = (at[0] - self[0]).toFloat()
        val t = (at[1] - self[1]).toFloat()
        hole.set(l, t, l + target.width, t + target.height)
        options.contentView?.let { content ->
            val x = when (options.direction) {
                Direction.BOTTOM -> hole.left
                Direction.RIGHT, Direction.RIGHT_BOTTOM -> hole.right
            }.toInt() + options.offsetX
            // RIGHT lines up the content's top edge with the hole's top edge, while BOTTOM and
            // RIGHT_BOTTOM place it below the hole. Example: hole (40, 220, 240, 300), BOTTOM and
            // offset (0, 16) put the content at (40, 316).
            val y = when (options.direction) {
                Direction.RIGHT -> hole.top
                Direction.BOTTOM, Direction.RIGHT_BOTTOM -> hole.bottom
            }.toInt() + options.offsetY
            content.layout(x, y, x + content.measuredWidth, y + content.measuredHeight)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The path is rebuilt on every frame from the current size and hole. Without a target it
        // holds only the full rect, so the whole view is darkened.
        maskPath.reset()
        maskPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (options.targetView != null) {
            // The Builder's integer radius is used as both the x and the y corner radius, in
            // pixels.
            val r = options.radius.toFloat()
            maskPath.addRoundRect(hole, r, r, Path.Direction.CW)
        }
        // The mask is drawn before super.dispatchDraw, so the content view paints above it.
        canvas.drawPath(maskPath, maskPaint)
        super.dispatchDraw(canvas)
    }

    /**
     * GuideView reads these internal fields directly, each time it lays out and draws. Every alias
     * below sets the same field, so the last call wins.
     */
    class Builder internal constructor(private val context: Context) {
        internal var targetView: View? = null
        internal var contentView: View? = null
        internal var direction = Direction.BOTTOM
        internal var shape = Shape.RECTANGULAR
        internal var offsetX = 0
        internal var offsetY = 0
        internal var radius = 0

        fun setTarget(view: View) = apply { targetView = view }
        fun setTargetView(view: View) = setTarget(view)
        fun target(view: View) = setTarget(view)

        fun setContent(view: View) = apply { contentView = view }
        fun setCustomGuideView(view: View) = setContent(view)
        fun customView(view: View) = setContent(view)

        fun setDirection(direction: Direction) = apply { this.direction = direction }
        fun gravity(direction: Direction) = setDirection(direction)

        fun setShape(shape: Shape) = apply { this.shape = shape }
        fun shape(shape: Shape) = setShape(shape)

        fun setOffset(x: Int, y: Int) = apply { offsetX = x; offsetY = y }
        fun offset(x: Int, y: Int) = setOffset(x, y)

        /** 亮区圆角半径。 */
        fun setRadius(radius: Int) = apply { this.radius = radius }
        /**
         * Same as setRadius: sets the hole's corner radius.
         */
        fun padding(radius: Int) = setRadius(radius)

        /**
         * Every built view keeps a reference to this Builder rather than a copy. Changing the
         * Builder afterwards changes the next layout and draw of views already built.
         */
        fun build() = GuideView(context, this)

        companion object {
            // Same result as GuideView.builder, with an Activity as the context.
            @JvmStatic
            fun with(activity: Activity) = Builder(activity)
        }
    }

    companion object {
        private val MASK_COLOR = Color.argb(0xB3, 0, 0, 0)

        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
