/*
 * Draws a loading spinner sized to its content box. onDraw paints a full faint circle and then a
 * 90-degree arc starting at startAngle. startAnim drives startAngle from 0 to 360 once a second,
 * redrawing on each frame. stopAnim cancels the animator, and so does detaching the view. The
 * animator field doubles as the "running" flag: non-null exactly between startAnim and stopAnim.
 */
package com.ralrilor.app.hunter.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading ring: a faint circle with an arc running round it between startAnim and stopAnim.
 */
public class LVCircularRing extends View {
    private static final int RING_COLOR = 0x33000000;
    private static final int ARC_COLOR = 0xFF996537;
    private static final float ARC_SWEEP = 90f;

    /**
     * Reused on every frame: onDraw sets the stroke width and colour again each time.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * Degrees where the arc begins, 0 at the 3 o'clock position, increasing clockwise. The value
     * is kept after stopAnim, so the arc stays where it stopped.
     */
    private float startAngle;

    public LVCircularRing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taking the smaller side keeps the ring round in a non-square view; it sits in the
        // top-left corner of the content box.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A zero or negative content size, e.g. before layout or with too much padding, draws
        // nothing.
        if (size <= 0) {
            return;
        }
        // The stroke scales with the ring: a 100-pixel box gets a 10-pixel stroke.
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        // Strokes are centred on the path, so the oval is inset by half a stroke. With padding 0
        // and size 100, bounds are 5..95 and the stroke's outer edge meets 0 and 100.
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        paint.setColor(RING_COLOR);
        // The faint full circle is drawn first, so the coloured arc paints over it.
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(ARC_COLOR);
        canvas.drawArc(bounds, startAngle, ARC_SWEEP, false, paint);
    }

    /**
     * Starts the arc turning, once a second, until stopAnim. A running ring keeps running.
     */
    public void startAnim() {
        // A second call while running would otherwise start a second animator fighting over
        // startAngle.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        // It repeats forever, so it runs until stopAnim or detachment cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The linear interpolator keeps the speed constant; the default one would slow down at
        // each wrap from 360 to 0.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the angle and asks for a redraw, which onDraw then paints.
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets startAnim build a new animator later.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator, so it no longer calls invalidate on a view that has left the
        // window.
        stopAnim();
        super.onDetachedFromWindow();
    }
}
