/*
 * Takes the experience layout off screen. hide starts a shrink delayed by one second, and the
 * listener it attaches hides the layout when the shrink ends, then bounces the red package back in
 * through PackageResetListener.resetPackage.
 */
package com.ralrilor.app.hunter.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class ExpHideListener implements Animation.AnimationListener {

    private final ViewReward reward;

    ExpHideListener(ViewReward viewReward) {
        this.reward = viewReward;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        reward.expLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set invisible so the layout does not spring back to full size once the animation's
        // transform is dropped.
        reward.expLayout.setVisibility(View.INVISIBLE);
        PackageResetListener.resetPackage(reward);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    static void hide(ViewReward viewReward) {
        //消失动画
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        set.addAnimation(scale);
        set.setAnimationListener(new ExpHideListener(viewReward));
        set.setStartOffset(1000);
        viewReward.expLayout.startAnimation(set);
    }
}
