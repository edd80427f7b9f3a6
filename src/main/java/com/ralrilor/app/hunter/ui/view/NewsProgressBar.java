/*
 * Draws a circular progress ring. It paints a full circle in the background color, then a
 * round-capped arc in the progress color on top of it. setProgress stores the sweep and calls
 * invalidate, so the view repaints at once. The width and color setters only store values, and
 * those show up at the next draw.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;

public class NewsProgressBar extends View {
    /**
     * Sweep angle in degrees, passed straight to drawArc, so 360 closes the ring; for example 25%
     * should be given as 90.
     */
    float progress = 0;
    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at twelve
     * o'clock.
     */
    float startAngle = -90;
    private Paint paint;
    private int strokeWidth = 30;
    private int progressColor = HApplication.getContext().getResources().getColor(R.color.news_progress_color);
    private int progressBackColor = HApplication.getContext().getResources().getColor(R.color.news_progress_bg_color);

    public NewsProgressBar(Context context) {
        super(context);
        paint = new Paint();
    }

    public NewsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public NewsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWidth(int width) {
        this.strokeWidth = width;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    public void setProgressBackColor(int color) {
        this.progressBackColor = color;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center comes from the full view size, not the padded area, so uneven padding shrinks
        // the ring without moving it.
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;
        // The stroke is centered on the radius, so half the stroke is taken off each side to keep
        // it inside the view. For example, a 200px square with stroke 30 gives (200 - 30) / 2 = 85
        // in integer math, and the outer edge sits at 100.
        float radius = (Math.min(width, height) - strokeWidth) / 2;

        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//画空心圆
        paint.setStrokeWidth(strokeWidth);//环的宽度
        //background
        paint.setColor(progressBackColor);
        canvas.drawCircle(x, y, radius, paint);
        //progress
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(progressColor);
        // The oval is the square that bounds the same circle, so the arc lies exactly over the
        // background ring.
        RectF oval = new RectF();
        oval.left = x - radius;
        oval.top = y - radius;
        oval.right = x + radius;
        oval.bottom = y + radius;
        canvas.drawArc(oval, startAngle, progress, false, paint);
    }

}
