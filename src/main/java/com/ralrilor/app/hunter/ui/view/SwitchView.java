/*
 * Switches between child views with a horizontal slide whose direction follows the index change,
 * and keeps a back stack for stepwise navigation. setDisplayedChild picks right-to-left animations
 * when the new index is higher and left-to-right when lower, then lets ViewAnimator switch.
 * showStackNext records each jump, so showStackPrevious can return to the child shown before it.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.ralrilor.app.hunter.R;

import java.util.Stack;

public class SwitchView extends ViewAnimator {

    private Animation enterRightToLeft;
    private Animation enterLeftToRight;
    private Animation exitRightToLeft;
    private Animation exitLeftToRight;
    /**
     * Each entry holds (child shown before, child jumped to); only the first is read when going
     * back.
     */
    private Stack<Pair> historyStack = new Stack<Pair>();

    public SwitchView(Context context) {
        super(context);
        initAnimations(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context);
    }

    private void initAnimations(Context context) {
        enterRightToLeft = AnimationUtils.loadAnimation(context,
                R.anim.anim_enter_right_to_left);
        exitRightToLeft = AnimationUtils.loadAnimation(context,
                R.anim.anim_exit_right_to_left);
        enterLeftToRight = AnimationUtils.loadAnimation(context,
                R.anim.anim_enter_left_to_right);
        exitLeftToRight = AnimationUtils.loadAnimation(context,
                R.anim.anim_exit_left_to_right);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        if (getDisplayedChild() != whichChild) {
            // Example: moving from child 1 to 3 is forward, so the new view enters from the right;
            // moving from 3 to 1 makes it enter from the left.
            setSlideAnimation(getDisplayedChild() < whichChild);
            super.setDisplayedChild(whichChild);
        }
    }

    public void setDisplayedChildNOAnim(int whichChild) {
        if (getDisplayedChild() != whichChild) super.setDisplayedChild(whichChild);
    }

    /**
     * Returns false with an empty stack; otherwise it pops one entry and slides back to its first
     * child.
     */
    public boolean showStackPrevious() {
        if (!historyStack.empty()) {
            Pair pair = historyStack.pop();

            setDisplayedChild((int) pair.first);
            return true;
        }

        return false;
    }

    public void showStackNext(int whichChild) {
        historyStack.add(new Pair(getDisplayedChild(), whichChild));

        setDisplayedChild(whichChild);
    }

    @Override
    public void showNext() {
        // Past the last child, ViewAnimator wraps the index to 0, but the slide still runs forward
        // because the raw index is higher.
        setDisplayedChild(getDisplayedChild() + 1);
    }

    @Override
    public void showPrevious() {
        setDisplayedChild(getDisplayedChild() - 1);
    }

    private void setSlideAnimation(boolean forward) {
        if (forward) {
            setInAnimation(enterRightToLeft);
            setOutAnimation(exitRightToLeft);
        } else {
            setInAnimation(enterLeftToRight);
            setOutAnimation(exitLeftToRight);
        }
    }
}
