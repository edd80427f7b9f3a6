/*
 * A reward tile that inflates its layout into itself and is set up through chained setters. Each
 * setter returns this. setRewardType picks the background and the default name. The count setters
 * put a formatted amount into the reward_count string: the double coin and long exp amounts go
 * through ComnUtil formatting, while the int coin amount uses plain String.valueOf. setTaken,
 * setBottomInfo and the hint setters change the state, label and hint text.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.utils.ComnUtil;

public class RewardView extends FrameLayout {

    /**
     * Values for setRewardType; any other value leaves the background and name as they are.
     */
    public static final int TYPE_COIN = 1;
    public static final int TYPE_EXP = 2;

    private TextView countText;
    private TextView nameText;
    private TextView hintText;
    private ConstraintLayout rewardBackground;

    /**
     * There is no context-only constructor, so the view is built from XML or with an explicit
     * attribute set.
     */
    public RewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Lets child views draw outside this frame's bounds.
        setClipChildren(false);
        // Inflating with this as the parent attaches the layout here, and the returned view is
        // this frame.
        View view = View.inflate(context, R.layout.wrap_comn_reward, this);
        rewardBackground = view.findViewById(R.id.cl_reward_bg);
        countText = view.findViewById(R.id.tv_reward_count);
        nameText = view.findViewById(R.id.tv_reward_name);
        hintText = view.findViewById(R.id.tv_hint);
    }

    public RewardView setRewardType(int type) {

        if (type == TYPE_COIN) {
            rewardBackground.setBackgroundResource(R.drawable.selector_reward_coin);
            nameText.setText(R.string.reward_coin);
        } else if (type == TYPE_EXP) {
            rewardBackground.setBackgroundResource(R.drawable.selector_reward_exp);
            nameText.setText(R.string.reward_exp);
        }

        return this;
    }

    public RewardView setCoin(double coinCount) {
        countText.setText(String.format(getContext().getResources().getString(R.string.reward_count), ComnUtil.formatCoin(coinCount)));
        return this;
    }

    /**
     * The overload is chosen by the argument's static type. setCoin(5) uses String.valueOf, while
     * setCoin(5.0) goes through formatCoin.
     */
    public RewardView setCoin(int coinCount) {
        countText.setText(String.format(getContext().getResources().getString(R.string.reward_count), String.valueOf(coinCount)));
        return this;
    }

    public RewardView setExp(long exp) {
        countText.setText(String.format(getContext().getResources().getString(R.string.reward_count), ComnUtil.formatExp(exp)));
        return this;
    }

    public RewardView setTaken(boolean taken) {
        // Taken puts the background in the disabled state, which its selector drawable is drawn
        // from.
        rewardBackground.setEnabled(!taken);
        return this;
    }

    public RewardView setBottomInfo(String rewardInfo) {
        // Overwrites the name set by setRewardType, so call this after it.
        nameText.setText(rewardInfo);
        return this;
    }

    public RewardView setHint(String hintName) {
        hintText.setText(hintName);
        hintText.setVisibility(VISIBLE);
        return this;
    }

    public RewardView setHintVisiable(boolean visible) {
        // Uses INVISIBLE, so the hint keeps its space in the layout when hidden; setHint shows it
        // again.
        hintText.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }
}
