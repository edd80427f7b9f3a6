/*
 * Generic RecyclerView adapter whose rows are defined by registered ICell objects instead of by
 * subclasses. For each position, the first cell whose isCurType accepts it supplies the view type
 * and binds the ComnHolder, and ComnHolder.getHolder builds holders from that view type.
 * registLoadMore adds a LoadMoreCell with one extra row at the end. Once the adapter is attached,
 * it also adds a LoadDataHandler scroll listener that marks the footer as loading and calls the
 * LoadMoreListener. updateDatas folds each page result into the list and the footer status.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralrilor.app.hunter.listener.ItemClickListener;
import com.ralrilor.app.hunter.listener.LoadMoreListener;
import com.ralrilor.app.hunter.ui.adpters.cells.ICell;
import com.ralrilor.app.hunter.ui.adpters.cells.LoadMoreCell;
import com.ralrilor.app.hunter.ui.view.LoadDataHandler;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的adapter，数据与各个view通过 Cell介入相关，避免不同列表的adapter过于冗余 可支持LoadMoreCell
 */
public class ComnAdapter<T> extends RecyclerView.Adapter<ComnHolder> {
    private Context context;
    private List<T> datas;
    /**
     * Checked in registration order; the first matching cell wins.
     */
    private List<ICell> cells;
    private LoadMoreCell loadMoreCell;
    /**
     * Set on attach; until then getHolderByPos returns null.
     */
    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    private LoadDataHandler loadDataHandler;

    public ComnAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ComnAdapter(Context context, @NonNull List<T> datas) {
        this.context = context;
        this.datas = datas;
        this.cells = new ArrayList<>();
    }

    /**
     * registLoadMore must run before the adapter is attached, or no scroll listener is added.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (loadMoreListener != null) {
            this.loadDataHandler = new LoadDataHandler() {
                @Override
                public void loadData() {
                    updateFooter(LoadMoreCell.LOADING);
                    loadMoreListener.loadMore();
                }
            };
            this.recyclerView.addOnScrollListener(loadDataHandler);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The attachment's load-more listener goes with it; a new attachment adds its own.
        if (loadDataHandler != null) {
            recyclerView.removeOnScrollListener(loadDataHandler);
        }
    }

    /**
     * findViewHolderForLayoutPosition gives null for a position that is not currently laid out, so
     * callers must expect null.
     */
    public ComnHolder getHolderByPos(int pos) {
        return recyclerView != null
                ? (ComnHolder) recyclerView.findViewHolderForLayoutPosition(pos)
                : null;
    }

    public ComnAdapter<T> setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
        return this;
    }

    public ItemClickListener getItemListener() {
        return itemListener;
    }

    private ItemClickListener itemListener;

    /**
     * Appends the load-more cell after any cells already registered, and getItemCount adds its one
     * row.
     */
    public ComnAdapter<T> registLoadMore(int loadMoreViewId, LoadMoreListener loadMoreListener) {
        this.loadMoreCell = new LoadMoreCell(loadMoreViewId);
        this.cells.add(loadMoreCell);
        this.loadMoreListener = loadMoreListener;
        return this;
    }

    /**
     * No effect unless registLoadMore has been called.
     */
    public ComnAdapter<T> updateFooter(int status) {
        if (loadMoreCell != null) {
            loadMoreCell.updateFooter(this, status);
        }
        return this;
    }

    /**
     * Does nothing before attachment or without load more registered.
     */
    public ComnAdapter<T> setLoadMore(boolean loading) {
        if (loadDataHandler != null) {
            loadDataHandler.setLoading(loading);
        }
        return this;
    }

    /**
     * null means the load failed, an empty list means the end, and anything else is added. An
     * index from 0 to the current size inserts there (size appends, 0 prepends). Any other index,
     * such as -1, replaces the list with newDatas itself.
     */
    public ComnAdapter<T> updateDatas(List<T> newDatas, int index, boolean isNotify) {

        int status;
        if (newDatas == null) {
            status = LoadMoreCell.LOAD_FAILED;
        } else if (newDatas.size() == 0) {
            status = LoadMoreCell.LOAD_NO_MORE;
        } else {
            if (index >= 0 && index <= this.datas.size()) {
                this.datas.addAll(index, newDatas);
            } else {
                this.datas = newDatas;
            }
            status = LoadMoreCell.LOAD_FINISH;
        }

        // The loading flag is left set only for LOAD_NO_MORE; failure and success both clear it.
        if (status != LoadMoreCell.LOAD_NO_MORE) {
            setLoadMore(false); // 结束加载状态
        }
        // With isNotify the refresh goes through the load-more cell's updateFooter; otherwise the
        // whole list is notified.
        if (isNotify) {
            updateFooter(status);
        } else {
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Empties the same list object rather than replacing it.
     */
    public ComnAdapter<T> clearDatas() {
        setLoadMore(false); // 结束加载状态
        this.datas.clear();
        notifyDataSetChanged();
        return this;
    }

    public ComnAdapter<T> regist(@NonNull ICell cell) {
        cells.add(cell);
        return this;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * viewType is the value getItemViewType took from ComnUtil.getLayoutId for the matching cell.
     */
    @Override
    public ComnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ComnHolder.getHolder(context, viewType, parent, this);
    }

    @Override
    public void onBindViewHolder(ComnHolder holder, int position) {
        ICell cell = getCell(position);
        if (cell != null) {
            cell.bindViewHolder(position, holder, this);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the load-more cell, the last one at position datas.size().
        return loadMoreCell != null ? datas.size() + 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        ICell cell = getCell(position);
        if (cell != null) {
            return ComnUtil.getLayoutId(cell);
        } else {
            Logger.e("the positon =" + position + " can not find the ICell");
            // Falls back to the default type 0 when no cell claims the position.
            return super.getItemViewType(position);
        }
    }

    /**
     * Linear scan in registration order; returns null when no cell matches.
     */
    public ICell getCell(int position) {
        for (ICell cell : cells) {
            if (cell.isCurType(position, this)) {
                return cell;
            }
        }
        return null;
    }
}
