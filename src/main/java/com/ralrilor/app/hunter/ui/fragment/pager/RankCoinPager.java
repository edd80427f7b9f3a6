/*
 * Earnings leaderboard pager. It fetches the coin ranking in one request and shows the rows with
 * RankCoinCell. Its bottom row shows the user's own avatar, nickname, valid amount, rank and
 * generation and level. Each successful response reveals the bottom bar, stores currentHunter and
 * updates the list. It then fills the self row, checks for emptiness and stops the spinner, in
 * that order. A failed request hides the self row but keeps its space, and stops the spinner.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.ralrilor.app.hunter.GlideApp;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RankHunter;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.cells.RankCoinCell;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Desc 收益榜
 */

public class RankCoinPager extends RankBasePager<RankHunter> {

    public RankCoinPager(@NonNull BaseActivity activity, IPagerHandler iPagerHandler) {
        super(activity, iPagerHandler);
    }

    @Override
    public void getRankList(boolean isLoadmore) {
        // No cursor or page is sent to the server; isLoadmore only reaches the adapter update.
        NetworkManager.getCoinRank(new BaseCallBack( mActivity) {
            @Override
            public void onSuccess(@NonNull Call call, @NonNull Response response, @NonNull Object model) {
                RetDate retDate = (RetDate) model;
                cl_rank_bottom.setVisibility(View.VISIBLE);
                currentHunter = retDate.getCurrentHunter();
                adapter.updateDatas(retDate.getList(), -1, isLoadmore);
                // The self row is filled before the emptiness check, so for an empty list
                // checkIsEmpty hides the row that setSelfRankInfo has just shown.
                setSelfRankInfo();
                checkIsEmpty();
                srl_refresh.setRefreshing(false);
            }
            @Override
            public void onError(@NonNull Call call, @NonNull Response response, String errorMsg) {
                onRequestFailed();
                srl_refresh.setRefreshing(false);

            }
        });
    }

    @Override
    public ComnAdapter<RankHunter> getAdapter() {
        return new ComnAdapter<RankHunter>(mActivity)
                .regist(new RankCoinCell());
    }

    @Override
    public void checkIsEmpty() {
        // The test is true only when the list is null or empty, and in that case getFlag also
        // returns 0; the do-task prompt replaces the list and the self row.
        if (getFlag(true) == 0 && (adapter.getDatas() == null ||adapter.getDatas().isEmpty())) {
            ((View)doTask.getParent()).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((View)portrait.getParent()).setVisibility(View.GONE);
        } else {
            // A list that has entries again is shown in place of the empty row.
            ((View)doTask.getParent()).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelfRankInfo() {
        if (currentHunter != null) {
            ((View)portrait.getParent()).setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            // The default portrait covers loading, a failed load and a null avatar, and the image
            // is cropped to a circle.
            options.centerCrop().placeholder(R.drawable.defaut_portrait).error(R.drawable.defaut_portrait).fallback(R.drawable.defaut_portrait).circleCrop();
            GlideApp.with(mActivity).load(currentHunter.getAvatar()).apply(options).into(portrait);
            name.setText(currentHunter.getNickname());
            amount.setText(String.format(mActivity.getString(R.string.count_coin), ComnUtil.formatCoin(currentHunter.getValidAmount())));
            // A value of 1 means the user is ranked; the server rank is one-based, so rank 2
            // becomes order 1, which shows the second medal and the text "2". Otherwise the number
            // is made INVISIBLE so the row keeps its layout.
            if (currentHunter.getIsInRankingList() == 1) {
                notInList.setVisibility(View.GONE);
                orderNum.setVisibility(View.VISIBLE);
                setOrderNum(currentHunter.getRank() - 1);
            } else {
                notInList.setVisibility(View.VISIBLE);
                orderNum.setVisibility(View.INVISIBLE);
            }
            // Shows the generation label and the level name joined by " | ".
            generationLevel.setText(ResourceUtil.getGenerationByCode(currentHunter.getGeneration()) + " | " + currentHunter.getLevelName());
        }
    }

    /**
     * INVISIBLE rather than GONE, so the bottom bar keeps the row's space after a failure.
     */
    protected void onRequestFailed() {
        ((View)portrait.getParent()).setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the valid amount of the last row (reverse) or the first row, and 0 when the list is
     * null or empty.
     */
    protected double getFlag(boolean reverse) {
        if (adapter.getDatas() == null || adapter.getDatas().isEmpty())
            return 0;
        int position = reverse ? adapter.getDatas().size() - 1 : 0;
        return adapter.getDatas().get(position).getValidAmount();
    }


}
