/*
 * Shows wheel-style option and date pickers with one shared look. Both show methods follow the
 * same order. They put the system density back, then build an anonymous picker subclass whose
 * dismiss reapplies ScreenMatcher.fix. Next they style the picker through applyPickerStyle, set
 * the selection and listener, and show it. PickerConfig carries what changes per call: the title,
 * the button colours and an optional padding pair.
 */
package com.ralrilor.app.hunter.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.ralrilor.app.hunter.R;

/**
 * 弹出底部 DatePicker、OptionPicker 的时候，临时恢复系统原始密度，
 * 关闭后重新按适配密度设置.
 */
public class PickerHelper {
    /**
     * Setters return this so a config can be built in one chain. Colours left unset stay 0, which
     * as an Android colour int is fully transparent.
     */
    public static class PickerConfig {
        private String title;
        private int cancelTextColor;
        private int submitTextColor;
        /**
         * Read as two values, [0] and [1], for setContentPadding. Null keeps the picker's own
         * padding, and an array shorter than two throws.
         */
        private int[] contentPadding;

        public String getTitle() {
            return title;
        }

        public PickerConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getCancelTextColor() {
            return cancelTextColor;
        }

        public PickerConfig setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public int getSubmitTextColor() {
            return submitTextColor;
        }

        public PickerConfig setSubmitTextColor(int submitTextColor) {
            this.submitTextColor = submitTextColor;
            return this;
        }

        public int[] getContentPadding() {
            return contentPadding;
        }

        /**
         * @param contentPadding offsetSize
         */
        public PickerConfig setContentPadding(int[] contentPadding) {
            this.contentPadding = contentPadding;
            return this;
        }
    }

    public static void showOptionPicker(Activity activity, String[] data, String defValue, PickerConfig pickerConfig,
                                        OptionPicker.OnOptionPickListener onOptionPickListener) {
        // Only density is restored here. scaledDensity and densityDpi keep their adapted values
        // while the picker is open.
        ScreenMatcher.recoverDensity();
        OptionPicker picker = new OptionPicker(activity, data) {
            @Override
            public final void dismiss() {
                super.dismiss();
                ScreenMatcher.fix();
            }
        };
        applyPickerStyle(activity, picker, pickerConfig);
        // An empty or null default keeps the picker's own initial selection.
        if (!TextUtils.isEmpty(defValue)) {
            picker.setSelectedItem(defValue);
        }
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }

    public static void showDatePicker(Activity activity, @NonNull int[] start, @NonNull int[] end, @NonNull int[] defDate,
                                      PickerConfig pickerConfig, DatePicker.OnYearMonthDayPickListener onYearMonthDayPickListener) {
        ScreenMatcher.recoverDensity();
        DatePicker picker = new DatePicker(activity, 0) {
            @Override
            public final void dismiss() {
                super.dismiss();
                ScreenMatcher.fix();
            }
        };
        applyPickerStyle(activity, picker, pickerConfig);
        picker.setUseWeight(true);
        // Each of start, end and defDate must hold at least three entries, read at indexes 0, 1
        // and 2 in the order the range setters take them.
        picker.setRangeStart(start[0], start[1], start[2]);
        picker.setRangeEnd(end[0], end[1], end[2]);
        picker.setSelectedItem(defDate[0], defDate[1], defDate[2]);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(onYearMonthDayPickListener);
        picker.show();
    }


    /**
     * pickerStyle config
     */
    private static void applyPickerStyle(Activity activity, WheelPicker wheelPicker, PickerConfig pickerConfig) {
        // Fixed styling shared by both pickers, with only the title, the two button colours and
        // the padding taken from pickerConfig.
        wheelPicker.setTopBackgroundColor(activity.getResources().getColor(R.color.personal_private_picker_title_bg));
        wheelPicker.setTopHeight(44);
        wheelPicker.setTopLineColor(activity.getResources().getColor(R.color.divider_line_f1f1f1));
        wheelPicker.setTopLineHeight(1);
        wheelPicker.setTitleText(pickerConfig.getTitle());
        wheelPicker.setTitleTextSize(16);
        wheelPicker.setTitleTextColor(activity.getResources().getColor(R.color.black_333333));
        wheelPicker.setCancelTextSize(14);
        wheelPicker.setCancelText(R.string.mail_dialog_cancel);
        wheelPicker.setCancelTextColor(pickerConfig.getCancelTextColor());
        wheelPicker.setSubmitTextSize(14);
        wheelPicker.setSubmitText(R.string.personal_picker_title_ok);
        wheelPicker.setSubmitTextColor(pickerConfig.getSubmitTextColor());
        wheelPicker.setCycleDisable(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setColor(activity.getResources().getColor(R.color.personal_private_picker_divider_bg));
        dividerConfig.setRatio(1F);
        // Padding is applied only when the config supplies it.
        if (pickerConfig.getContentPadding() != null) {
            wheelPicker.setContentPadding(pickerConfig.getContentPadding()[0], pickerConfig.getContentPadding()[1]);
        }
        wheelPicker.setDividerConfig(dividerConfig);
        wheelPicker.setBackgroundColor(activity.getResources().getColor(R.color.white));
        wheelPicker.setTextColor(activity.getResources().getColor(R.color.personal_private_picker_focus_text),
                activity.getResources().getColor(R.color.personal_private_picker_normal_text));
        wheelPicker.setTextSize(18);
        wheelPicker.setCanceledOnTouchOutside(true);
    }
}
