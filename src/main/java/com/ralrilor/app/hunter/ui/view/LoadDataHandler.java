/*
 * Scroll listener that calls loadData once when a downward scroll comes to rest at the bottom of a
 * RecyclerView; further calls wait until setLoading(false) clears the flag.
 */
package com.ralrilor.app.hunter.ui.view;

import android.support.v7.widget.RecyclerView;

public abstract class LoadDataHandler extends RecyclerView.OnScrollListener {
    private boolean                 loading;
    private int                     scrollDy;

    public LoadDataHandler() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the latest delta is kept; a positive value means the last movement went down the
        // list.
        scrollDy = dy;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (scrollDy > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Direction 1 asks whether any content remains below.
            if (!recyclerView.canScrollVertically(1)) {
                // 重置 scrollDy
                scrollDy = 0;
                if (!loading) {
                    loading = true;
                    loadData();
                }
            }
        }
    }

    public abstract void loadData();

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
