/*
 * Centres a left or right compound drawable together with the text by shifting the canvas before
 * TextView draws. It measures the combined width of the text, the drawable padding and the
 * drawable, then moves the canvas right by half of the width left over.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @ClassName DrawableCenterTextView
 * @Description TextView 为了drawable居中显示而自定义的TextView
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            // If both drawables are present, only the left one's width is counted.
            if (drawableLeft != null || drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                float bodyWidth;
                if (drawableLeft != null) {
                    drawableWidth = drawableLeft.getIntrinsicWidth();
                    bodyWidth = textWidth + drawablePadding + drawableWidth;
                } else {
                    drawableWidth = drawableRight.getIntrinsicWidth();
                    bodyWidth = textWidth + drawablePadding + drawableWidth;
                    // For a right drawable, the right padding is set to the leftover width, so the
                    // text and drawable sit at the left before the shift.
                    setPadding(0, 0, (int)(getWidth() - bodyWidth), 0);
                }
                // Example: width 200, text 80, padding 8 and a drawable of 24 give a body of 112,
                // so the canvas moves by 44.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
