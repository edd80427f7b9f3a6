/*
 * Draws one day of a sign-in reward strip per position, reading the SignMission list held by the
 * adapter. update replaces that list and stores the signed-day count, level info and sign
 * availability, then refreshes. bindViewHolder reads those stored fields, so update has to run
 * before bound rows reflect the current state.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import android.view.View;
import android.widget.ImageView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.SignLevelInfo;
import com.ralrilor.app.hunter.network.response.entity.SignMission;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.ui.view.RewardView;

import java.util.List;

@LayoutId(R.layout.item_daily_sign)
public class DailySignCell implements ICell<SignMission> {
    /**
     * Count of days already signed; positions below it show as taken.
     */
    private int signedDays;
    private SignLevelInfo levelInfo;
    private boolean signAvailable;

    /**
     * The adapter's list is cleared and refilled first, and all three fields are stored before
     * notifyDataSetChanged, so every rebind sees the new rewards together with the new state.
     */
    public void update(boolean signAvailable, ComnAdapter<SignMission> adapter, int signedDays, SignLevelInfo levelInfo, List<SignMission> dayRewards) {
        adapter.getDatas().clear();
        adapter.getDatas().addAll(dayRewards);
        this.signedDays = signedDays;
        this.levelInfo = levelInfo;
        this.signAvailable = signAvailable;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(int position, ComnHolder holder, ComnAdapter<SignMission> adapter) {
        ImageView divider = holder.getView(R.id.iv_divider);
        RewardView rewardView = holder.getView(R.id.rv_reward);

        // Only the last item hides its divider.
        divider.setVisibility(position == adapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);

        rewardView.setRewardType(1);
        SignMission dayReward = adapter.getDatas().get(position);
        if (dayReward != null) {
            // The day label is one-based: position 0 shows day 1.
            rewardView.setBottomInfo(String.format(holder.mContext.getString(R.string.daily_reward_day), position + 1));
            // With zero signed days and signing available, every day shows as taken; otherwise a
            // signedDays of 3 marks positions 0, 1 and 2 as taken.
            if (signedDays == 0 && signAvailable)
                rewardView.setTaken(true);
            else
                rewardView.setTaken(position < signedDays);
            // The hint is handled only when levelInfo exists and its reward multiplier is above 1.
            // Position signedDays - 1, the latest signed day, then shows the level and multiplier,
            // and other positions hide the hint. When levelInfo is null or the multiplier is 1 or
            // less, hint visibility is left as it was.
            if (null != levelInfo && levelInfo.getRewardTimes() > 1) {
                if (position + 1 == signedDays) {
                    rewardView.setHint(String.format(holder.mContext.getString(R.string.daily_sign_hint), levelInfo.getLevel(), levelInfo.getRewardTimes()));
                } else {
                    rewardView.setHintVisiable(false);
                }
            }

            rewardView.setCoin(dayReward.getHunterCoin());
        }
    }

    @Override
    public boolean isCurType(int position, ComnAdapter<SignMission> adapter) {
        return true;
    }
}
