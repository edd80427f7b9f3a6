/*
 * Lists withdrawal records in a RecyclerView and shows their summed amount, requesting older pages
 * when the LoadDataHandler scroll listener calls loadData. loadRecords picks a cursor id from
 * records, shows a loading footer and calls NetworkManager.withdrawRecordDetailInfo. On success it
 * hands the returned list to the adapter and clears the handler's loading flag. On error, or with
 * a null mActivity, it clears the flag and shows a failed footer.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.WithdrawRecord;
import com.ralrilor.app.hunter.ui.adpters.BaseAdapter;
import com.ralrilor.app.hunter.ui.adpters.WithdrawRecordAdapter;
import com.ralrilor.app.hunter.ui.view.LoadDataHandler;
import com.ralrilor.app.hunter.utils.ComnUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WithdrawRecordFragment extends BaseFragment {

    private RecyclerView historyList;
    private WithdrawRecordAdapter adapter;
    private TextView amountText;
    /**
     * Given to the adapter and read by loadRecords for cursor ids; this class never adds to it
     * directly.
     */
    private List<WithdrawRecord> records = new ArrayList<>();
    private LoadDataHandler loadDataHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_record;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        historyList = root.findViewById(R.id.assets_history);
        amountText = root.findViewById(R.id.tv_amount);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(llm);

        adapter = new WithdrawRecordAdapter(getContext(), records);
        historyList.setAdapter(adapter);
        // Keeping a reference to the handler lets both callback paths clear its loading flag after
        // a reply.
        historyList.addOnScrollListener(loadDataHandler = new LoadDataHandler() {
            @Override
            public void loadData() {
                loadRecords(true);
            }
        });

        RecyclerView.RecycledViewPool pool = historyList.getRecycledViewPool();
        // Allows up to ten recycled views of view type 0 to be kept for reuse.
        pool.setMaxRecycledViews(0, 10);

        adapter.notifyDataSetChanged();

        titleBar.setTitle(R.string.assets_withdraw_history);
        // On a first visit records is empty, so this request sends cursor 0 with mode 1.
        loadRecords(false);
    }

    final void loadRecords(boolean loadmore){
        adapter.updateFooter(BaseAdapter.FootViewHolder.LOADING);
        // Cursor 0 is sent when nothing is loaded. Otherwise load-more takes the last record's id
        // and a refresh takes the first record's id: with ids 9, 8, 7 loaded, load-more sends 7
        // and a refresh sends 9.
        Long cursorId = 0L;
        if(!records.isEmpty()){
            int index = loadmore ? (records.size()-1):0;
            cursorId = records.get(index).getId();
        }

        // 2 pages older records, 1 fetches the newest
        NetworkManager.withdrawRecordDetailInfo(cursorId, loadmore ? 2 : 1, new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object responseObject) {
                RetDate ret = (RetDate) responseObject;
                // When mActivity is null, the adapter is skipped and the error path runs instead.
                if(mActivity != null) {
                    adapter.updateFooterWithData(ret.getList());
                    loadDataHandler.setLoading(false);
                } else {
                    showLoadError();
                }
                // The sum is scaled by 0.01 before formatting, so 5000 displays as "+ " followed
                // by formatCoin(50.0).
                amountText.setText("+ " + ComnUtil.formatCoin(0.01 * ret.getSumAmount()));
            }

            @Override
            public void onError(Call call, Response response, String msg) {
                showLoadError();
            }
        });
    }

    /**
     * Does nothing when mActivity is null. Otherwise it clears the loading flag so the handler can
     * request again, and shows the failed footer.
     */
    private void showLoadError(){
        if(mActivity != null) {
            loadDataHandler.setLoading(false);
            adapter.updateFooter(BaseAdapter.FootViewHolder.LOAD_FAILED);
        }
    }
}
