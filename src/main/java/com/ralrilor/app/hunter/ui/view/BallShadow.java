/*
 * Draws a white disc on top of a black-to-transparent radial gradient, giving a ball with a soft
 * shadow ring. The gradient fills a circle whose radius is half the smaller side. The white disc
 * is smaller by the left padding, so that padding sets how wide the shadow band looks.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

//实现渐变
public class BallShadow extends View {
    private Paint paint = new Paint();
    private RadialGradient mShader;

    public BallShadow(Context context) {
        super(context);
    }

    public BallShadow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BallShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Example: a 100x80 view with 10px left padding gives centre (50,40), a shadow radius of
        // 40 and a white radius of 30.
        int radius = Math.min(getWidth(), getHeight()) / 2 - getPaddingLeft();

        Paint shadowPaint = new Paint();
        // The shader is built on the first draw only and then kept. Its centre and radius
        // therefore come from the size at that time, and a later resize keeps the old gradient.
        if (mShader == null) {
            mShader = new RadialGradient(   // 渐变
                    centerX, centerY, Math.min(getWidth(), getHeight()) / 2,
                    Color.BLACK, Color.TRANSPARENT,
                    Shader.TileMode.MIRROR
            );
        }
        shadowPaint.setShader(mShader);

        canvas.drawCircle(centerX, centerY, Math.min(getWidth(), getHeight()) / 2, shadowPaint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
