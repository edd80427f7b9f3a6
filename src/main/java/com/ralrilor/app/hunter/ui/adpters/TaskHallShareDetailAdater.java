/*
 * Shows task partners as a ranked list with reward, nickname, a circular avatar and a visible
 * click count taken from each partner's times value. A partner's rank is its position in the
 * adapter data. The first three positions get a badge and the main level text color, and all
 * others get white text with no badge.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.TaskPartner;
import com.ralrilor.app.hunter.utils.ComnUtil;

public class TaskHallShareDetailAdater extends BaseQuickAdapter<TaskPartner, BaseViewHolder> {

    public TaskHallShareDetailAdater() {
        super(R.layout.item_taskhall_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPartner item) {

        TextView tvRanking = helper.getView(R.id.order_number);
        TextView tvRewardCoin = helper.getView(R.id.tv_amount);
        tvRewardCoin.setText(String.format(mContext.getResources().getString(
                R.string.taskhall_reward_coin), ComnUtil.formatCoin(item.getReward())));

        helper.setText(R.id.tv_name, item.getNickname());

        // indexOf finds the first equal entry, so duplicates share the first one's rank, and every
        // bind does a linear scan of the data.
        int rankingIndex = mData.indexOf(item);
        // Example: index 0 gives shape_rank_1 with the label "1", while index 4 gives 0, so the
        // badge is removed and both texts turn white.
        if (getRankBackground(rankingIndex) == 0){
            tvRanking.setBackground(null);
            tvRewardCoin.setTextColor(mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
        } else{
            tvRewardCoin.setTextColor(mContext.getResources().getColor(R.color.main_level_tv_color));
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.main_level_tv_color));
            tvRanking.setBackgroundResource(getRankBackground(rankingIndex));
        }
        tvRanking.setText(String.valueOf(rankingIndex + 1));

        RequestOptions options = new RequestOptions();
        // The default portrait is used while loading, on error and for a null avatar, and the
        // image ends up center-cropped inside a circle.
        options.centerCrop().placeholder(R.drawable.defaut_portrait).error(R.drawable.defaut_portrait).fallback(R.drawable.defaut_portrait).circleCrop();
        Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.iv_portrait));
        TextView clickView = helper.getView(R.id.tv_click_count);
        // The click count is made visible explicitly on every bind rather than relying on the
        // layout default.
        clickView.setVisibility(View.VISIBLE);
        clickView.setText(String.format(mContext.getResources().getString(
                R.string.taskhall_detail_item_click_count), item.getTimes()));

    }

    /**
     * Maps a zero-based rank to a badge drawable for the top three; ranks of 3 and above, and -1,
     * return 0, meaning no badge.
     */
    private static int getRankBackground(int rank) {

        if (rank == 0) {
            return R.drawable.shape_rank_1;
        }else if (rank == 1) {
            return R.drawable.shape_rank_2;
        } else if (rank == 2) {
            return R.drawable.shape_rank_3;
        }
        return 0;
    }


}
