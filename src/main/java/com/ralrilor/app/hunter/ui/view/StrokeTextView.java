/*
 * Draws outlined text by pairing this TextView with a second, private TextView built from the same
 * attributes and painted in stroke style. Measuring, layout and drawing each pass the same values
 * to the private view, so its outline lines up with the text. onMeasure also copies this view's
 * text across when it differs.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

public class StrokeTextView extends TextView {

    /**
     * Not added to any view hierarchy; it is only measured, laid out and drawn by hand from this
     * view.
     */
    private TextView strokeView = null;

    int strokeWidth;
    int strokeColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        init(attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Both default to 0, which gives a transparent, zero-width stroke.
        strokeWidth = (int) a.getDimension(R.styleable.StrokeTextView_stroke_width, 0);
        strokeColor = a.getColor(R.styleable.StrokeTextView_stroke_color, 0);
        a.recycle();

        TextPaint paint = strokeView.getPaint();
        // 设置描边宽度
        paint.setStrokeWidth(strokeWidth);
        // 对文字只描边
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(strokeColor);
        // Gravity is copied once here; a later setGravity on this view does not reach the outline.
        strokeView.setGravity(getGravity());
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final CharSequence newText = strokeView.getText();
        if (null == newText || !newText.equals(getText())) {
            strokeView.setText(getText());
            // Requests another draw so the outline shows the new text.
            postInvalidate();
        }
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    protected void onDraw(Canvas canvas) {
        // Stroke first, then fill: a stroke is centered on the glyph edge, so the fill covers its
        // inner half and the outline shows around the letters.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
