/*
 * Frame layout that draws a hexagonal outline, pointed at its left and right ends, and fills it
 * from the left edge up to progressX. startProgress animates progressX over one second toward
 * value out of total of the measured width, and onDraw rebuilds both paths each frame from the
 * current size.
 */
package com.ralrilor.app.hunter.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralrilor.app.hunter.R;

public class MainProgressView extends FrameLayout {
    private Paint strokePaint;
    private Paint fillPaint;

    public MainProgressView(@NonNull Context context) {
        super(context);
        initPaints(context);
    }

    public MainProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public MainProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(ConvertUtils.dp2px(1));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(context.getResources().getColor(R.color.main_level_tv_color));

        fillPaint = new Paint();
        fillPaint.setStrokeWidth(ConvertUtils.dp2px(1));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.main_level_tv_color));

        // Frame layouts skip onDraw by default; this turns the custom drawing on.
        setWillNotDraw(false);
    }

    private int progressX;

    public void startProgress(double value, double total) {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The reached amount is truncated to a whole number, so value 7.5 of total 10 ends
                // at 7, a fill of 70% of the width.
                long reached = (long) (fraction * value);
                double ratio = reached / total;
                // Progress is scaled to the width measured at each frame.
                progressX = (int) (ratio * getMeasuredWidth());
                invalidate();
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path strokePath = new Path();
        int centerY = getMeasuredHeight() / 2;
        // The pointed ends reach in by 4/3 of half the height: height 60 gives centerY 30 and
        // xOffset 40.
        int xOffset = centerY * 4 / 3;

        strokePath.moveTo(0, centerY);
        strokePath.lineTo(xOffset, 0);
        strokePath.lineTo(getMeasuredWidth() - xOffset, 0);
        strokePath.lineTo(getMeasuredWidth(), centerY);
        strokePath.lineTo(getMeasuredWidth() - xOffset, getMeasuredHeight());
        strokePath.lineTo(xOffset, getMeasuredHeight());
        strokePath.lineTo(0, centerY);
        canvas.drawPath(strokePath, strokePaint);

        Path fillPath = new Path();
        fillPath.moveTo(0, centerY);
        // Within the left point the fill is a triangle following the sloped sides; with xOffset 40
        // and centerY 30 the slope is 3/4, so progressX 20 spans y 15 to 45.
        if (progressX < xOffset) {
            fillPath.lineTo(progressX, centerY - progressX * centerY / xOffset);
            fillPath.lineTo(progressX, centerY + progressX * 3 / 4);
            fillPath.lineTo(0, centerY);
        } else if (progressX >= xOffset && progressX <= (getMeasuredWidth() - xOffset)) {
            fillPath.lineTo(xOffset, 0);
            fillPath.lineTo(progressX, 0);
            fillPath.lineTo(progressX, getMeasuredHeight());
            fillPath.lineTo(xOffset, getMeasuredHeight());
            fillPath.lineTo(0, centerY);
        } else if (progressX > (getMeasuredWidth() - xOffset)) {
            fillPath.lineTo(xOffset, 0);
            fillPath.lineTo(getMeasuredWidth() - xOffset, 0);
            fillPath.lineTo(progressX, (progressX - (getMeasuredWidth() - xOffset)) * 3 / 4);
            fillPath.lineTo(progressX, getMeasuredHeight() - (progressX - (getMeasuredWidth() - xOffset)) * 3 / 4);
            fillPath.lineTo(getMeasuredWidth() - xOffset, getMeasuredHeight());
            fillPath.lineTo(xOffset, getMeasuredHeight());
            fillPath.lineTo(0, centerY);
        }
        canvas.drawPath(fillPath, fillPaint);
    }


}
