/*
 * Extends a TextView with up to four compound drawables whose pixel sizes come from layout
 * attributes, plus a separate click listener for each drawable. Construction reads the drawables
 * and sizes, then sizes and shows them through setBoundAndDraws; updateDrawable later swaps single
 * sides while keeping the stored sizes. onTouchEvent matches a down event to a side by comparing
 * its position with the padding plus the stored drawable's bound width or height.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

public class DrawableTextView extends TextView {
    /**
     * Drawable currently shown on each side; kept so updateDrawable can redraw one side without
     * losing the others, and so onTouchEvent can read their bounds.
     */
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableRight;
    private Drawable drawableBottom;

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Requested pixel sizes per side, read from attributes; 0, the default when the attribute is
     * absent, makes setDrawableBounds use the drawable's minimum size instead.
     */
    private int leftWidth;
    private int leftHeight;

    private int topWidth;
    private int topHeight;

    private int rightWidth;
    private int rightHeight;

    private int bottomWidth;
    private int bottomHeight;

    private void loadAttributes(@Nullable AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            // Attributes absent from the layout give null drawables and 0 sizes; getDimension
            // returns pixels as a float, and the cast truncates it, so 24.6 px becomes 24.
            typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DrawableTextView);
            drawableLeft = typedArray.getDrawable(R.styleable.DrawableTextView_drawable_left);
            leftWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_left_width, 0f);
            leftHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_left_height, 0f);

            drawableTop = typedArray.getDrawable(R.styleable.DrawableTextView_drawable_top);
            topWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_top_width, 0f);
            topHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_top_height, 0f);

            drawableRight = typedArray.getDrawable(R.styleable.DrawableTextView_drawable_right);
            rightWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_right_width, 0f);
            rightHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_right_height, 0f);

            drawableBottom = typedArray.getDrawable(R.styleable.DrawableTextView_drawable_bottom);
            bottomWidth = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_bottom_width, 0f);
            bottomHeight = (int) typedArray.getDimension(R.styleable.DrawableTextView_drawable_bottom_height, 0f);
        } finally {
            // The array is recycled even if a read throws, and only after every value has been
            // copied out of it.
            if (typedArray != null)
                typedArray.recycle();
        }
        // Sizing runs after the finally block because all widths and heights must be loaded before
        // any bounds are set.
        setBoundAndDraws(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * Replaces all four sides at once, so a null argument clears that side, unlike updateDrawable.
     * Bounds are set first because setCompoundDrawables draws each drawable at its existing
     * bounds.
     */
    public void setBoundAndDraws(Drawable dl, Drawable dt, Drawable dr, Drawable db) {
        drawableLeft = setDrawableBounds(dl, leftWidth, leftHeight);
        drawableTop = setDrawableBounds(dt, topWidth, topHeight);
        drawableRight = setDrawableBounds(dr, rightWidth, rightHeight);
        drawableBottom = setDrawableBounds(db, bottomWidth, bottomHeight);
        setCompoundDrawables(dl, dt, dr, db);
    }

    /**
     * Each non-null argument is sized for its side, stored and shown next to the stored drawables
     * of the other three sides; a null argument makes no call.
     */
    public void updateDrawable(Drawable dl, Drawable dt, Drawable dr, Drawable db) {
        Drawable d;
        if (null != dl) {
            // The field is updated before the call, so later branches in the same call pass the
            // new drawable for this side.
            d = drawableLeft = setDrawableBounds(dl, leftWidth, leftHeight);
            setCompoundDrawables(d, drawableTop, drawableRight, drawableBottom);
        }
        if (null != dt) {
            d = drawableTop = setDrawableBounds(dt, topWidth, topHeight);
            setCompoundDrawables(drawableLeft, d, drawableRight, drawableBottom);
        }
        if (null != dr) {
            d = drawableRight = setDrawableBounds(dr, rightWidth, rightHeight);
            setCompoundDrawables(drawableLeft, drawableTop, d, drawableBottom);
        }
        if (null != db) {
            d = drawableBottom = setDrawableBounds(db, bottomWidth, bottomHeight);
            setCompoundDrawables(drawableLeft, drawableTop, drawableRight, d);
        }
    }

    /**
     * Sets bounds from the origin and returns the same drawable, or null unchanged. Each dimension
     * falls back on its own: width 0 and height 32 on a drawable with minimum width 20 gives
     * bounds 20 by 32.
     */
    private static Drawable setDrawableBounds(Drawable d, int width, int height) {
        if (null != d) {
            d.setBounds(0, 0, width == 0 ? d.getMinimumWidth() : width, height == 0 ? d.getMinimumHeight() : height);
        }
        return d;
    }

    public Drawable getDrawLeft() {
        return drawableLeft;
    }

    public Drawable getDrawTop() {
        return drawableTop;
    }

    public Drawable getDrawRight() {
        return drawableRight;
    }

    public Drawable getDrawBottom() {
        return drawableBottom;
    }

    private OnClickListener leftClickListener;
    private OnClickListener topClickListener;
    private OnClickListener rightClickListener;
    private OnClickListener bottomClickListener;

    public void setDrawLeftClickListener(OnClickListener listener) {
        leftClickListener = listener;
    }

    public void setDrawTopClickListener(OnClickListener listener) {
        topClickListener = listener;
    }

    public void setDrawRightClickListener(OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setDrawBottomClickListener(OnClickListener listener) {
        bottomClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is checked, so a listener fires as soon as the finger touches,
        // before any up or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With left padding 8 and a drawable 24 wide, a down at any x up to 32 counts as a
                // touch on the left drawable.
                if (leftClickListener != null && drawableLeft != null
                        && event.getX() <= (getPaddingLeft() + drawableLeft.getBounds().width())) {
                    leftClickListener.onClick(this);
                }
                // The four checks are independent, so a down in a corner can fire two listeners,
                // for example both left and top.
                if (topClickListener != null && drawableTop != null
                        && event.getY() <= (getPaddingTop() + drawableTop.getBounds().height())) {
                    topClickListener.onClick(this);
                }
                // Right and bottom areas are measured back from the far edge: width 300, right
                // padding 8 and a drawable 24 wide give x from 268.
                if (rightClickListener != null && drawableRight != null
                        && event.getX() >= (getWidth() - getPaddingRight() - drawableRight.getBounds().width())) {
                    rightClickListener.onClick(this);
                }
                if (bottomClickListener != null && drawableBottom != null
                        && event.getY() >= (getHeight() - getPaddingBottom() - drawableBottom.getBounds().height())) {
                    bottomClickListener.onClick(this);
                }
                break;
        }

        // The event still reaches the TextView, so its own click handling runs as well as any
        // drawable listener.
        return super.onTouchEvent(event);
    }

}
