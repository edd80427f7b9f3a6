/*
 * Constraint layout that can be told to take every touch for itself, keeping it from its children;
 * setIntercept returns the layout for chained calls.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptCL extends ConstraintLayout {
    private boolean intercept;

    public InterceptCL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptCL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, normal interception decides.
        return intercept ? true : super.onInterceptTouchEvent(ev);
    }

    public InterceptCL setIntercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }
}
