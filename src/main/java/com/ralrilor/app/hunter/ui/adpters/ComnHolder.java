package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.listener.ItemClickListener;

/**
 * Row holder of ComnAdapter. Clicks on the row, and on the children registered with
 * addOnClickListener, go to the adapter's ItemClickListener with the clicked view and the layout
 * position; child views are looked up once and cached.
 */
public class ComnHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public Context mContext;
    private ComnAdapter adapter;
    private SparseArray<View> views = new SparseArray<>();

    /**
     * The view type of ComnAdapter is the cell's layout id, so it is inflated here.
     */
    public static ComnHolder getHolder(Context context, int layoutId, ViewGroup parent, ComnAdapter adapter) {
        return new ComnHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false), adapter);
    }

    public ComnHolder(Context context, View itemView, ComnAdapter adapter) {
        super(itemView);
        this.mContext = context;
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ComnHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ComnHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = adapter.getItemListener();
        if (listener != null) {
            listener.onClick(v, this, getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ItemClickListener listener = adapter.getItemListener();
        return listener != null && listener.onLongClick(v, this, getLayoutPosition());
    }
}
