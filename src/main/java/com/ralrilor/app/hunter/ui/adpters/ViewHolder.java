/*
 * Holds one list row: it caches child views by id, keeps one untyped data object for the bound
 * row, and forwards clicks and long clicks on the whole row to an ItemClickListener together with
 * its layout position. Its setters return the holder, so calls can be chained while binding.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.hunter.listener.ItemClickListener;

public class ViewHolder extends BaseAdapter.BodyViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * This cache is filled lazily by getView, so each id that resolves to a view is looked up with
     * findViewById only once.
     */
    private SparseArray<View> views;
    private ItemClickListener itemClickListener;

    /**
     * This slot is untyped: getCurData casts to whatever type the caller assigns it to, so a wrong
     * type fails with ClassCastException at that assignment.
     */
    private Object curData;
    public void setCurData(Object object) {
        curData = object;
    }

    @SuppressWarnings("unchecked")
    public <D>D getCurData() {
        return (D)curData;
    }

    @Override
    public void bindView(int groupPos) {
        super.bindView(groupPos);
    }

    public ViewHolder setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * The row is inflated with attachToRoot false, so the parent supplies layout params without
     * the view being added to it.
     */
    public static ViewHolder getHolder(Context context, int resId, ViewGroup parent){
        return new ViewHolder(context, LayoutInflater.from(context).inflate(resId, parent,false));
    }

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The row root itself is the target for both plain clicks and long clicks.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        views = new SparseArray<View>();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The cast is unchecked, so an id bound to an unexpected view type fails with
     * ClassCastException where the result is used. An id that finds no view is cached as null and
     * looked up again on the next call.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (null == view) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextAndColor(int viewId, String text, int color) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /**
     * The target must be a TextView, even though only setBackgroundResource is called on it.
     */
    public ViewHolder setBackgroundRes(int viewId, int resId) {
        TextView tv = getView(viewId);
        tv.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setImageDraw(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setIsCheck(int viewId, boolean isCheck) {
        CheckBox cb = getView(viewId);
        cb.setChecked(isCheck);
        return this;
    }
    /***点击事件*/
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while updates are pending.
            itemClickListener.onClick(v, this, getLayoutPosition());
        }
    }
    /***长按事件*/
    @Override
    public boolean onLongClick(View v) {
        if(itemClickListener != null){
            itemClickListener.onLongClick(v, this, getLayoutPosition());
        }
        // Returning true consumes the long press whether or not a listener is set, so no plain
        // click follows it.
        return true;
    }
}
