/*
 * Closes the reward cycle. resetPackage bounces the red package from zero to full size over one
 * second. When that ends, the listener calls ViewReward.reset, which reloads the stored time and
 * restarts the countdown from zero progress.
 */
package com.ralrilor.app.hunter.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

final class PackageResetListener implements Animation.AnimationListener {
    private final ViewReward reward;
    PackageResetListener(ViewReward viewReward) {
        this.reward = viewReward;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        reward.redPackage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Within these animation listeners, this is the only call that restarts the timer, and
        // every branch of the chain ends here.
        reward.reset();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    static void resetPackage(ViewReward reward) {
        //入场动画
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        set.addAnimation(scale);
        set.setAnimationListener(new PackageResetListener(reward));
        set.setInterpolator(new BounceInterpolator());
        reward.redPackage.startAnimation(set);
    }
}
