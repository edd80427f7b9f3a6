/*
 * Shows a horizontal bar with an outline and a filled part, plus a value label from its inflated
 * layout. Each startProgress overload runs a one-second ValueAnimator. On every frame it updates
 * the label, stores the filled width in progress and calls invalidate. onDraw then paints the
 * outline and a rectangle from x=0 to that width. The width is read from getMeasuredWidth on each
 * frame, so the view needs to have been measured first.
 */
package com.ralrilor.app.hunter.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.utils.ComnUtil;

/**
 * @ClassName ComnHorProgressView
 * @Description 水平进度条控制
 */
public class ComnHorProgressView extends FrameLayout {

    private Paint fillPaint;
    private Paint strokePaint;
    private int progress;

    private TextView valueText;

    public ComnHorProgressView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ComnHorProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComnHorProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(ConvertUtils.dp2px(1));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(context.getResources().getColor(R.color.main_level_tv_color));

        fillPaint = new Paint();
        fillPaint.setStrokeWidth(ConvertUtils.dp2px(1));
        //只填充
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.main_level_tv_color));

        // FrameLayout skips onDraw by default; clearing this flag lets the outline and fill be
        // painted.
        setWillNotDraw(false);
        // Inflating with this view as root adds the layout's children to it, and tv_value is found
        // among them.
        View view = View.inflate(context, R.layout.warp_horizontal_progress_view, this);
        valueText = view.findViewById(R.id.tv_value);
    }

    public void startProgress(double currentValue, double totalValue){
        // The factor runs from 1 to 0, so the shown value starts at totalValue and ends at
        // currentValue.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 保留两位小数
                double animationValue = Math.round(((float)animation.getAnimatedValue()) * (totalValue - currentValue) * 100.0) / 100.0;
                valueText.setText(String.format("%1$s/%2$s(%3$s)", ComnUtil.formatCoin(currentValue + animationValue),ComnUtil.formatCoin(totalValue),HApplication.getContext().getResources().getString(R.string.reward_coin)));
                double progressPercent = (animationValue + currentValue )/ totalValue;
                progress = (int) (progressPercent * getMeasuredWidth());
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void startProgress(long currentValue, long totalValue) {
        // Runs from 0 to 1, so this overload counts up from zero to currentValue.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: current 40, total 200 and factor 0.5 give value 20, a label of 20/200
                // and 10% of the width filled.
                long value = (long) (((float)animation.getAnimatedValue()) * currentValue);
                valueText.setText(value + "/" + totalValue);
                double progressPercent = (value * 1.0 / totalValue) ;
                progress = (int) (progressPercent * getMeasuredWidth());
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // The outline follows the measured bounds. The fill rectangle below is redrawn from the
        // left edge to progress on every frame.
        path.moveTo(0, 0);
        path.lineTo(getMeasuredWidth(), 0);
        path.lineTo(getMeasuredWidth(), getMeasuredHeight() );
        path.lineTo(0, getMeasuredHeight() );
        path.lineTo(0,0);
        canvas.drawPath(path, strokePaint);
        canvas.drawRect(new Rect(0,0,progress,getMeasuredHeight()),fillPaint);
    }
}
