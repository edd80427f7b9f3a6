/*
 * Callback for clicks and long clicks on a RecyclerView item, passing the clicked view, its
 * ViewHolder and its position.
 */
package com.ralrilor.app.hunter.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {
    void onClick(View view, RecyclerView.ViewHolder viewHolder, int position);

    boolean onLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
}
