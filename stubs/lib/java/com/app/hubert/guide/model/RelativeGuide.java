/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. A layout shown beside a lit view, at gravity (Gravity.TOP,
 * BOTTOM or RIGHT), offset pixels further away from it (a negative offset pulls it back
 * over the view).
 */
package com.app.hubert.guide.model;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RelativeGuide {

    private final int layoutRes;
    private final int gravity;
    private final int offset;

    public RelativeGuide(int layoutRes, int gravity, int offset) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.offset = offset;
    }

    public View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Where the measured layout goes beside target (both in the parent's coordinates), kept
     * inside the parent along the side it runs.
     */
    public Rect place(View layout, Rect target, int parentWidth, int parentHeight) {
        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();
        int left = Math.max(0, Math.min(target.left, parentWidth - width));
        int top = Math.max(0, Math.min(target.top, parentHeight - height));
        switch (gravity) {
            case Gravity.TOP:
                top = target.top - offset - height;
                break;
            case Gravity.BOTTOM:
                top = target.bottom + offset;
                break;
            // Any gravity other than TOP and BOTTOM, LEFT included, lands on the right in this
            // stub, while the library also places a guide to the left.
            default: // Gravity.RIGHT
                left = target.right + offset;
                break;
        }
        return new Rect(left, top, left + width, top + height);
    }
}
