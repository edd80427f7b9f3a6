/*
 * Lists the tasks the user has published, filtered by a mission status, a pay status and an item
 * type that each subclass sets in setFilter, with pull-to-refresh and load-more paging. initViews
 * applies the filter, builds the list and adapter, then starts the first fetch.
 * getPublishedMissions sends the id of the first or last shown item as a cursor, plus a direction
 * of 1 for refresh or 2 for load more, and merges the returned page into the adapter. The pager
 * registers with EventBus when constructed and unregisters in onDestroyView. Ending a task reloads
 * the finished list, and a reward updates one shown task in place.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.EndTaskEvent;
import com.ralrilor.app.hunter.event.RewardEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.adpters.PublishTaskAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public abstract class PublishTaskBase extends BasePager {
    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;
    PublishTaskAdapter adapter;
    protected List<ItemTask> list;
    protected int itemType;
    protected int missionStatus;
    protected int payStatus;
    TextView emptyTip;

    public PublishTaskBase(@NonNull BaseActivity activity, IPagerHandler iPagerHandler) {
        super(activity, iPagerHandler);
        // Registering here is paired with the unregister in onDestroyView, so events reach this
        // pager only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_publish;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // This must run before the adapter is created below, because itemType is passed to the
        // adapter's constructor; missionStatus and payStatus are read again on every request.
        setFilter();
        swipeLayout = v.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(() -> {
            // Load-more is switched off while a pull refresh is in flight, and either callback of
            // that refresh switches it back on.
            adapter.setEnableLoadMore(false);
            getPublishedMissions(false);
        });
        recyclerView = v.findViewById(R.id.rv_list);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        list = new ArrayList<>();
        adapter = new PublishTaskAdapter(list, itemType);
        View emptyView = mActivity.getLayoutInflater().inflate(R.layout.wrap_employer_empty, null);
        emptyTip = emptyView.findViewById(R.id.tv_tip);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Load-more passes true, which makes getFlagId pick the last shown item as the cursor.
        adapter.setOnLoadMoreListener(() -> getPublishedMissions(true), recyclerView);
        getPublishedMissions(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromBus(EndTaskEvent event) {
        if (event == null)
            return;
        // Only the pager with missionStatus 3 (the finished list) reloads when a task ends; the
        // other pagers ignore the event.
        if (missionStatus == 3)
            getPublishedMissions(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardEvent(RewardEvent event) {
        ItemTask item = null;
        // The first item with a matching mission id is taken; if none matches, the reward is
        // dropped.
        for (ItemTask i : adapter.getData()) {
            if (i.getMissionId() == event.getMissionId()) {
                item = i;
                break;
            }
        }

        if (item != null) {
            // The reward is added to the money already consumed, e.g. 50 plus a reward of 10 gives
            // 60, and only that row is redrawn.
            item.setConsumeMoney(item.getConsumeMoney() + event.getReward());
            adapter.updateItem(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public abstract void setFilter();

    /**
     * Returns the id of the last item for load more and of the first item for refresh, or 0 when
     * nothing is shown; e.g. with ids 30, 29, 28 a refresh sends 30 and a load more sends 28.
     */
    public Long getFlagId(boolean reverse) {
        if (adapter.getData().isEmpty()) return 0L;
        int position = reverse ? adapter.getData().size() - 1 : 0;
        return adapter.getData().get(position).getMissionId();
    }

    protected void getPublishedMissions(boolean isLoadmore) {
        NetworkManager.getPublishedMissions(getFlagId(isLoadmore), missionStatus, payStatus, isLoadmore ? 2 : 1, new BaseCallBack() {
            @Override
            public void onSuccess(@NonNull Call call, @NonNull Response response, @NonNull Object model) {
                RetDate retDate = (RetDate) model;
                List<ItemTask> missions = retDate.getList();
                int listSize = missions == null ? 0 : missions.size();
                boolean refresh =  !isLoadmore;
                if (refresh) {
                    // A refresh inserts the new page at the top, ahead of the items already shown,
                    // instead of replacing them.
                    adapter.addData(0, missions);
                } else if (listSize > 0){
                    adapter.addData(missions);
                }
                // A page of fewer than 20 items counts as the last one, and the refresh flag is
                // passed through. A full page of 20 keeps load-more open. A refresh of a list
                // already shown asks only for newer items, so its short page ends nothing.
                if (listSize < 20 && (isLoadmore || adapter.getData().size() == listSize)) {
                    // Example: on an empty list a refresh returning 7 items leaves 7 shown, 7
                    // equals 7, so loading ends; a refresh returning 3 on top of 10 leaves 13 and
                    // falls through to loadMoreComplete.
                    adapter.loadMoreEnd(refresh);
                } else {
                    adapter.loadMoreComplete();
                }
                if (!isLoadmore) {
                    swipeLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Response response, String errorMsg) {

                // The failure is reported to load-more in both modes; only a refresh also stops
                // the spinner, re-enables load-more and puts the failure text in the empty view.
                adapter.loadMoreFail();
                if (!isLoadmore) {
                    swipeLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    emptyTip.setText(mActivity.getString(R.string.network_tip_get_data_failed));
                }
            }
        });
    }
}
