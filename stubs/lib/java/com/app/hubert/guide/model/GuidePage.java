/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. The page of a guide: the view it lights up (one per page here) with its
 * options, and whether a touch anywhere else takes the guide off.
 */
package com.app.hubert.guide.model;

import android.view.View;

public class GuidePage {

    private View highlightView;
    private HighlightOptions highlightOptions;
    /**
     * Starts false in this stub, while the library's GuidePage is cancelable everywhere by
     * default.
     */
    private boolean everywhereCancelable;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * true: a touch outside the lit view takes the guide off.
     */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        // A second call replaces the lit view in this stub, while the library keeps every
        // highlight added to a page.
        highlightView = view;
        highlightOptions = options;
        return this;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public View getHighlightView() {
        return highlightView;
    }

    public HighlightOptions getHighlightOptions() {
        return highlightOptions;
    }
}
