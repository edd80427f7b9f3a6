/*
 * Stand-in for the picker library (cn.qqtheme.framework): own code written for this project from
 * its callers. Year, month and day wheels kept inside the range set, sharing the width equally;
 * turning the year or the month keeps the wheels after it at their value as far as the new range
 * allows. Submit hands the picked date to the listener as text, the month and day with two digits
 * ("2019", "03", "07").
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final int[] rangeStart = new int[3];
    private final int[] rangeEnd = new int[3];
    private int year;
    private int month;
    private int day;
    private OnYearMonthDayPickListener onDatePickListener;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * @param mode only 0, year, month and day, is made here
     */
    public DatePicker(Activity activity, int mode) {
        // The mode argument is ignored, so every mode gets year, month and day wheels; the
        // library's DatePicker builds only the wheels its mode names.
        super(activity);
    }

    /**
     * The wheels always share the width equally, so this only takes the caller's setting.
     */
    public void setUseWeight(boolean useWeight) {
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart[0] = year;
        rangeStart[1] = month;
        rangeStart[2] = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd[0] = year;
        rangeEnd[1] = month;
        rangeEnd[2] = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The wheels after a turned one always keep their value (see the top), so this only takes the
     * caller's setting.
     */
    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    private int firstMonth() {
        return year == rangeStart[0] ? rangeStart[1] : 1;
    }

    private int lastMonth() {
        return year == rangeEnd[0] ? rangeEnd[1] : 12;
    }

    private int firstDay() {
        return year == rangeStart[0] && month == rangeStart[1] ? rangeStart[2] : 1;
    }

    private int lastDay() {
        if (year == rangeEnd[0] && month == rangeEnd[1]) {
            return rangeEnd[2];
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static List<String> numbers(int first, int last, String format) {
        List<String> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private void fillMonths() {
        month = clamp(month, firstMonth(), lastMonth());
        monthWheel.setItems(numbers(firstMonth(), lastMonth(), "%02d"), month - firstMonth());
    }

    private void fillDays() {
        day = clamp(day, firstDay(), lastDay());
        dayWheel.setItems(numbers(firstDay(), lastDay(), "%02d"), day - firstDay());
    }

    private static LinearLayout.LayoutParams wheelParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        year = clamp(year, rangeStart[0], rangeEnd[0]);
        WheelView yearWheel = createWheelView();
        yearWheel.setItems(numbers(rangeStart[0], rangeEnd[0], "%d"), year - rangeStart[0]);
        monthWheel = createWheelView();
        dayWheel = createWheelView();
        fillMonths();
        fillDays();

        yearWheel.setOnItemSelectListener(index -> {
            year = rangeStart[0] + index;
            fillMonths();
            fillDays();
        });
        monthWheel.setOnItemSelectListener(index -> {
            month = firstMonth() + index;
            fillDays();
        });
        dayWheel.setOnItemSelectListener(index -> day = firstDay() + index);

        layout.addView(yearWheel, wheelParams());
        layout.addView(monthWheel, wheelParams());
        layout.addView(dayWheel, wheelParams());
        return layout;
    }

    @Override
    protected void onSubmit() {
        // With no listener set, this call throws a NullPointerException, unlike the library, which
        // checks for a missing listener and simply returns.
        onDatePickListener.onDatePicked(String.valueOf(year),
                String.format(Locale.US, "%02d", month), String.format(Locale.US, "%02d", day));
    }
}
