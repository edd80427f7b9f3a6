/*
 * Holds the view animations of the home card and of the paired confirm buttons.
 * flipAnimatorXViewShow turns a card edge-on, swaps its faces and turns it back, tracking the
 * shown face in the static mIsShowBack. confim slides and fades one button out and then sets it
 * GONE with its translation and alpha restored, and reset fades such a button back in. All of them
 * last DURATION in total.
 */
package com.ralrilor.app.hunter.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimUtil {
    private static final long DURATION = 300;

    /**
     * Which face the home card shows: true for the back (its image), false for the front.
     */
    public static boolean mIsShowBack = true;

    /**
     * Flips the card about its X axis: it turns edge-on, the face it showed is swapped for the
     * other one, and it turns back.
     */
    public static void flipAnimatorXViewShow(final View card, Context context, final View back, final View front) {
        // Without a far camera the turning card is drawn past the screen.
        card.setCameraDistance(16000 * context.getResources().getDisplayMetrics().density);
        // First half: from flat to edge-on at 90 degrees, where neither face can be seen.
        ObjectAnimator out = ObjectAnimator.ofFloat(card, "rotationX", 0f, 90f);
        out.setDuration(DURATION / 2);
        // The second half starts at -90, so the card keeps turning the same way and doesn't swing
        // back. Each half is 150 ms, 300 in all.
        final ObjectAnimator in = ObjectAnimator.ofFloat(card, "rotationX", -90f, 0f);
        in.setDuration(DURATION / 2);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The faces are swapped only at the end of the first half, while the card is
                // edge-on, so the swap is never seen. True means the back was showing, so the
                // front is revealed.
                if (mIsShowBack) {
                    back.setVisibility(View.INVISIBLE);
                    front.setVisibility(View.VISIBLE);
                } else {
                    front.setVisibility(View.INVISIBLE);
                    back.setVisibility(View.VISIBLE);
                }
                // The flag is flipped together with the faces, so the next flip reveals the other
                // face. It is static, so every card shares it.
                mIsShowBack = !mIsShowBack;
                // The second half starts only after the swap.
                in.start();
            }
        });
        out.start();
    }

    /**
     * Asks for confirmation of one of two side-by-side buttons: the other slides out and is gone,
     * so the chosen one fills the row. Type 0 slides it to the right, 1 to the left.
     */
    public static void confim(View chosen, final View other, int type) {
        // Width is read at call time: a view not laid out yet has width 0 and only fades. Type 0
        // gives +width (right), any other value -width (left).
        float distance = type == 0 ? other.getWidth() : -other.getWidth();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(other, "translationX", 0f, distance),
                ObjectAnimator.ofFloat(other, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After GONE, translation and alpha go back to rest, so a later reset brings the
                // view back in its place rather than off to one side and invisible.
                other.setVisibility(View.GONE);
                other.setTranslationX(0f);
                other.setAlpha(1f);
            }
        });
        set.start();
    }

    /**
     * Brings back whichever of the two buttons confim sent away.
     */
    public static void reset(View first, View second) {
        for (View view : new View[]{first, second}) {
            // Both GONE and INVISIBLE views are brought back; views already visible are left
            // alone.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                // The fade starts from 0 whatever alpha the view had, so a button made visible
                // appears at once only after the fade.
                ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fade.setDuration(DURATION);
                fade.start();
            }
        }
    }
}
