/*
 * Shows the experience layout while it grows in. When the grow ends, it starts the delayed shrink
 * in ExpHideListener.hide, which leads on to resetting the red package.
 */
package com.ralrilor.app.hunter.ui.view;

import android.view.View;
import android.view.animation.Animation;

final class ExpAppearListener implements Animation.AnimationListener {

    private final ViewReward reward;

    ExpAppearListener(ViewReward reward) {
        this.reward = reward;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        reward.expLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ExpHideListener.hide(reward);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
