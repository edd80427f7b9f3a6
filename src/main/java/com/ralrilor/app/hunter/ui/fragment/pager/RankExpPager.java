/*
 * Experience leaderboard pager. It fetches the exp ranking in one request and shows the rows with
 * RankExpCell. Its bottom row shows the user's level icon, nickname, exp, rank and generation and
 * level. A successful response is dropped when the activity is finishing or destroyed. Otherwise
 * the response reveals the bottom bar and stores currentHunter, then updates the list, fills the
 * self row, checks for emptiness and stops the spinner. A failed request hides the self row but
 * keeps its space, and stops the spinner.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.view.View;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RankHunter;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.cells.RankExpCell;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Desc 经验榜
 */

public class RankExpPager extends RankBasePager<RankHunter> {

    public RankExpPager(@NonNull BaseActivity activity, IPagerHandler iPagerHandler) {
        super(activity, iPagerHandler);
    }

    @Override
    public void getRankList(boolean isLoadmore) {
        // The callback gets this pager, while the coin pager passes the activity; isLoadmore is
        // not sent to the server.
        NetworkManager.getExpRank(new BaseCallBack(this) {
            @Override
            public void onSuccess(@NonNull Call call, @NonNull Response response, @NonNull Object model) {
                RetDate retDate = (RetDate) model;
                // The cast above still runs first. Returning here skips every view update once the
                // screen is closing; the error callback has no such check.
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
                cl_rank_bottom.setVisibility(View.VISIBLE);
                currentHunter = retDate.getCurrentHunter();
                adapter.updateDatas(retDate.getList(), -1, isLoadmore);


                setSelfRankInfo();
                // As in the coin ranking, the emptiness check runs after the self row is filled
                // and hides that row when the list is empty.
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
                .regist(new RankExpCell());
    }

    @Override
    public void checkIsEmpty() {
        // The test is true only for a null or empty list, when getFlag also returns 0; the list
        // and self row then give way to the do-task prompt.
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
            // The portrait slot shows the drawable for the user's level, not an avatar.
            portrait.setImageDrawable(ResourceUtil.getLevelDraw(currentHunter.getLevel()));
            name.setText(currentHunter.getNickname());
            amount.setText(String.format(mActivity.getString(R.string.count_exp), ComnUtil.formatExp(currentHunter.getExp())));
            // A value of 1 means ranked; rank 3 becomes order 2, the third medal with text "3".
            // Otherwise the number stays INVISIBLE to keep the layout.
            if (currentHunter.getIsInRankingList() == 1) {
                notInList.setVisibility(View.GONE);
                orderNum.setVisibility(View.VISIBLE);
                setOrderNum(currentHunter.getRank() - 1);
            } else {
                notInList.setVisibility(View.VISIBLE);
                orderNum.setVisibility(View.INVISIBLE);
            }
            generationLevel.setText(ResourceUtil.getGenerationByCode(currentHunter.getGeneration()) + " | " + currentHunter.getLevelName());
        }
    }

    /**
     * INVISIBLE keeps the self row's space in the bottom bar after a failure.
     */
    protected void onRequestFailed() {
        ((View)portrait.getParent()).setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the exp of the last row (reverse) or the first row, and 0 when the list is null or
     * empty.
     */
    protected long getFlag(boolean reverse) {
        if (adapter.getDatas() == null || adapter.getDatas().isEmpty())
            return 0L;
        int position = reverse ? adapter.getDatas().size() - 1 : 0;
        return adapter.getDatas().get(position).getExp();
    }
}
