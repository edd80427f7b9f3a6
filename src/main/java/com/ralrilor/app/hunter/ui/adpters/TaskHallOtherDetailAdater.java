/*
 * Shows the partners of a task hall entry as a ranked list with reward, nickname and a circular
 * avatar, hiding the click count column. A partner's rank is its position in the adapter data. The
 * first three positions get a badge background and the main level text color; all the others get
 * white text and no badge.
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

public class TaskHallOtherDetailAdater extends BaseQuickAdapter<TaskPartner, BaseViewHolder> {

    public TaskHallOtherDetailAdater() {
        super(R.layout.item_taskhall_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPartner item) {

        // indexOf scans the data and returns the first equal entry, so duplicate entries all show
        // the first one's rank.
        int rankingIndex = mData.indexOf(item);

        TextView tvRanking = helper.getView(R.id.order_number);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        TextView tvName = helper.getView(R.id.tv_name);

        tvAmount.setText(String.format(mContext.getResources().getString(R.string.taskhall_reward_coin), ComnUtil.formatCoin(item.getReward())));
        tvName.setText(item.getNickname());

        // Example: index 1 maps to shape_rank_2 and shows "2", while index 5 maps to 0, so the
        // badge is cleared and both texts turn white.
        if (getRankBackground(rankingIndex) == 0){
            tvRanking.setBackground(null);
            tvAmount.setTextColor(mContext.getResources().getColor(R.color.white));
            tvName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else{

            tvAmount.setTextColor(mContext.getResources().getColor(R.color.main_level_tv_color));
            tvName.setTextColor(mContext.getResources().getColor(R.color.main_level_tv_color));
            tvRanking.setBackgroundResource(getRankBackground(rankingIndex));
        }
        // Displayed ranks start at 1, one above the zero-based index.
        tvRanking.setText(String.valueOf(rankingIndex + 1));

        RequestOptions options = new RequestOptions();
        // The default portrait covers the loading state, a failed load and a null avatar; the
        // image is center-cropped and then cropped to a circle.
        options.centerCrop().placeholder(R.drawable.defaut_portrait).error(R.drawable.defaut_portrait).fallback(R.drawable.defaut_portrait).circleCrop();
        Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.iv_portrait));
        helper.getView(R.id.tv_click_count).setVisibility(View.GONE);

    }

    /**
     * Maps a zero-based rank to a badge drawable for the top three. Every other value, including
     * -1 from a failed indexOf, yields 0, which convert treats as a signal to clear the
     * background.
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
