/*
 * Ends the coin stage by hiding the shrunken coin and then choosing the next stage from expValid
 * on the shared ViewReward. With experience to show, the experience layout grows in towards
 * ExpAppearListener. Otherwise the red package bounces back in, so PackageResetListener can
 * restart the timer.
 */
package com.ralrilor.app.hunter.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

final class CoinHideListener implements Animation.AnimationListener {
    private final ViewReward reward;

    CoinHideListener(ViewReward viewReward) {
        this.reward = viewReward;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        reward.coinLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden here because a finished view animation leaves no transform behind, so
        // without this the coin would pop back to full size.
        reward.coinLayout.setVisibility(View.INVISIBLE);
        if (reward.expValid) {
            //入场动画
            AnimationSet set = new AnimationSet(true);
            ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(500);
            set.addAnimation(scale);
            set.setAnimationListener(new ExpAppearListener(reward));
            reward.expLayout.startAnimation(set);
        } else {
            // Same bounce-in as PackageResetListener.resetPackage, with a 1000 ms run that is
            // twice as long as the other stages.
            AnimationSet set = new AnimationSet(true);
            ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(1000);
            set.addAnimation(scale);
            set.setAnimationListener(new PackageResetListener(reward));
            set.setInterpolator(new BounceInterpolator());
            reward.redPackage.startAnimation(set);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
