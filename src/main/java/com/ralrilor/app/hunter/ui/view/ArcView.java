/*
 * Draws a filled background band in one fixed colour across the top of the view. Its lower edge is
 * a quadratic curve running from the left edge at one third of the height to the right edge at the
 * same height. The curve depth comes from a dimension resource read once in the constructor. Each
 * onDraw rebuilds the path from the current width and height.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralrilor.app.hunter.R;

/**
 * @ClassName ArcView
 * @Description 背景圆弧
 */
public class ArcView extends View {

    private Paint paint;
    //控件宽度
    private int measuredWidth;
    //控件高度
    private int measuredHeight;
    //设置圆弧高度
    private int arcHeight;
    //圆弧颜色
    private int color;
    private Context context;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        // arcHeight is in pixels, and the curve's control point sits 2*arcHeight above the bottom
        // edge.
        arcHeight = res.getDimensionPixelSize(R.dimen.arciew_height);
        color = Color.parseColor("#303F9F");
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        Path path = new Path();
        //起点（0,0）
        path.moveTo(0, 0);
        // getHeight()/3 is integer division. Example: a 300x300 view with arcHeight 30 ends the
        // sides at y=100 and puts the control point at (150, 240). The curve's middle is then
        // 0.25*100 + 0.5*240 + 0.25*100 = 170.
        path.lineTo(0, getHeight()/3);
        path.quadTo(getWidth() / 2, getHeight() - arcHeight * 2, getWidth(), getHeight()/3);
        //连接到右上角
        path.lineTo(getWidth(), 0);
        //连接终点和起点，形成封闭图形。
        path.close();
        // Clipping to the same path keeps the fill inside the shape.
        canvas.clipPath(path);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Width and height are only taken from EXACTLY specs. With wrap_content, which gives
        // AT_MOST, the earlier stored value is reported instead, and that value is zero until an
        // exact spec arrives.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
