/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. Shows a guide's page over the activity's window, and takes it off when
 * removed.
 */
package com.app.hubert.guide.core;

import android.view.ViewGroup;

public class Controller {

    private final Builder builder;
    private GuideLayout current;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        current = new GuideLayout(builder.activity, builder.page, this);
        decor().addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private ViewGroup decor() {
        return (ViewGroup) builder.activity.getWindow().getDecorView();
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
