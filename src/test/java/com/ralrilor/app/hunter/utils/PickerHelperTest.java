/*
 * Opens the date picker in a plain activity. It sets a range from 2018-01-01 to 2019-12-31 with
 * 2019-03-07 selected, turns the month wheel one row, and presses OK. The test then expects the
 * picked date handed back as text and the dialog closed.
 */
package com.ralrilor.app.hunter.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.qqtheme.framework.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PickerHelperTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void datePickerHandsTheChosenDateBack() {
        Activity activity = activity();
        // Slots for the year, month and day, in the order the listener receives them.
        final String[] picked = new String[3];
        PickerHelper.showDatePicker(activity, new int[]{2018, 1, 1}, new int[]{2019, 12, 31}, new int[]{2019, 3, 7},
                new PickerHelper.PickerConfig().setTitle("title").setContentPadding(new int[]{20, 0}),
                (year, month, day) -> {
                    picked[0] = year;
                    picked[1] = month;
                    picked[2] = day;
                });
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.idle();
        View picker = dialog.getWindow().getDecorView();

        // Year, month, day: turning the month keeps the day.
        Backend.dragUpOneRow((WheelView) Backend.find(picker, v -> v instanceof WheelView).get(1));
        Backend.text(picker, activity.getString(R.string.personal_picker_title_ok)).performClick();

        // The year comes back without padding, the month and day with two digits.
        assertArrayEquals(new String[]{"2019", "04", "07"}, picked);
        assertFalse(dialog.isShowing());
    }
}
