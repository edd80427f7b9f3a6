/*
 * Adapts rows for ComnAdapter: getHolder inflates a cell layout, and the constructor wires the
 * holder to the adapter's item listener. Views registered with addOnClickListener send their
 * clicks to the holder itself, which passes them on. Calls can be chained, because
 * addOnClickListener returns the holder.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of ComnAdapter: a ViewHolder whose clicks, on the row and on the children registered
 * with addOnClickListener, go to the adapter's ItemClickListener.
 */
public class ComnHolder extends ViewHolder {

    /**
     * Same context as the one given to the ViewHolder superclass, kept public so that cell code
     * can reach resources.
     */
    public Context mContext;

    /**
     * The view type of ComnAdapter is the cell's layout id, so it is inflated here.
     */
    public static ComnHolder getHolder(Context context, int layoutId, ViewGroup parent, ComnAdapter adapter) {
        // Inflating with the parent gives the row its layout params, and attachToRoot false leaves
        // adding the row to its parent to the list itself.
        return new ComnHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false), adapter);
    }

    public ComnHolder(Context context, View itemView, ComnAdapter adapter) {
        super(context, itemView);
        this.mContext = context;
        // The listener the adapter holds at this moment is passed once, when the holder is built.
        setItemClickListener(adapter.getItemListener());
    }

    public ComnHolder addOnClickListener(int viewId) {
        // The view must exist in the cell's layout. Its clicks go to this holder, e.g.
        // holder.addOnClickListener(idA).addOnClickListener(idB).
        getView(viewId).setOnClickListener(this);
        return this;
    }
}
