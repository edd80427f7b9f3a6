/*
 * Base RecyclerView adapter that lays rows out as optional head rows, then one row per item in
 * mList, then a loading footer. Subclasses create head and body holders through
 * onCreateBodyViewHolder and bind by adapter position. The adapter owns the footer: curStatus
 * holds the load state, updateFooter and updateFooterWithData change it, and the footer holder
 * turns it into a spinner or a message. setNoFoot drops the footer row.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.view.LVCircularRing;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 头部View Type
     */
    protected static final int HEAD_TYPE = 1;
    /**
     * 内容项View Type
     */
    protected static final int BODY_TYPE = 2;
    /**
     * FootView Type
     */
    protected static final int FOOT_TYPE = 3;
    /**
     * Load state shown by the footer, one of the FootViewHolder constants; it is read at every
     * footer bind.
     */
    public int curStatus =
        FootViewHolder.LOADING;
    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    /**
     * 头部数量
     */
    protected int HEAD_COUNT = 0;
    /**
     * FootView数量
     */
    protected int FOOT_COUNT = 1;

    /**
     * Keeps the caller's list object, so later appends by updateFooterWithData go into that same
     * list.
     */
    public BaseAdapter(Context context, List<T> mList) {
        this.mContext = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Head rows also go to onCreateBodyViewHolder, which tells them apart by viewType; an unknown
     * type returns null.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEAD_TYPE:
            case BODY_TYPE:
                holder = onCreateBodyViewHolder(parent, viewType);
                break;
            case FOOT_TYPE:
                holder = new FootViewHolder(mInflater.inflate(R.layout.wrap_foot_loading_view, parent, false));
            default:break;
        }
        return holder;
    }

    /**
     * 空的View Holder
     */
    static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected EmptyViewHolder() {super(null);}

        public static void doNothing() {}
    }

    public abstract BodyViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType);

    static class BodyViewHolder extends
        RecyclerView.ViewHolder {

        public BodyViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(int pos) {}
    }

    /**
     * 根据Position 判断类型是否是HeadView
     */
    protected boolean isHead(int pos) {
        // With HEAD_COUNT 2, positions 0 and 1 are heads.
        return HEAD_COUNT != 0 && pos < HEAD_COUNT;
    }

    /**
     * 根据Position 判断类型是否是FootView
     */
    protected boolean isFoot(int pos) {
        // With no heads, 3 items and one footer, position 3 and above is the footer.
        return FOOT_COUNT != 0 && pos >= mList.size() + HEAD_COUNT;
    }

    /**
     * Heads are checked before the footer; everything in between is body.
     */
    @Override public int getItemViewType(int position) {
        if (isHead(position)) {
            return HEAD_TYPE;
        } else if (isFoot(position)) {
            return FOOT_TYPE;
        }
        return BODY_TYPE;
    }

    /**
     * Body holders get the raw adapter position, head rows included. FootViewHolder is not a
     * BodyViewHolder, so it falls to the last branch.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder.doNothing();
        } else if (holder instanceof BodyViewHolder) {
            ((BodyViewHolder) holder).bindView(position);
        } else if (isFoot(position)) {
            ((FootViewHolder) holder).bindView();
        }
    }

    /**
     * For the case above this gives 0 + 3 + 1 = 4 rows.
     */
    @Override public int getItemCount() {
        return HEAD_COUNT + mList.size() + FOOT_COUNT;
    }

    /**
     * A repeated status is a no-op, so the list is refreshed only when the status actually
     * changes.
     */
    public void updateFooter(int type) {
        if (curStatus != type) {
            curStatus = type;
            notifyDataSetChanged();
        }
    }

    /**
     * 创建foot View Holder
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * LOAD_NO_MORE and LOAD_FINISH both show the no-more text; LOADING alone animates the
         * ring.
         */
        public static final int LOADING = 1;
        public static final int LOAD_NO_MORE = 2;
        public static final int LOAD_FAILED = 3;
        public static final int LOAD_FINISH = 4;
        public LVCircularRing circularring;
        public TextView loadingTip;

        public FootViewHolder(View itemView) {
            super(itemView);
            circularring = itemView.findViewById(R.id.lv_circularring);
            loadingTip = itemView.findViewById(R.id.tv_loading_tip);
        }

        /**
         * Each branch sets visibility and text again, since the same footer holder is reused
         * across states.
         */
        public void bindView() {
            switch (curStatus) {
                case LOAD_NO_MORE:
                    circularring.stopAnim();
                    circularring.setVisibility(View.GONE);
                    loadingTip.setText(R.string.mail_load_no_more);
                    break;
                case LOADING:
                    circularring.setVisibility(View.VISIBLE);
                    circularring.startAnim();
                    loadingTip.setText(R.string.mail_loading);
                    break;
                case LOAD_FAILED:
                    circularring.stopAnim();
                    circularring.setVisibility(View.GONE);
                    loadingTip.setText(R.string.mail_load_error);
                    break;
                case LOAD_FINISH:
                    circularring.stopAnim();
                    circularring.setVisibility(View.GONE);
                    loadingTip.setText(R.string.mail_load_no_more);
                default:break;
            }
        }
    }

    /**
     * A null or empty page means nothing more to load. Otherwise the page is appended and the
     * footer moves to LOAD_FINISH.
     */
    public void updateFooterWithData(List<T> data) {
        if (data != null && data.size() > 0) {
            mList.addAll(data);
            updateFooter(FootViewHolder.LOAD_FINISH);
        } else {
            updateFooter(FootViewHolder.LOAD_NO_MORE);
        }
    }

    /**
     * Removes the footer row from getItemCount and isFoot without sending any change notification.
     */
    public void setNoFoot() {
        FOOT_COUNT = 0;
    }
}
