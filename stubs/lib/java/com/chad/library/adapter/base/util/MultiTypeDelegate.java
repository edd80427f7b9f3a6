/*
 * Stand-in for the RecyclerView adapter library (com.chad.library.adapter.base): own code written
 * for this project from its callers. Picks a row's layout from the type that the subclass gives
 * its item.
 */
package com.chad.library.adapter.base.util;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** The type of one item, for the adapter. */
    public final int typeOf(T item) {
        return getItemType(item);
    }

    /** The layout registered for a type, for the adapter. */
    public final int layoutOf(int type) {
        return layouts.get(type);
    }
}
