/*
 * Shows a paged list of a user's past employers and fetches further pages as the list is scrolled.
 * initViews builds the RecyclerView and adapter and hooks the adapter's load-more callback to
 * requestHistoryEmployers. initData makes the first request. Each successful response posts the
 * relation counts it carries over EventBus, appends its items and advances the page index. An
 * empty first page replaces the list with an inflated placeholder that leads to the task hall.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.RelationCountEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RelationEmployer;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.TotalSizeVo;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;
import com.ralrilor.app.hunter.ui.adpters.EmployerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryEmployerPager extends BasePager {

    private String userId;
    /**
     * Set on the first initData call so that later calls neither request the first page again nor
     * append it a second time.
     */
    private boolean dataRequested;

    public HistoryEmployerPager(@NonNull BaseActivity activity, IPagerHandler handler, String userId) {
        super(activity, handler);
        this.userId = userId;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.pager_history_employer;
    }
    @Override
    protected void initViews(View view) {
        takenTaskStub = view.findViewById(R.id.sv_taken_task);
        employerList = view.findViewById(R.id.rv_history_employers);
        employerList.setHasFixedSize(true);
        employerList.setLayoutManager(new LinearLayoutManager(mActivity));

        employers = new ArrayList<>();
        adapter = new EmployerAdapter();
        // The adapter calls requestHistoryEmployers whenever the user scrolls to the footer; the
        // request always uses the current value of page.
        adapter.setOnLoadMoreListener(this::requestHistoryEmployers, employerList);
        employerList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (!dataRequested) {
            dataRequested = true;
            requestHistoryEmployers();
        }
    }

    private RecyclerView employerList;

    /**
     * Zero-based index of the next page to fetch. It rises only after a non-empty success, so a
     * failed or empty request leaves it unchanged and a retry asks for the same page.
     */
    private int page = 0;

    private List<RelationEmployer> employers;
    private EmployerAdapter adapter;

    private ViewStub takenTaskStub;

    private void requestHistoryEmployers() {
        NetworkManager.getHistoryEmployer(userId, page, new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object t) {
                RetDate retDate = (RetDate) t;
                // Counts are posted only when they are nonzero, so a zero count sends no event and
                // subscribers keep whatever value they last received.
                if (retDate.getTotalSizeVo() != null) {
                    TotalSizeVo totalSizeVo = retDate.getTotalSizeVo();
                    if (totalSizeVo.getFamilyMemberSize() != 0)
                        EventBus.getDefault().post(new RelationCountEvent(RelationCountEvent.FAMILY_TYPE, totalSizeVo.getFamilyMemberSize()));
                    if (totalSizeVo.getHistoryEmployerSize() != 0)
                        EventBus.getDefault().post(new RelationCountEvent(RelationCountEvent.EMPLOYER_TYPE, totalSizeVo.getHistoryEmployerSize()));
                }

                // The placeholder appears only when the first page arrives as a non-null, empty
                // list; a null list on page 0 leaves the RecyclerView visible and only ends
                // loading.
                if (page == 0 && retDate.getList() != null
                        && retDate.getList().isEmpty()) {
                    employerList.setVisibility(View.GONE);
                    View stubView = takenTaskStub.inflate();
                    stubView.findViewById(R.id.tv_receive_task).setOnClickListener(v -> {
                        mActivity.startActivity(new Intent(mActivity, TaskHallActivity.class));
                        // Finishing here means Back from the task hall does not return to this
                        // empty screen.
                        mActivity.finish();
                    });
                }

                List<RelationEmployer> list = retDate.getList();
                int size = list == null ? 0 : list.size();
                if (size > 0) {
                    adapter.addData(list);
                    // A page with fewer than 20 items is taken as the last one. For example, 20
                    // items on page 0 call loadMoreComplete and move page to 1; 7 items on page 1
                    // call loadMoreEnd(false) and move page to 2. The argument is true only on the
                    // first page, which in this adapter library hides the end footer instead of
                    // showing it.
                    if (size < 20) {
                        adapter.loadMoreEnd(page == 0);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    page++;
                } else {
                    // A null or empty list ends paging without advancing page.
                    adapter.loadMoreEnd(page == 0);
                }
            }

            @Override
            public void onError(Call call, Response response, String errMsg) {
                // The footer offers a retry, which asks for the same page again.
                adapter.loadMoreFail();
            }
        });
    }
}
