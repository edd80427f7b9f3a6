/*
 * Gives RecyclerView items a fixed top gap, starting from a chosen adapter position.
 */
package com.ralrilor.app.hunter.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    /**
     * Defaults to 0, so every item gets the gap until setStartPos is called; a view with no
     * adapter position (-1) gets none.
     */
    private int startPos;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Add top margin to every item from startPos on
        int pos = parent.getChildAdapterPosition(view);
        if (pos >= startPos)
            outRect.top = space;
    }

    public SpaceItemDecoration setStartPos(int pos) {
        this.startPos = pos;
        return this;
    }
}
