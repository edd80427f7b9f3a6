package com.ralrilor.app.hunter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideUtilTest {

    @After
    public void resetGuide() {
        GuideUtil.reset();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tap(View decor, float x, float y) {
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideShowsItsPageOverTheActivityAndLeavesWhenItsViewIsTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        Button target = new Button(activity);
        final int[] clicks = {0};
        target.setOnClickListener(v -> clicks[0]++);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 100;
        params.topMargin = 400;
        content.addView(target, params);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        String tip = activity.getString(R.string.guide_tip_1);
        GuideUtil.showGuide1(activity, target);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(decor, tip));
        assertEquals(1, GuideUtil.currentStep);

        // A touch beside the lit view leaves this page in place and reaches nothing under it.
        tap(decor, 10, 10);
        assertTrue(showsText(decor, tip));
        assertEquals(0, clicks[0]);

        int[] at = new int[2];
        target.getLocationInWindow(at);
        tap(decor, at[0] + 100, at[1] + 50);
        assertFalse(showsText(decor, tip));
        assertEquals(1, clicks[0]);
    }
}
