/*
 * Reports reaching the bottom of a ScrollView, once per load cycle, through a listener.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private OnScrollToBottomListener scrollListener;
    /**
     * Latch set when the listener fires; the caller must pass false to setLoadMore before another
     * bottom reach is reported.
     */
    private boolean loadMore;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // A clamped Y with a positive scroll means the content hit its bottom limit; clamping at
        // the top has scrollY 0 and is ignored.
        if (scrollY > 0) {
            if (scrollListener != null && clampedY && !loadMore) {
                loadMore = true;
                scrollListener.onScrollBottom();
            }
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        scrollListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * 监听者，用于监听是否已经滚动到底部
     */
    public interface OnScrollToBottomListener {
        void onScrollBottom();
    }
}
