/*
 * Collects the fields of a share-type task and turns them into request parameters. initViews binds
 * the inputs and then calls initData, which sets each picker label to item 0 of its resource array
 * and the dates to today and one month ahead. The three option pickers store the chosen index
 * beside the label, and getParamers maps each index through the matching code array, so name and
 * code arrays must line up item for item. The two date pickers bound each other so the start stays
 * before the end. getParamers parses the amount fields directly, so it expects
 * checkParamFullFilled to have passed first.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.listener.OnSubmitListener;
import com.ralrilor.app.hunter.network.response.entity.UpLoadFileResult;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.DateUtil;
import com.ralrilor.app.hunter.utils.MoneyTextWatcher;
import com.ralrilor.app.hunter.utils.PickerHelper;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 发布分享式任务输入界面
 */
public class SubmitShareTaskPager extends BasePager implements View.OnClickListener, OnSubmitListener {
    /**
     * Labels for the three option pickers; each shows the name at the matching index field below.
     */
    DrawableTextView zoneView, studioView, settlementView;
    private EditText appTitle, taskSum, taskPrice;
    private TextView startTimeView, endTimeView;
    /**
     * Name and code arrays are read in pairs from resources; an index picked from a name array is
     * used unchanged in its code array.
     */
    private String[] areaNames, areaCodes, settlementNames, settlementCodes, studioNames;
    /**
     * Platform codes as ints; getParamers only tests them against 1 and 2.
     */
    private int[] studioCodes;
    /**
     * Selected positions in the name arrays, reset to 0 by initData and set by the picker
     * callbacks.
     */
    int areaIndex, settlementIndex, studioIndex;

    public SubmitShareTaskPager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_submit_share_task;
    }

    @Override
    protected void initViews(View view) {
        appTitle = view.findViewById(R.id.et_app_title);
        taskSum = view.findViewById(R.id.et_task_sum);
        taskPrice = view.findViewById(R.id.et_task_price);
        // The watcher is set to 2 digits, the same precision that getParamers keeps when it scales
        // the price by 100.
        MoneyTextWatcher watcher = new MoneyTextWatcher(taskPrice);
        watcher.setDigits(2);
        taskPrice.addTextChangedListener(watcher);
        zoneView = view.findViewById(R.id.dtv_public_zone);
        zoneView.setOnClickListener(this);
        startTimeView = view.findViewById(R.id.publish_detail_starttime);
        startTimeView.setOnClickListener(this);
        endTimeView = view.findViewById(R.id.publish_detail_endtime);
        endTimeView.setOnClickListener(this);
        settlementView = view.findViewById(R.id.dtv_settlement_method);
        settlementView.setOnClickListener(this);
        startTimeView = view.findViewById(R.id.publish_detail_starttime);
        startTimeView.setOnClickListener(this);
        endTimeView = view.findViewById(R.id.publish_detail_endtime);
        endTimeView.setOnClickListener(this);
        studioView = view.findViewById(R.id.dtv_public_studio);
        studioView.setOnClickListener(this);

        // Defaults are filled only after every view above is bound, since initData writes into the
        // labels.
        initData();
    }

    @Override
    public void initData() {
        areaNames = mActivity.getResources().getStringArray(R.array.employer_publish_area);
        areaCodes = mActivity.getResources().getStringArray(R.array.employer_publish_area_code);
        areaIndex = 0;
        zoneView.setText(areaNames[areaIndex]);

        settlementNames = mActivity.getResources().getStringArray(R.array.employer_publish_settlement_method);
        settlementCodes = mActivity.getResources().getStringArray(R.array.employer_publish_settlement_method_code);
        settlementIndex = 0;
        settlementView.setText(settlementNames[0]);

        studioNames = mActivity.getResources().getStringArray(R.array.employer_publish_studio);
        studioCodes = mActivity.getResources().getIntArray(R.array.employer_publish_studio_code);
        studioIndex = 0;
        studioView.setText(studioNames[0]);

        // Both dates are written as yyyy-MM-dd text, the form that the date pickers and
        // getParamers read back. Calendar adds one calendar month, not a fixed count of days, to
        // the current time.
        startTimeView.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        long endTimeMillis = cal.getTime().getTime();
        endTimeView.setText(TimeUtils.millis2String(endTimeMillis, new SimpleDateFormat("yyyy-MM-dd")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dtv_public_zone: {
                // The current label is the picker's default, so it opens on the shown choice; the
                // callback stores both the index and the text.
                showOptionPicker(areaNames, R.string.publish_detail_target_area, zoneView.getText().toString(), new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int i, String s) {
                        areaIndex = i;
                        zoneView.setText(s);
                    }
                });
            }
            break;
            case R.id.dtv_public_studio: {
                showOptionPicker(studioNames, R.string.publish_platform, studioView.getText().toString(), new
                        OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int i, String s) {
                                studioIndex = i;
                                studioView.setText(s);
                            }
                        });
            }
            break;
            case R.id.dtv_settlement_method: {
                showOptionPicker(settlementNames, R.string.publish_detail_settlement_method, settlementView.getText().toString(), new
                        OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int i, String s) {
                                settlementIndex = i;
                                settlementView.setText(s);
                            }
                        });
            }
            break;
            case R.id.publish_detail_endtime: {
                // The earliest end date is the day after the shown start date. If that text can't
                // be read, getViewDate gives year 0 and the minimum falls back to
                // ComnUtil.getDate(1).
                String dateStart = DateUtil.diffDate(startTimeView.getText().toString().trim(), +1);
                int[] dateMin = ComnUtil.getViewDate(dateStart);
                if (dateMin[0] == 0) {
                    dateMin = ComnUtil.getDate(1);
                }
                // Dates are arrays of year, month and day; the end date is capped at the last day
                // of 2030.
                int[] dateMax = new int[]{2030, 12, 31};
                int[] dateRet = ComnUtil.getViewDate(endTimeView.getText().toString().trim());
                // An unreadable end text opens the picker on the minimum instead.
                if (dateRet[0] == 0) {
                    dateRet = dateMin;
                }

                showDatePicker(R.string.publish_detail_endtime, dateMin, dateMax, dateRet, endTimeView);
            }
            break;
            case R.id.publish_detail_starttime: {

                // The start may be no earlier than today and no later than the day before the
                // shown end, which keeps a picked start before the end.
                int[] dateMin = ComnUtil.getCurDate();
                int[] dateMax = ComnUtil.getViewDate(DateUtil.diffDate(endTimeView.getText().toString().trim(), -1));
                if (dateMax[0] == 0) {
                    // If the end text can't be read, the start is capped one day before the end
                    // picker's fixed cap.
                    dateMax = new int[]{2030, 12, 30};
                }
                int[] dateRet = ComnUtil.getViewDate(startTimeView.getText().toString().trim());
                if (dateRet[0] == 0) {
                    dateRet = dateMin;
                }
                showDatePicker(R.string.publish_detail_starttime, dateMin, dateMax, dateRet, startTimeView);
            }
            break;
        }
    }

    /**
     * Shared by the three option pickers; only the data, title, default and callback differ.
     */
    private void showOptionPicker(String[] data, @StringRes int title, String defaultValue, OptionPicker.OnOptionPickListener listener) {
        final PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.verification_button_bg))
                .setCancelTextColor(mActivity.getResources().getColor(R.color.dark_999999))
                .setTitle(mActivity.getResources().getString(title));
        PickerHelper.showOptionPicker(mActivity, data, defaultValue, config, listener);
    }

    /**
     * The chosen date is written back into the given TextView, so the label text is the only place
     * a picked date is kept.
     */
    private void showDatePicker(@StringRes int title, int[] minDate, int[] maxDate, int[] defaultDate, final TextView textView) {
        final PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.verification_button_bg))
                .setCancelTextColor(mActivity.getResources().getColor(R.color.dark_999999))
                .setContentPadding(new int[]{20, 0})
                .setTitle(mActivity.getResources().getString(title));

        PickerHelper.showDatePicker(mActivity, minDate, maxDate, defaultDate, config, new DatePicker
                .OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // getParamers parses this text as yyyy-MM-dd, so the format resource must produce
                // that shape.
                String textValue = String.format(mActivity.getResources().getString(R.string.publish_commit_time_format), year, month, day);
                textView.setText(textValue);
            }
        });
    }

    @Override
    public HashMap getParamers() {
        // Keys are the request's field names; the map is raw so values of mixed types can go in.
        HashMap params = new HashMap();
        // The same mission type that getMissionType reports.
        params.put("missionType", 1);
        params.put("promotionArea", areaCodes[areaIndex]);
        params.put("settlementMode", settlementCodes[settlementIndex]);
        // Amounts are sent scaled by 100. A total of "50" is sent as 5000, a whole number of any
        // size, and a price of "1.25" as 125.0, a double rounded to whole hundredths.
        params.put("totalBudget", new BigInteger(taskSum.getText().toString().trim()).multiply(BigInteger.valueOf(100)));
        params.put("unitPrice", (double) Math.round(Double.parseDouble(taskPrice.getText().toString().trim()) * 100));
        // Each date label is parsed as local midnight of that day, with no offset added, and sent
        // as epoch milliseconds.
        params.put("startTime", TimeUtils.getMillis(startTimeView.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"), 0, 0));
        params.put("endTime", TimeUtils.getMillis(endTimeView.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"), 0, 0));
        params.put("appName", appTitle.getText().toString().trim());
        // Both flags come from one studio code: code 1 gives androidPlatform 1 and iosPlatform 0,
        // code 2 gives 0 and 1, and any other code gives 1 for both.
        params.put("androidPlatform", studioCodes[studioIndex] == 2 ? 0 : 1);
        params.put("iosPlatform", studioCodes[studioIndex] == 1 ? 0 : 1);
        return params;
    }

    @Override
    public boolean checkParamFullFilled(boolean showError) {
        // Checks run in order and stop at the first failure, so showError shows at most one toast;
        // the result is true only when every check passes.
        boolean isFullFilled = false;
        if (TextUtils.isEmpty(appTitle.getText())) {
            if(showError){
                ToastUtils.showShort(R.string.publish_check_tip7);
            }
        } else if (TextUtils.isEmpty(taskSum.getText())) {
            if(showError){
                ToastUtils.showShort(R.string.publish_check_tip3);
            }
        } else if (!RegexUtils.isMatch("^[1-9][0-9]*", taskSum.getText())) {
            if(showError){
                ToastUtils.showShort(R.string.publish_check_tip31);
            }
        } else if (TextUtils.isEmpty(taskPrice.getText())) {
            if(showError){
                ToastUtils.showShort(R.string.publish_check_tip4);
            }
        } else {
            // The unit price may not exceed the total: a price of 60 with a total of 50 fails, 50
            // with 50 passes.
            if (Double.parseDouble(taskPrice.getText().toString()) > Double.parseDouble(taskSum.getText().toString())) {
                if(showError){
                    ToastUtils.showShort(R.string.publish_check_tip42);
                }

            } else {
                isFullFilled = true;
            }
        }
        return isFullFilled;
    }

    @Override
    public int getMissionType() {
        return 1;
    }

    @Override
    public void updateIcon(UpLoadFileResult result) {

    }

}
