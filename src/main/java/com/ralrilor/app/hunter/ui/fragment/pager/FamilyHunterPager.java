/*
 * Pages the family list for one user into a RecyclerView. initData starts the first load once, and
 * later pages come from the adapter's load-more callback. Each response appends rows, advances
 * pageIndex and posts the relation counts on the EventBus.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.RelationCountEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.TotalSizeVo;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.adpters.FamilyHunterAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <p>
 * EmployerFamily页面赏金猎人
 */

public class FamilyHunterPager extends BasePager {

    /**
     * Zero-based page to request next. It only advances after a non-empty page.
     */
    private int pageIndex = 0;
    private RecyclerView recyclerView;
    private FamilyHunterAdapter adapter;
    private String userId;
    /**
     * Keeps repeated initData calls from loading page 0 twice.
     */
    private boolean loaded;

    public FamilyHunterPager(@NonNull BaseActivity activity, IPagerHandler handler, String userId) {
        super(activity, handler);
        // userId is set after the base constructor has already run initViews, so only later loads
        // can use it.
        this.userId = userId;
    }

    @Override protected int getLayoutId() {
        return R.layout.pager_family_hunter;
    }

    @Override protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_family_hunters);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new FamilyHunterAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                loadFamily();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (!loaded) {
            loaded = true;
            loadFamily();
        }
    }

    private void loadFamily(){
        NetworkManager.getFamily(userId, pageIndex, new BaseCallBack<RetDate>() {
            @Override
            public void onSuccess(Call<CommonResponse<RetDate>> call, Response<CommonResponse<RetDate>> response, RetDate data) {
                if (data.getTotalSizeVo() != null) {
                    TotalSizeVo totalSizeVo = data.getTotalSizeVo();
                    // A count of zero is not posted, so listeners keep whatever value they had.
                    if (totalSizeVo.getFamilyMemberSize() != 0) {
                        EventBus.getDefault().post(new RelationCountEvent(RelationCountEvent.FAMILY_TYPE, totalSizeVo.getFamilyMemberSize()));
                    }

                    if (totalSizeVo.getHistoryEmployerSize() != 0) {
                        EventBus.getDefault().post(new RelationCountEvent(RelationCountEvent.EMPLOYER_TYPE, totalSizeVo.getHistoryEmployerSize()));
                    }
                }

                List familyList = data.getList();
                int size = familyList == null ? 0 : familyList.size();
                if (size > 0) {
                    adapter.addData(familyList);
                    // A page with fewer than 20 rows is taken as the last. For example, 20 rows on
                    // page 0 calls loadMoreComplete and moves to page 1; 7 rows there end loading
                    // with loadMoreEnd(false).
                    if (size < 20) {
                        // The argument is true only on the first page, where BaseQuickAdapter then
                        // hides the end footer for a list that fits on one page.
                        adapter.loadMoreEnd(pageIndex == 0);
                    } else {
                        adapter.loadMoreComplete();
                    }

                    pageIndex++;
                }else{
                    adapter.loadMoreEnd(pageIndex == 0);
                }
            }

            @Override
            public void onError(Call<CommonResponse<RetDate>> call, Response<CommonResponse<RetDate>> response, String errorMsg) {
                // pageIndex is unchanged, so the next load asks for the same page again.
                adapter.loadMoreFail();
            }
        });
    }
}
