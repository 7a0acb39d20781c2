/*
 * Draws a circular checkable control made of a track circle, a thumb circle and a tick, and
 * animates changes between checked and unchecked. A click calls performToggle, which goes through
 * setCheckedAnimated. There, value animators shrink or grow the thumb, blend the track colour and
 * pulse the track scale through the static accessors, posting a redraw on every frame. After a
 * check, finishAnimationLater turns the tick on, and drawCheckPath then extends it a few pixels
 * per frame by rescheduling its own redraw every 10 ms. onLayout must run before drawing, since it
 * sets the centre, stroke width and tick geometry.
 */
package app.config;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import com.pelvivel.step.R;

public class AnimatedSwitch extends View implements Checkable {

    private static final String checkedStateKey = StringDecoder.decode("");
    /**
     * Animation length in milliseconds, used when the view's attributes give none.
     */
    private static final int defaultAnimDuration = 300;
    private static final int defaultUncheckedColor = Color.parseColor(StringDecoder.decode(""));
    private static final int defaultCheckedColor = Color.parseColor(StringDecoder.decode(""));
    /**
     * Preferred size in dp that measureSize offers when the parent does not fix the size.
     */
    private static final int defaultSizeDp = 25;
    private static final int unsetValue = -1;
    /**
     * Serves three roles in pixels: the inset of the track bounds, the lower limit of the stroke
     * width and the lower limit of each frame's tick advance.
     */
    private static final int minTickSize = 3;
    /**
     * Fallback for the stroke and centre colours; as an ARGB int, -1 paints opaque white.
     */
    private static final int noColor = -1;
    private boolean checked;
    private int strokeWidth;
    private Paint strokePaint;
    private Paint trackPaint;
    private Paint thumbPaint;
    private int animDuration;
    /**
     * At 1 the thumb is drawn at full radius and at 0 it is hidden; the check animation drives it
     * from 1 to 0 and the uncheck animation from 0 to 1.
     */
    private float thumbScale = 1f;
    /**
     * Scale of the track about the centre; the press animators run it from 1 to 0.8 and back to 1.
     */
    private float pressScale = 1f;
    /**
     * Track colour captured once from the attributes, so the uncheck animation and resetState can
     * return to it after trackColor has been blended.
     */
    private int uncheckedTrackColor;
    private int trackColor;
    private RectF bounds;
    private Path tickPath;
    private Point centerPoint;
    private Point[] tickPoints;
    private OnCheckedChangeListener listener;
    private int centerColor;
    private int checkedColor;
    /**
     * Pixel lengths of the tick's two segments, computed in onLayout and used to map progress onto
     * points along the tick.
     */
    private float secondSegmentLength;
    private float firstSegmentLength;
    /**
     * Length of tick already drawn, in pixels, from 0 up to firstSegmentLength plus
     * secondSegmentLength.
     */
    private float progress;
    /**
     * Gates tick drawing. setCheckedAnimated clears it, and finishAnimationLater or resetState
     * sets it, so the tick appears only after the thumb animation or on a non-animated change.
     */
    private boolean animating;
    private int width;

    public AnimatedSwitch(Context context) {
        this(context, null);
    }

    public AnimatedSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // width is still 0 here, so right and bottom are provisional until onSizeChanged sets them
        // from the real width.
        bounds = new RectF(minTickSize, minTickSize, width - minTickSize, width - minTickSize);
        initAttributes(context, attrs);
    }

    public AnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bounds = new RectF(minTickSize, minTickSize, width - minTickSize, width - minTickSize);
        initAttributes(context, attrs);
    }

    /**
     * These static accessors let the animator listeners read and write the private animation
     * fields; each setter returns the value it assigned.
     */
    public static float getThumbScale(AnimatedSwitch animatedSwitch) {
        return animatedSwitch.thumbScale;
    }

    public static float setThumbScale(AnimatedSwitch animatedSwitch, float thumbScale) {
        return animatedSwitch.thumbScale = thumbScale;
    }

    public static int setTrackColor(AnimatedSwitch animatedSwitch, int trackColor) {
        return animatedSwitch.trackColor = trackColor;
    }

    public static int getCenterColor(AnimatedSwitch animatedSwitch) {
        return animatedSwitch.centerColor;
    }

    public static int getCheckedColor(AnimatedSwitch animatedSwitch) {
        return animatedSwitch.checkedColor;
    }

    public static int blendColor(int color1, int color2, float ratio) {
        return interpolateColor(color1, color2, ratio);
    }

    public static float setPressScale(AnimatedSwitch animatedSwitch, float pressScale) {
        return animatedSwitch.pressScale = pressScale;
    }

    public static int getUncheckedTrackColor(AnimatedSwitch animatedSwitch) {
        return animatedSwitch.uncheckedTrackColor;
    }

    public static boolean setAnimating(AnimatedSwitch animatedSwitch, boolean animating) {
        return animatedSwitch.animating = animating;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The call order sets the layering: track underneath, thumb over it, tick on top.
        drawTrack(canvas);
        drawThumb(canvas);
        drawCheckmark(canvas);
    }

    private void drawTrack(Canvas canvas) {
        trackPaint.setColor(trackColor);
        // A checked view draws a filled disc; an unchecked one draws a ring of strokeWidth.
        if (checked) {
            trackPaint.setStyle(Paint.Style.FILL);
        } else {
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(strokeWidth);
        }
        canvas.save();
        // Scaling about the centre inside save/restore applies the press pulse to the track alone
        // and leaves the thumb and tick unscaled.
        canvas.scale(pressScale, pressScale, centerPoint.x, centerPoint.y);
        canvas.drawArc(bounds, 0, 360, true, trackPaint);
        canvas.restore();
    }

    private void drawThumb(Canvas canvas) {
        thumbPaint.setColor(centerColor);
        // The thumb radius is half the width less the stroke, which keeps it inside the ring;
        // width 60 with stroke 6 gives 24 at thumbScale 1.
        int thumbRadius = centerPoint.x - strokeWidth;
        float radius = thumbRadius * thumbScale;
        canvas.drawCircle(centerPoint.x, centerPoint.y, radius, thumbPaint);
    }

    private void drawCheckmark(Canvas canvas) {
        // Nothing is drawn unless the view is checked and the gate flag is set.
        if (!animating || !isChecked()) {
            return;
        }
        drawCheckPath(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = this.getMeasuredWidth();
        // An attribute value of 0 becomes a tenth of the width; the result is then capped at a
        // fifth of the width and raised to at least 3 px. Width 60 with 0 gives 6, while width 10
        // with 0 gives 1 and then 3.
        strokeWidth = strokeWidth == 0 ? getMeasuredWidth() / 10 : strokeWidth;
        strokeWidth = strokeWidth > getMeasuredWidth() / 5 ? getMeasuredWidth() / 5 : strokeWidth;
        strokeWidth = strokeWidth < minTickSize ? minTickSize : strokeWidth;
        centerPoint.x = width / 2;
        centerPoint.y = getMeasuredHeight() / 2;
        // Tick corners sit at (7,14), (13,20) and (22,10) on a 30 by 30 grid scaled to the
        // measured size; at 60 by 60 they land at (14,28), (26,40) and (44,20).
        tickPoints[0].x = Math.round((float) getMeasuredWidth() / 30 * 7);
        tickPoints[0].y = Math.round((float) getMeasuredHeight() / 30 * 14);
        tickPoints[1].x = Math.round((float) getMeasuredWidth() / 30 * 13);
        tickPoints[1].y = Math.round((float) getMeasuredHeight() / 30 * 20);
        tickPoints[2].x = Math.round((float) getMeasuredWidth() / 30 * 22);
        tickPoints[2].y = Math.round((float) getMeasuredHeight() / 30 * 10);
        // For that 60 by 60 case the segments come out about 17.0 and 26.9 px long.
        firstSegmentLength = (float) Math.sqrt(Math.pow(tickPoints[1].x - tickPoints[0].x, 2) + Math.pow(tickPoints[1].y - tickPoints[0].y, 2));
        secondSegmentLength = (float) Math.sqrt(Math.pow(tickPoints[2].x - tickPoints[1].x, 2) + Math.pow(tickPoints[2].y - tickPoints[1].y, 2));
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setMeasuredDimension replaces the result of super.onMeasure with the sizes from
        // measureSize.
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // setChecked here also snaps the animation fields to their end state and notifies the
        // listener.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setChecked(bundle.getBoolean(checkedStateKey));
            super.onRestoreInstanceState(bundle.getParcelable(checkedStateKey));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // A Bundle is returned so that onRestoreInstanceState can recognise it by its type.
        Bundle bundle = new Bundle();
        bundle.putParcelable(checkedStateKey, super.onSaveInstanceState());
        bundle.putBoolean(checkedStateKey, isChecked());
        return bundle;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only right and bottom follow w, so the bounds form a square inset by 3 px and the height
        // has no effect; w 60 yields (3,3,57,57).
        bounds.right = bounds.bottom = w - minTickSize;
    }

    // Draws the tick in two segments, advancing progress each frame
    private void drawCheckPath(Canvas canvas) {
        tickPath.reset();
        // In the first phase, progress grows by the larger of width/20 and 3 px, and the first
        // segment is drawn that far from the first corner; at width 60 one frame adds 3 px, about
        // 3/17 of the segment.
        if (progress < firstSegmentLength) {
            float dx = progress + (width / 20.0F < minTickSize ? minTickSize : width / 20.0F);
            progress = dx;
            float firstX = tickPoints[0].x + (tickPoints[1].x - tickPoints[0].x) * (dx) / (firstSegmentLength);
            float firstY = tickPoints[0].y + (tickPoints[1].y - tickPoints[0].y) * (dx) / (firstSegmentLength);
            tickPath.moveTo(tickPoints[0].x, tickPoints[0].y);
            tickPath.lineTo(firstX, firstY);
            canvas.drawPath(tickPath, strokePaint);
            // Clamping makes the second phase start exactly at the middle corner.
            if (progress > firstSegmentLength) {
                progress = firstSegmentLength;
            }
        } else {
            // In the second phase the whole first segment is redrawn each frame, because tickPath
            // was reset at the start of the method.
            tickPath.moveTo(tickPoints[0].x, tickPoints[0].y);
            tickPath.lineTo(tickPoints[1].x, tickPoints[1].y);
            canvas.drawPath(tickPath, strokePaint);
            if (progress < firstSegmentLength + secondSegmentLength) {
                // The second segment is drawn from the middle corner by the share of its length
                // already covered.
                float secondX = tickPoints[1].x + (tickPoints[2].x - tickPoints[1].x) * (progress - firstSegmentLength) / (secondSegmentLength);
                float secondY = tickPoints[1].y - (tickPoints[1].y - tickPoints[2].y) * (progress - firstSegmentLength) / (secondSegmentLength);
                tickPath.reset();
                tickPath.moveTo(tickPoints[1].x, tickPoints[1].y);
                tickPath.lineTo(secondX, secondY);
                canvas.drawPath(tickPath, strokePaint);
                // This step uses integer division, so width 70 advances 3 px here rather than the
                // 3.5 px of the first phase.
                progress += (width / 20 < minTickSize ? minTickSize : width / 20);
            } else {
                tickPath.reset();
                tickPath.moveTo(tickPoints[1].x, tickPoints[1].y);
                tickPath.lineTo(tickPoints[2].x, tickPoints[2].y);
                canvas.drawPath(tickPath, strokePaint);
            }
        }
        // While the tick is incomplete, a redraw is posted 10 ms later. That onDraw calls back
        // into this method and advances progress again, so the chain stops once progress reaches
        // the full length.
        if (progress < firstSegmentLength + secondSegmentLength) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            }, 10);
        }
    }

    /**
     * Blends each ARGB channel linearly and truncates the result. Ratio 0 returns color1 and ratio
     * 1 returns color2; red 255 blended towards 0 at ratio 0.5 gives 127.
     */
    private static int interpolateColor(int color1, int color2, float ratio) {
        final int aa = Color.alpha(color1);
        final int ar = Color.red(color1);
        final int ag = Color.green(color1);
        final int ab = Color.blue(color1);
        final int ba = Color.alpha(color2);
        final int br = Color.red(color2);
        final int bg = Color.green(color2);
        final int bb = Color.blue(color2);
        final int ca = (int) (aa * (1 - ratio) + ba * ratio);
        final int cr = (int) (ar * (1 - ratio) + br * ratio);
        final int cg = (int) (ag * (1 - ratio) + bg * ratio);
        final int cb = (int) (ab * (1 - ratio) + bb * ratio);
        return Color.argb(ca, cr, cg, cb);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Theme colours by index: 0 is colorControlNormal, 1 is colorControlActivated and 2 is
        // colorSurface.
        int[] themeAttrs = {
                R.attr.colorControlNormal,
                R.attr.colorControlActivated,
                com.pelvivel.step.R.attr.colorSurface
        };
        TypedArray ta = context.obtainStyledAttributes(themeAttrs);
        // The activated colour becomes the default checked colour and the normal colour the
        // default track colour, each falling back to its constant.
        int defaultStrokeColor = ta.getColor(1, defaultUncheckedColor);
        int defaultTrackColor = ta.getColor(0, defaultCheckedColor);
        ta.getColor(2, getResources().getColor(android.R.color.white));
        ta.recycle();
        // Indices in this styleable as read below: 0 checked colour, 1 stroke colour, 2 centre
        // colour, 3 track colour, 4 duration and 5 stroke width, which defaults to 1 dp.
        ta = context.obtainStyledAttributes(attrs, com.pelvivel.step.R.styleable.I1);
        int strokeColor = ta.getColor(1, noColor);
        animDuration = ta.getInt(4, defaultAnimDuration);
        trackColor = ta.getColor(3, defaultTrackColor);
        checkedColor = ta.getColor(0, defaultStrokeColor);
        centerColor = ta.getColor(2, noColor);
        strokeWidth = ta.getDimensionPixelSize(5, DisplayUtils.dp2px(context, 1));
        ta.recycle();
        // Snapshot taken before any animation rewrites trackColor.
        uncheckedTrackColor = trackColor;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(strokeColor);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(checkedColor);
        tickPath = new Path();
        centerPoint = new Point();
        // The tick points start at (0,0) and get real coordinates in onLayout.
        tickPoints = new Point[3];
        tickPoints[0] = new Point();
        tickPoints[1] = new Point();
        tickPoints[2] = new Point();
        // Each click toggles the view with animation.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performToggle(true);
            }
        });
    }

    /**
     * UNSPECIFIED and AT_MOST take the smaller of 25 dp and the offered size, while EXACTLY takes
     * the offered size. At density 3 with AT_MOST 200 px the result is 75 px.
     */
    private int measureSize(int measureSpec) {
        int defaultSize = DisplayUtils.dp2px(getContext(), defaultSizeDp);
        int size = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST: {
                size = Math.min(defaultSize, specSize);
                break;
            }
            case MeasureSpec.EXACTLY: {
                size = specSize;
                break;
            }
        }
        return size;
    }

    /**
     * Puts the view straight into the end state of its current value without animation. Checked
     * gives a hidden thumb, the checked track colour and a complete tick, so drawCheckPath takes
     * its final branch and posts no redraw. Unchecked gives a full thumb, the original track
     * colour and progress 0.
     */
    private void resetState() {
        animating = true;
        pressScale = 1f;
        thumbScale = isChecked() ? 0f : 1f;
        trackColor = isChecked() ? checkedColor : uncheckedTrackColor;
        progress = isChecked() ? firstSegmentLength + secondSegmentLength : 0;
    }

    private void playCheckAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0);
        // The thumb shrink lasts two thirds of the duration in integer arithmetic: 300 ms gives
        // 300/3*2 = 200 ms.
        valueAnimator.setDuration(animDuration / 3 * 2);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                setThumbScale(AnimatedSwitch.this, (Float) value.getAnimatedValue());
                // The track colour moves from centerColor to checkedColor as the thumb shrinks,
                // using 1 - thumbScale as the ratio.
                setTrackColor(AnimatedSwitch.this, blendColor(getCenterColor(AnimatedSwitch.this), getCheckedColor(AnimatedSwitch.this), 1 - getThumbScale(AnimatedSwitch.this)));
                postInvalidate();
            }
        });
        valueAnimator.start();
        // The press pulse runs over the full duration, alongside the shrink.
        ValueAnimator pressValueAnimator = ValueAnimator.ofFloat(1, 0.8f, 1);
        pressValueAnimator.setDuration(animDuration);
        pressValueAnimator.setInterpolator(new LinearInterpolator());
        pressValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                setPressScale(AnimatedSwitch.this, (Float) value.getAnimatedValue());
                postInvalidate();
            }
        });
        pressValueAnimator.start();
        // The tick is turned on only after the full duration, once both animators have ended.
        finishAnimationLater();
    }

    private void finishAnimationLater() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the gate flag; setCheckedAnimated already set progress to 0, so the next
                // draw starts the tick from the first corner.
                setAnimating(AnimatedSwitch.this, true);
                postInvalidate();
            }
        }, animDuration);
    }

    private void playUncheckAnimation() {
        // The thumb grows over the full duration, and the track colour blends from checkedColor to
        // the original track colour using thumbScale directly as the ratio.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                setThumbScale(AnimatedSwitch.this, (Float) value.getAnimatedValue());
                setTrackColor(AnimatedSwitch.this, blendColor(getCheckedColor(AnimatedSwitch.this), getUncheckedTrackColor(AnimatedSwitch.this), getThumbScale(AnimatedSwitch.this)));
                postInvalidate();
            }
        });
        valueAnimator.start();
        ValueAnimator pressValueAnimator = ValueAnimator.ofFloat(1, 0.8f, 1);
        pressValueAnimator.setDuration(animDuration);
        pressValueAnimator.setInterpolator(new LinearInterpolator());
        pressValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                setPressScale(AnimatedSwitch.this, (Float) value.getAnimatedValue());
                postInvalidate();
            }
        });
        pressValueAnimator.start();
    }

    @Override
    public void setChecked(boolean checked) {
        // This is a non-animated change: resetState snaps every animation field, and the listener
        // fires on every call, even when the value is unchanged.
        this.checked = checked;
        resetState();
        invalidate();
        if (null != listener) {
            listener.onCheckedChanged(this, this.checked);
        }
    }

    @Override
    public void toggle() {
        // Toggles without animation, unlike performToggle.
        setChecked(!isChecked());
    }

    public void performToggle(boolean animated) {
        setCheckedAnimated(!isChecked(), animated);
    }

    public void setCheckedAnimated(boolean checked, boolean animated) {
        if (!animated) {
            setChecked(checked);
            return;
        }
        // Clearing the gate hides the tick while the thumb animates, and progress 0 makes the tick
        // grow again from the start.
        animating = false;
        this.checked = checked;
        progress = 0;
        if (checked) {
            playCheckAnimation();
        } else {
            playUncheckAnimation();
        }
        // The listener is told at once, before the animations finish.
        if (null != listener) {
            listener.onCheckedChanged(this, this.checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.listener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AnimatedSwitch animatedSwitch, boolean checked);
    }
}
