/*
 * Runs when the coin layout finishes growing in. It keeps the coin visible, then queues a delayed
 * shrink of the same layout that hands off to CoinHideListener.
 */
package com.ralrilor.app.hunter.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class CoinAppearListener implements Animation.AnimationListener {

    private final ViewReward reward;

    CoinAppearListener(ViewReward viewReward) {
        this.reward = viewReward;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Made visible here because an earlier CoinHideListener pass may have left the layout
        // invisible.
        reward.coinLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //消失动画
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        set.addAnimation(scale);
        set.setAnimationListener(new CoinHideListener(reward));
        // The 1000 ms offset holds the coin at full size for a second before its 500 ms shrink.
        set.setStartOffset(1000);
        reward.coinLayout.startAnimation(set);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
