/*
 * Shows a series of step-by-step highlight overlays with the NewbieGuide library, each pointing at
 * one view and placing a step layout beside it through MyRelativeGuide. All steps share the static
 * guideController and currentStep: each show call replaces the controller, and click handlers read
 * it when tapped, so remove() acts on the guide shown last. Most steps remove their overlay and
 * pass the tap on to the real view, so the screen's own click handler can move on to the next
 * step. Guide 5 chains to 7, guide 8 shows two pages in turn, and showGuide11 and reset set the
 * step back to -1.
 */
package com.ralrilor.app.hunter.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.util.ScreenUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.guideview.newguide.MyRelativeGuide;

/**
 * 11张
 */
public class GuideUtil {
    /**
     * Holds only the most recent guide. It is overwritten on each show, including from inside
     * click handlers.
     */
    static Controller guideController;
    /**
     * Step of the guide on screen, or -1 before any guide, after reset, or once guide 11 is shown.
     * Guide 8's second page reads it to decide whether to finish the activity.
     */
    public static int currentStep = -1;

    /**
     * 1
     */
    public static void showGuide1(Context context, final View targetView) {
        // The step is set before the options are built because MyRelativeGuide receives its value
        // here.
        currentStep = 1;
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing the overlay first and then calling performClick runs the view's
                        // own listener as if the overlay were not there.
                        guideController.remove();
                        targetView.performClick();
                    }
                })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_1, Gravity.TOP, 0, currentStep))
                .build();

        // The context must be an Activity, or the cast fails. alwaysShow(true) lets the page
        // appear on every call whatever its label, and a non-cancelable page does not close on a
        // tap outside the highlight.
        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    /**
     * 2
     */
    public static void showGuide2(Context context, final View targetView) {
        currentStep = 2;
        // The step layout is anchored below the target with an offset of minus 220dp, converted to
        // pixels for this screen.
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideController.remove();
                targetView.performClick();
            }
        })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_2, Gravity.BOTTOM, 0 - ScreenUtils.dp2px(context, 220), currentStep))
                .build();

        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide2")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    /**
     * 3 4
     */
    public static void showGuide3(Context context, final View targetView) {
        currentStep = 3;
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay stays while the target's tag is anything but "clean", so repeated
                // taps all reach the view. Only when the tag reads "clean" does a tap remove the
                // guide.
                if (targetView.getTag() != null && targetView.getTag().toString().equals("clean")) {
                    guideController.remove();
                }
                targetView.performClick();
            }
        })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_1, Gravity.TOP, 0, currentStep))
                .build();
        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide3")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    public static void showGuide4(Context context, final View targetView) {
        currentStep = 4;
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideController.remove();
                targetView.performClick();
            }
        })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_1, Gravity.TOP, 0, currentStep))
                .build();

        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide4")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    /**
     * 5 6
     */
    public static void showGuide5(final Context context, final View targetView, final View nextTarget) {
        currentStep = 5;
        // There is no click listener and the page is cancelable everywhere, so any tap dismisses
        // it.
        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_5, Gravity.BOTTOM, 0, currentStep))
                .build();

        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide5")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .addHighLightWithOptions(targetView, options))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Dismissing guide 5 always chains straight to guide 7 on nextTarget.
                        showGuide7(context, nextTarget);
                    }
                })
                .show();
    }

    /**
     * 7
     */
    public static void showGuide7(Context context, final View targetView) {
        currentStep = 7;
        // The offset uses the target's current height, which is 0 until the view has been laid
        // out.
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideController.remove();
                targetView.performClick();
            }
        })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_7, Gravity.BOTTOM, 0 - targetView.getHeight(), currentStep))
                .build();

        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide7")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    /**
     * 8 9
     */
    public static void showGuide8(final Context context, final View targetView, final View nextView) {
        currentStep = 8;
        // The first page sits below the target with an offset of minus 120dp in pixels.
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideController.remove();
                // A disabled target is not clicked, but the second page is still shown.
                if (targetView.isEnabled()) {
                    targetView.performClick();
                }

                // The second page is built only on this tap, highlights nextView, and overwrites
                // the shared controller field.
                HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideController.remove();
                        if (nextView.isEnabled()) {
                            nextView.performClick();
                        }
                        // Reads currentStep after nextView's click has run, so a handler that
                        // calls reset or showGuide11 leaves the activity open; any other step
                        // finishes it.
                        if (currentStep != -1) {
                            ((Activity) context).finish();
                        }
                    }
                })
                        .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_8_2, Gravity.TOP, 0, currentStep))
                        .build();

                guideController = NewbieGuide.with((Activity) context)
                        .setLabel("guide8_2")
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance()
                                .setEverywhereCancelable(false)
                                .addHighLightWithOptions(nextView, options))
                        .show();
            }
        })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_8_1, Gravity.BOTTOM, 0 - ScreenUtils.dp2px(context, 120), currentStep))
                .build();

        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide8_1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    public static void showGuide9(Context context, final View targetView) {
        currentStep = 9;
        // Same pattern as guide 1, with the layout placed to the right of the target.
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideController.remove();
                targetView.performClick();
            }
        })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_9, Gravity.RIGHT, 0, currentStep))
                .build();

        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide9")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    public static void showGuide11(Context context, final View targetView) {
        // The shared step goes back to -1 while the layout still receives 11 directly. This stops
        // guide 8's second page from finishing the activity if its check runs afterwards.
        currentStep = -1;
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideController.remove();
                targetView.performClick();
            }
        })
                .setRelativeGuide(new MyRelativeGuide(R.layout.guide_view_11, Gravity.BOTTOM, 0 - targetView.getHeight(), 11))
                .build();
        guideController = NewbieGuide.with((Activity) context)
                .setLabel("guide11")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(targetView, options))
                .show();
    }

    /**
     * Sets the step back to -1 without removing any overlay on screen.
     */
    public static void reset() {
        currentStep = -1;
    }
}
