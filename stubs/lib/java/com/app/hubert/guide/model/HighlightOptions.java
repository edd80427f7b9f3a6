/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. What goes with a lit view: the listener of a touch on it, and
 * the layout shown beside it.
 */
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {

    private final View.OnClickListener onClickListener;
    private final RelativeGuide relativeGuide;

    private HighlightOptions(Builder builder) {
        this.onClickListener = builder.onClickListener;
        this.relativeGuide = builder.relativeGuide;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public static class Builder {
        private View.OnClickListener onClickListener;
        private RelativeGuide relativeGuide;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            this.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(this);
        }
    }
}
