package com.ralrilor.app.hunter.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerHelperTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<View> shownViews(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        return views;
    }

    private static List<WheelView> wheels(List<View> views) {
        List<WheelView> wheels = new ArrayList<>();
        for (View view : views) {
            if (view instanceof WheelView) {
                wheels.add((WheelView) view);
            }
        }
        return wheels;
    }

    private static void submit(Activity activity, List<View> views) {
        String ok = activity.getString(R.string.personal_picker_title_ok);
        for (View view : views) {
            if (view instanceof TextView && ok.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
    }

    // The wheel shows five rows; dragging it up by one row's height moves it to the next item.
    private static void dragUpOneRow(WheelView wheel) {
        float x = wheel.getWidth() / 2F;
        float y = wheel.getHeight() / 2F;
        float row = wheel.getHeight() / 5F;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - row, 0));
    }

    @Test
    public void datePickerHandsTheChosenDateBack() {
        Activity activity = activity();
        final String[] picked = new String[3];
        PickerHelper.showDatePicker(activity, new int[]{2018, 1, 1}, new int[]{2019, 12, 31}, new int[]{2019, 3, 7},
                new PickerHelper.PickerConfig().setTitle("title").setContentPadding(new int[]{20, 0}),
                (year, month, day) -> {
                    picked[0] = year;
                    picked[1] = month;
                    picked[2] = day;
                });
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = shownViews(dialog);

        // Year, month, day: turning the month keeps the day.
        dragUpOneRow(wheels(views).get(1));
        submit(activity, views);

        assertArrayEquals(new String[]{"2019", "04", "07"}, picked);
        assertFalse(dialog.isShowing());
    }
}
