/*
 * Shows a paged list of market tasks for one mission type, split by three tabs that getTabType
 * maps to query types 1, 2 and 3. refreshTasks clears the list, resets page to 0 and requests the
 * first page; the adapter's load-more hook then requests the following pages, and each accepted
 * answer advances page. Both paths capture the tab at request time and drop answers whose tab no
 * longer matches, and load-more answers must also match the page. Tab clicks and swipe-to-refresh
 * call refreshTasks directly, while initData does so only on its first call. Tapping an item opens
 * a detail fragment chosen by mission type.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.listener.ItemClickListener;
import com.ralrilor.app.hunter.listener.LoadMoreListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.cells.ICell;
import com.ralrilor.app.hunter.ui.adpters.cells.TaskHallOtherCell;
import com.ralrilor.app.hunter.ui.adpters.cells.TaskHallShareCell;
import com.ralrilor.app.hunter.ui.fragment.TaskOtherDetailFragment;
import com.ralrilor.app.hunter.ui.fragment.TaskShareDetailFragment;
import com.ralrilor.app.hunter.utils.ClickUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 任务大厅，市场任务分page
 * 包括：全部、可领取、进行中
 */
public class TaskHallMarketPager extends BasePager implements View.OnClickListener {
    SwipeRefreshLayout refreshLayout;
    private TextView tabAll, tabPickup, tabRunning;
    private TextView selectedTab;
    private RecyclerView taskList;
    /**
     * Held only for mission types 0 and 2, so onDestroyView can unregister it.
     */
    private TaskHallOtherCell otherCell;

    /**
     * Set by the first initData and never cleared here, so later initData calls do nothing.
     */
    private boolean loading;
    /**
     * Page size sent with every request, from both the refresh and the load-more path.
     */
    private final int pageSize = 20;
    /**
     * This is the next page index to request. 0 marks the first page of the current tab; every
     * accepted answer with tasks, or with none, advances it; a failed request leaves it.
     */
    int page;
    private int colorSelected;
    private int colorNormal;
    /**
     * Fixed for the pager's life; it picks the cell type, the request filter and the detail
     * fragment.
     */
    private int missionType;

    /**
     * Callbacks pass false to updateDatas for page 0 answers and true for later pages.
     */
    ComnAdapter<ItemTask> adapter;

    public TaskHallMarketPager(@NonNull BaseActivity activity, IPagerHandler handler, int missionType) {
        super(activity, handler);

        colorSelected = mActivity.getResources().getColor(R.color.myTask_item_type_text);
        colorNormal = mActivity.getResources().getColor(R.color.taskhall_text);

        this.missionType = missionType;

        // Types 0 and 2 share TaskHallOtherCell, 1 and 3 use TaskHallShareCell, and any other type
        // registers a null cell.
        ICell icell = null;
        switch (missionType) {
            case 0:
            case 2:
                otherCell = new TaskHallOtherCell(missionType);
                icell = otherCell;
                break;
            case 1:
                icell = new TaskHallShareCell();
                break;
            case 3:
                icell = new TaskHallShareCell();
                break;
            default:
                icell = null;
                break;
        }

        // taskList is used here, so it must already be bound; only initViews assigns it.
        taskList.setAdapter(adapter = new ComnAdapter<ItemTask>(mActivity)
                .regist(icell)
                .registLoadMore(5, new LoadMoreListener() {
                    @Override
                    public void loadMore() {
                        // The tab and page are captured at request time. A response that arrives
                        // after the user switched tabs or refreshed is dropped, so its items don't
                        // land in the new list.
                        final int tabType = getTabType();
                        final int requestedPage = page;
                        NetworkManager.employerMissionHall(page, TaskHallMarketPager.this.missionType, tabType, pageSize, new BaseCallBack() {
                            @Override
                            public void onSuccess(Call call, Response response, Object object) {
                                RetDate retDate = (RetDate) object;
                                List<ItemTask> list = retDate != null ? retDate.getList() : null;
                                if (tabType == getTabType() && requestedPage == page) {
                                    // With page still 0 this answer is the first page, so the
                                    // refresh spinner is stopped as well.
                                    if (page == 0) {
                                        refreshLayout.setRefreshing(false);
                                        adapter.updateDatas(list, adapter.getDatas().size(), false);
                                    } else {
                                        adapter.updateDatas(list, adapter.getDatas().size(), true);
                                    }
                                    page++;
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, String errorMsg) {
                                // The page stays, so the next load asks for it again.
                                if (tabType == getTabType() && requestedPage == page) {
                                    if (page == 0) {
                                        refreshLayout.setRefreshing(false);
                                        adapter.updateDatas(null, adapter.getDatas().size(), false);
                                    } else {
                                        adapter.updateDatas(null, adapter.getDatas().size(), true);
                                    }
                                }
                            }
                        });
                    }
                })
                .setItemListener(new ItemClickListener() {
                    @Override
                    public void onClick(View v, RecyclerView.ViewHolder vh, int pos) {
                        // Repeated taps on the same view id in quick succession are ignored.
                        if(!ClickUtil.isFastClick(v.getId()))
                        {
                            TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_any_task_details");
                            // pos indexes the adapter's data list; a null entry opens nothing.
                            ItemTask task = adapter.getDatas().get(pos);
                            if (task != null) {
                                Bundle data = new Bundle();
                                // The detail screen gets the mission id and type, entrance 1 and
                                // the list position.
                                data.putLong("mytask_missionid", task.getMissionId());
                                data.putInt("mytask_missiontype", TaskHallMarketPager.this.missionType);
                                data.putInt("hunter_viewentrance", 1);
                                data.putInt("pager_position", pos);

                                // Types 0 and 2 open the other-task detail and type 1 the
                                // share-task detail.
                                switch (TaskHallMarketPager.this.missionType) {
                                    case 0:
                                        mActivity.switchFragment(TaskOtherDetailFragment.class, data);
                                        break;
                                    case 1:
                                        mActivity.switchFragment(TaskShareDetailFragment.class, data);
                                        break;
                                    case 2:
                                        mActivity.switchFragment(TaskOtherDetailFragment.class, data);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onLongClick(View v, RecyclerView.ViewHolder vh, int pos) {
                        return false;
                    }
                }));
    }

    @Override
    public void initData() {
        // Only the first call starts a load; later reloads come from tab clicks or swipes.
        if (!loading) {
            loading = true;
            refreshTasks();
        }
    }

    private void refreshTasks() {
        // Posted to the refresh layout's queue, so the clear, the page reset and the tab capture
        // happen when it runs, not at the call.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                adapter.clearDatas();
                page = 0;
                final int tabType = getTabType();
                NetworkManager.employerMissionHall(page, missionType, tabType, pageSize, new BaseCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response, Object object) {
                        RetDate retDate = (RetDate) object;
                        List<ItemTask> list = retDate != null ? retDate.getList() : null;
                        // Only the tab is checked here, not the page; answers for a tab left since
                        // the request are dropped.
                        if (tabType == getTabType()) {
                            // When page is still 0 this fills the cleared list and ends the
                            // spinner.
                            if (page == 0) {
                                refreshLayout.setRefreshing(false);
                                adapter.updateDatas(list, adapter.getDatas().size(), false);
                            } else {
                                adapter.updateDatas(list, adapter.getDatas().size(), true);
                            }
                            page++;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, String errorMsg) {
                        // The page stays, so the next load asks for it again.
                        if (tabType == getTabType()) {
                            if (page == 0) {
                                refreshLayout.setRefreshing(false);
                                adapter.updateDatas(null, adapter.getDatas().size(), false);
                            } else {
                                adapter.updateDatas(null, adapter.getDatas().size(), true);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only types 0 and 2 created otherCell, so it is null for the rest.
        if (otherCell != null) {
            otherCell.unRegist();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_taskhall_market;
    }

    @Override
    protected void initViews(View view) {
        tabAll = view.findViewById(R.id.tv_left);
        tabPickup = view.findViewById(R.id.tv_middle);
        tabRunning = view.findViewById(R.id.tv_right);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        taskList = view.findViewById(R.id.rv_tasks);

        tabAll.setOnClickListener(this);
        tabPickup.setOnClickListener(this);
        tabRunning.setOnClickListener(this);
        // The All tab starts selected, so the first load queries type 1; tab colors change only
        // once another tab is picked.
        selectedTab = tabAll;

        // Swipe reloads from page 0 on the current tab.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTasks();
            }
        });

        taskList.setFocusable(false);
        taskList.setFocusableInTouchMode(false);
        taskList.setHasFixedSize(true);
        taskList.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // The event is counted on every tap, but the list reloads only when the tab
                // changes.
                TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_all");
                if (selectedTab != tabAll) {
                    selectedTab = tabAll;
                    updateTabs();
                }
                break;
            case R.id.tv_middle:
                TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_pickup_condition_satisfied");
                if (selectedTab != tabPickup) {
                    selectedTab = tabPickup;
                    updateTabs();
                }
                break;
            case R.id.tv_right:
                TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_running");
                if (selectedTab != tabRunning) {
                    selectedTab = tabRunning;
                    updateTabs();
                }
                break;
        }
    }

    /**
     * 更新标签选中颜色并重新加载任务
     */
    private void updateTabs() {
        // The selected tab gets the selected color and the other two the normal one, then the list
        // reloads for the new tab.
        if (selectedTab != null) {
            selectedTab.setTextColor(colorSelected);
            if (selectedTab != tabAll) {
                tabAll.setTextColor(colorNormal);
            }
            if (selectedTab != tabPickup) {
                tabPickup.setTextColor(colorNormal);
            }
            if (selectedTab != tabRunning) {
                tabRunning.setTextColor(colorNormal);
            }
        }
        refreshTasks();
    }

    /**
     * 所有、可领取、进行中查询对应类型：1,2,3
     */
    final int getTabType() {
        // A null tab counts as All, so this gives 1 before initViews sets one.
        return selectedTab == null || selectedTab == tabAll ? 1 : selectedTab == tabPickup ? 2 : 3;
    }
}
