/*
 * Lays out a row of tab views and draws a rounded bar under them that follows a bound ViewPager.
 * onMeasure adds room for the bar below the children and works out the slot width and the bar's
 * centred start; onPageScrolled moves the bar through scroll, and onPageSelected recolours the
 * text children. bind must run after the children exist, since it attaches a click listener to
 * each child present at that time. Page callbacks are passed on to an optional extra listener.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

public class Indicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    private int selectedColor;
    private int unselectedColor;

    private int indicatorWidth;
    private int indicatorHeight;
    private int startOffset;

    private int itemWidth;
    private int indicatorX;

    private int cornerRadius;
    private int viewHeight;

    private Paint        paint;
    private OnPageChangeListener pageListener;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Indicator);
            selectedColor = typedArray.getColor(R.styleable.Indicator_indicator_selected_color, getResources().getColor(R.color.black_333333));
            unselectedColor = typedArray.getColor(R.styleable.Indicator_indicator_unselected_color, getResources().getColor(R.color.black_333333));
            indicatorWidth = (int) typedArray.getDimension(R.styleable.Indicator_indicator_width, (int) getResources().getDimension(R.dimen.indicator_width));
            indicatorHeight = (int) typedArray.getDimension(R.styleable.Indicator_indicator_height, (int) getResources().getDimension(R.dimen.indicator_height));
            // Half the bar's height, so both ends are fully round.
            cornerRadius = indicatorHeight / 2;
        } finally {
            typedArray.recycle();
        }
        // A ViewGroup with no background skips onDraw; a transparent background makes the bar get
        // drawn.
        if (getBackground() == null)
            setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setColor(selectedColor);
        paint.setAntiAlias(true);
    }

    public void bind(@NonNull ViewPager vp) {
        viewPager = vp;
        vp.addOnPageChangeListener(this);
        for (int i = 0; i < getChildCount(); ++i) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is ignored until the pager has an adapter, and for children past its
                    // page count.
                    if (viewPager == null || viewPager.getAdapter() == null)
                        return;
                    if (index < viewPager.getAdapter().getCount()) {
                        if (viewPager.getCurrentItem() != index)
                            viewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height of the children row; the bar is drawn starting at this y.
        viewHeight = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Extra height for the bar, with the vertical padding counted again below it.
        int height = viewHeight + indicatorHeight + getPaddingBottom() + getPaddingTop();
        itemWidth = (width - getPaddingLeft() - getPaddingRight()) / getChildCount();
        // Content width 1080 with 4 children gives 270 per slot; a 40 px bar then starts at 270 /
        // 2 - 20 = 115 plus the left padding, centred in the first slot.
        startOffset = itemWidth / 2 - indicatorWidth / 2 + getPaddingLeft();
        setMeasuredDimension(width, height);
    }

    public void scroll(int position, float positionOffset) {
        // Shifts the centred start by whole slots plus the fraction of the current swipe: position
        // 1, offset 0.5 and slot 270 give 405 + startOffset.
        indicatorX = (int) ((position + positionOffset) * itemWidth) + startOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn in the extra band below the children row that onMeasure added.
        canvas.drawRoundRect(new RectF(indicatorX, viewHeight, indicatorX + indicatorWidth, viewHeight + indicatorHeight), cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scroll(position, positionOffset);
        if (pageListener != null)
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Only text children are recoloured; other views are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null || !(child instanceof TextView))
                continue;
            TextView view = (TextView) child;
            if (i != position)
                view.setTextColor(unselectedColor);
            else
                view.setTextColor(selectedColor);
        }
        if (pageListener != null)
            pageListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null)
            pageListener.onPageScrollStateChanged(state);
    }
}
