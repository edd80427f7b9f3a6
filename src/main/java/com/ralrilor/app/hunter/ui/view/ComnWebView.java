/*
 * Extends WebView so that each scroll change is passed on as a pixel delta to one optional
 * callback. The callback is set with setOnScrollChangedCallback and replaced by the next call;
 * with none set, scrolling only does what WebView does.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling to an OnScrollChangedCallback.
 */
public class ComnWebView extends WebView {

    public interface OnScrollChangedCallback {
        /**
         * dx and dy: how far the page moved since the last report, in pixels.
         */
        void onScroll(int dx, int dy);
    }

    private OnScrollChangedCallback onScrollChangedCallback;

    public ComnWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // l and t are the new scroll offsets, oldl and oldt the previous ones. A page scrolled
            // down from 100 to 160 reports dx 0 and dy 60, and scrolling back up gives a negative
            // dy.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }
}
