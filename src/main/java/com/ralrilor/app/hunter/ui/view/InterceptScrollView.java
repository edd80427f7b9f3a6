/*
 * Scroll view that can be told to take every touch for itself, keeping it from its children;
 * setIntercept returns the view for chained calls.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView {
    private boolean intercept;

    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, normal scroll interception decides.
        return intercept ? true : super.onInterceptTouchEvent(ev);
    }

    public InterceptScrollView setIntercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }
}
