/*
 * Base for leaderboard pagers. It shows a ranked list through a subclass-supplied ComnAdapter,
 * with pull-to-refresh and a bottom row that holds the current user's own rank. initViews wires
 * the list, the refresh layout and the bottom-row views, then calls refresh. refresh shows the
 * spinner and asks the subclass for the first page. Subclasses fill currentHunter and the list
 * from their own request. They then fill the bottom row in setSelfRankInfo and toggle the empty
 * state in checkIsEmpty, all through the protected fields declared here.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.RankHunter;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;

public abstract class RankBasePager<T> extends BasePager {
    protected RecyclerView recyclerView;
    protected ComnAdapter<T> adapter;
    protected SwipeRefreshLayout srl_refresh;
    protected Button doTask;
    protected ImageView portrait;
    protected TextView name;
    protected TextView amount;
    protected TextView orderNum;
    protected TextView generationLevel;
    protected ConstraintLayout cl_rank_bottom;
    protected RankHunter currentHunter;
    protected TextView notInList;
    public RankBasePager(@NonNull BaseActivity activity, IPagerHandler iPagerHandler) {
        super(activity, iPagerHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_rank;
    }

    @Override
    protected void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv_rank);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        // The adapter is built once per view by the subclass and kept in the field that the
        // subclasses' callbacks fill.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);


        srl_refresh = v.findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this::refresh);


        /**最底下的自己在榜单上的排名**/
        doTask = v.findViewById(R.id.btn_do_task);
        // Opens the task hall and finishes the current activity, so Back does not return to this
        // ranking screen.
        doTask.setOnClickListener(v1 -> {
            mActivity.startActivity(new Intent(mActivity, TaskHallActivity.class));
            mActivity.finish();
        });
        portrait = v.findViewById(R.id.iv_portrait);
        name = v.findViewById(R.id.tv_name);
        amount = v.findViewById(R.id.tv_amount);
        orderNum = v.findViewById(R.id.order_number);
        notInList = v.findViewById(R.id.tv_not_in_list);
        cl_rank_bottom = v.findViewById(R.id.cl_rank_bottom);
        generationLevel = v.findViewById(R.id.tv_generation_level);


        refresh();
    }

    public abstract ComnAdapter<T> getAdapter();

    /**
     * The order is zero-based: 0, 1 and 2 map to the three medal images, and any other order
     * returns 0, which clears the background.
     */
    protected int getOrderImage(int order) {
        int imageRes = 0;
        if (order == 0)
            imageRes = R.drawable.rank_1;
        else if (order == 1)
            imageRes = R.drawable.rank_2;
        else if (order == 2)
            imageRes = R.drawable.rank_3;
        return imageRes;
    }

    protected void setOrderNum(int order) {
        orderNum.setBackgroundResource(getOrderImage(order));
        // The shown number is one-based, e.g. order 4 shows "5" with no medal behind it.
        orderNum.setText(String.valueOf(order + 1));
    }

    public void refresh() {
        // Posting to the layout's queue runs the spinner and the request on the UI thread after
        // the current call returns, not inline.
        srl_refresh.post(() -> {
            srl_refresh.setRefreshing(true);
            getRankList(false);
        });
    }

    /**
     * Subclasses call this after each successful load to swap between the list and the do-task
     * prompt.
     */
    public abstract void checkIsEmpty();

    /**
     * Subclasses fill the bottom row from currentHunter here, after storing it from the response.
     */
    public abstract void setSelfRankInfo();

    /**
     * The flag is handed on to the adapter update, where it chooses between replacing and
     * appending rows.
     */
    public abstract void getRankList(boolean isLoadmore);


}
