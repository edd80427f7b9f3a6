/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. Shows a guide's pages one after the other over the activity's
 * window, and takes the guide off after its last page or when removed.
 */
package com.app.hubert.guide.core;

import android.view.ViewGroup;

public class Controller {

    private final Builder builder;
    private int pageIndex;
    private GuideLayout current;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.pages.isEmpty()) {
            return;
        }
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private ViewGroup decor() {
        return (ViewGroup) builder.activity.getWindow().getDecorView();
    }

    private void showPage(int index) {
        pageIndex = index;
        current = new GuideLayout(builder.activity, builder.pages.get(index), this);
        decor().addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The next page, or off after the last one.
     */
    void showNextPage() {
        if (pageIndex + 1 < builder.pages.size()) {
            decor().removeView(current);
            showPage(pageIndex + 1);
        } else {
            remove();
        }
    }

    /**
     * Takes the guide off the screen; a guide already off stays so and is not reported again.
     */
    public void remove() {
        if (current == null) {
            return;
        }
        decor().removeView(current);
        current = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
