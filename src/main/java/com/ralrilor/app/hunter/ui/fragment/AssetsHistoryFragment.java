/*
 * Shows a paged list of cash or coin bill records, chosen by the "assets_history_type" argument.
 * initView attaches an adapter over the bills list and a LoadDataHandler scroll listener that
 * requests more pages. It then sets the title and loads the first page. Each load sets the footer
 * to LOADING and queries NetworkManager with an anchor bill id and a mode of 1 or 2. Records go to
 * the adapter on success, and the footer shows LOAD_FAILED on error. The withdraw type only sets a
 * title; no loader runs for it, either at start or on scroll.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.BillInfo;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.adpters.AssetsHistoryAdapter;
import com.ralrilor.app.hunter.ui.adpters.BaseAdapter;
import com.ralrilor.app.hunter.ui.view.LoadDataHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AssetsHistoryFragment extends BaseFragment {

    /**
     * AssetsFragment passes these values under "assets_history_type".
     */
    public static final int TYPE_CASH_HISTORY = 1;
    public static final int TYPE_COIN_HISTORY = 2;
    public static final int TYPE_WITHDRAW_HISTORY = 3;
    int historyType;

    private RecyclerView historyList;
    private AssetsHistoryAdapter historyAdapter;
    /**
     * The same list instance is handed to the adapter. getLastBillId reads its first or last entry
     * as the paging anchor.
     */
    private List<BillInfo> bills = new ArrayList<>();
    private LoadDataHandler loadDataHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets_history;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getInt returns 0 when the key is absent. Zero matches no type, so neither a title nor a
        // load would happen.
        historyType = arguments.getInt("assets_history_type");
        historyList = view.findViewById(R.id.assets_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(layoutManager);
        historyAdapter = new AssetsHistoryAdapter(getContext(), bills, historyType);
        historyList.setAdapter(historyAdapter);
        // The handler is kept in a field so the response callbacks can clear its loading state.
        // Scroll-triggered loads always pass isMore = true.
        historyList.addOnScrollListener(
                (loadDataHandler = new LoadDataHandler() {
                    @Override
                    public void loadData() {
                        switch (historyType) {
                            case TYPE_CASH_HISTORY:
                                loadCashHistory(true);
                                break;
                            case TYPE_COIN_HISTORY:
                                loadCoinHistory(true);
                                break;
                        }
                    }
                })
        );
        // At most 10 scrapped views of view type 0 are kept in the pool for reuse.
        historyList.getRecycledViewPool().setMaxRecycledViews(0, 10);
        historyAdapter.notifyDataSetChanged();

        switch (historyType) {
            case TYPE_CASH_HISTORY:
                titleBar.setTitle(R.string.assets_inout_history_cash);
                loadCashHistory(false);
                break;
            case TYPE_COIN_HISTORY:
                titleBar.setTitle(R.string.assets_inout_history_coin);
                loadCoinHistory(false);
                break;
            case TYPE_WITHDRAW_HISTORY:
                titleBar.setTitle(R.string.assets_withdraw_history);
                break;
        }
    }

    /**
     * isMore selects the paging anchor and mode. For more rows it sends the oldest listed bill id
     * with mode 2; for the first page it sends the first bill id, or 0 when empty, with mode 1.
     */
    final void loadCashHistory(boolean isMore) {
        historyAdapter.updateFooter(BaseAdapter.FootViewHolder.LOADING);
        NetworkManager.cashBillDetailInfo(getLastBillId(isMore), isMore? 2: 1, new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object object) {
                RetDate retDate = (RetDate) object;
                List<BillInfo> billInfos = retDate.getList();
                // showLoadFailed also requires mActivity, so when the activity is gone this branch
                // changes nothing on screen.
                if (AssetsHistoryFragment.this.mActivity != null) {
                    historyAdapter.updateFooterWithData(billInfos);
                    // Clearing the loading flag lets the scroll handler request the next page
                    // again.
                    loadDataHandler.setLoading(false);
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, String message) {
                showLoadFailed();
            }
        });
    }

    /**
     * Same flow as loadCashHistory, but against the coin bill endpoint.
     */
    final void loadCoinHistory(boolean isMore) {
        historyAdapter.updateFooter(BaseAdapter.FootViewHolder.LOADING);
        NetworkManager.coinBillDetailInfo(getLastBillId(isMore), isMore? 2: 1, new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object object) {
                RetDate retDate = (RetDate) object;
                List<BillInfo> billInfos = retDate.getList();
                if (AssetsHistoryFragment.this.mActivity != null) {
                    historyAdapter.updateFooterWithData(billInfos);
                    loadDataHandler.setLoading(false);
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, String message) {
                showLoadFailed();
            }
        });
    }

    /**
     * Clears the loading state so scrolling can retry, then shows the failed footer. Both steps
     * are skipped when the fragment has no activity.
     */
    private void showLoadFailed() {
        if (AssetsHistoryFragment.this.mActivity != null) {
            loadDataHandler.setLoading(false);
            historyAdapter.updateFooter(BaseAdapter.FootViewHolder.LOAD_FAILED);
        }
    }

    /**
     * Returns 0 for an empty list. Otherwise it returns the last entry's id for isMore and the
     * first entry's id for a first load. For ids [50, 49, 48], a more-load anchors at 48 and a
     * first load at 50.
     */
    private Long getLastBillId(boolean isMore) {
        return bills.isEmpty() ? Long.valueOf(0L): bills.get(isMore? bills.size() - 1: 0).getId();
    }

}
