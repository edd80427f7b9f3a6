/*
 * A form page for publishing a task. It collects an icon, title, description, requirement, up to
 * three links, a budget, a unit price, a date range, a required hunter level, an audit choice and
 * an optional accept limit, checks them and turns them into request parameters. initViews binds
 * the views and listeners and ends with initData, which fills in defaults. The pickers write their
 * choices back into text views and into auditIndex and level, and updateIcon stores the uploaded
 * icon. getParamers reads uploadResult and parses the number fields without guarding them, so
 * checkParamFullFilled has to pass first.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.PicSelectEvent;
import com.ralrilor.app.hunter.listener.OnSubmitListener;
import com.ralrilor.app.hunter.network.response.entity.UpLoadFileResult;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.ui.view.RightClickEditText;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.DateUtil;
import com.ralrilor.app.hunter.utils.MoneyTextWatcher;
import com.ralrilor.app.hunter.utils.PickerHelper;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SubmitOtherTaskPager extends BasePager implements View.OnClickListener, OnSubmitListener {
    private EditText titleEdit;
    private EditText descEdit;
    private EditText countEdit;
    private DrawableTextView auditText;
    private DrawableTextView levelText;
    private EditText requireEdit;
    private RightClickEditText link1Edit;
    /**
     * Holds the extra link fields that are added at runtime under the first link field.
     */
    LinearLayout linkContainer;
    private EditText sumEdit;
    private EditText priceEdit;
    private TextView startTimeText;
    private TextView endTimeText;

    private String[] auditNames;
    private String[] levelNames;
    /**
     * A position in both auditNames and auditCodes, which run in parallel; it starts at 0 in
     * initData.
     */
    int auditIndex;
    /**
     * 1-based, so the shown name is levelNames[level - 1]; a picker position of 0 gives level 1.
     */
    private int level = 1;
    private ImageView iconView;
    private int[] auditCodes;
    /**
     * Null until updateIcon runs; checkParamFullFilled rejects a null result or an empty URL.
     */
    private UpLoadFileResult uploadResult;
    /**
     * Maps each extra link field's tag key to the field; keys freed by removal are used again.
     */
    HashMap<Integer, RightClickEditText> linkViews = new HashMap<>();
    /**
     * Number of extra link fields shown; the add and remove listeners keep it between 0 and 2.
     */
    int linkCount = 0;

    public SubmitOtherTaskPager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_submit_other_task;
    }

    @Override
    protected void initViews(View view) {
        requireEdit = view.findViewById(R.id.et_task_require);
        linkContainer = view.findViewById(R.id.ll_link);
        link1Edit = view.findViewById(R.id.et_link_1);
        // Tapping the first field's right drawable adds an extra field, with at most two extra
        // fields, so three links at most.
        link1Edit.setDrawableRightListener(v -> {
            if (linkCount < 2) {
                RightClickEditText editText = (RightClickEditText) LayoutInflater.from(mActivity).inflate(R.layout.wrap_edittext, null);
                // use a key not taken by a link that is still shown
                int key = 0;
                // With keys 0 and 1 taken and 0 then removed, the search stops at 0, so the new
                // field gets key 0 again.
                while (linkViews.containsKey(key)) {
                    key++;
                }
                editText.setTag(key);
                // The remove listener reads the key from the field's own tag, so it drops the
                // right entry even after other fields have come and gone.
                editText.setDrawableRightListener(v1 -> {
                    int tag = (int) v1.getTag();
                    linkContainer.removeView(linkViews.get(tag));
                    linkViews.remove(tag);
                    // Lowering the count frees a slot for the first field's add action.
                    linkCount--;
                });
                linkViews.put(key, editText);
                linkContainer.addView(editText);
                linkCount++;
            }
        });
        iconView = view.findViewById(R.id.iv_upload_icon);
        iconView.setOnClickListener(this);
        auditText = view.findViewById(R.id.dt_task_is_audit);
        auditText.setOnClickListener(this);
        countEdit = view.findViewById(R.id.et_task_commit_count);
        titleEdit = view.findViewById(R.id.et_task_title);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When getWordIndex returns a second element other than -1, the title is cut at
                // that position and the cursor is moved to the end; setText fires this watcher
                // again with the shorter text.
                int[] index = ComnUtil.getWordIndex(s.toString(), 60);
                if (s != null && (index[1] != -1)) {
                    String editStr = s.toString().substring(0, index[1]);
                    titleEdit.setText(editStr);
                    titleEdit.setSelection(editStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        requireEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works like the title watcher, but with a limit of 100 passed to getWordIndex.
                int[] index = ComnUtil.getWordIndex(s.toString(), 100);
                if (s != null && (index[1] != -1)) {
                    String editStr = s.toString().substring(0, index[1]);
                    requireEdit.setText(editStr);
                    requireEdit.setSelection(editStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        descEdit = view.findViewById(R.id.et_task_desc);
        sumEdit = view.findViewById(R.id.et_task_sum);
        priceEdit = view.findViewById(R.id.et_task_price);
        // The price watcher is set to two digits, matching the conversion to hundredths in
        // getParamers.
        priceEdit.addTextChangedListener(new MoneyTextWatcher(priceEdit).setDigits(2));
        levelText = view.findViewById(R.id.dtv_hunter_level);
        levelText.setOnClickListener(this);
        // Loaded here because initData, which runs at the end of this method, indexes into
        // levelNames.
        levelNames = mActivity.getResources().getStringArray(R.array.user_level_name);
        startTimeText = view.findViewById(R.id.publish_detail_starttime);
        startTimeText.setOnClickListener(this);
        endTimeText = view.findViewById(R.id.publish_detail_endtime);
        endTimeText.setOnClickListener(this);
        levelText = view.findViewById(R.id.dtv_hunter_level);
        levelText.setOnClickListener(this);

        // Runs last because it writes into the views found above.
        initData();
    }

    @Override
    public void initData() {
        // auditNames and auditCodes are parallel resource arrays: the name shown at auditIndex is
        // sent as the code at the same index.
        auditNames = mActivity.getResources().getStringArray(R.array.employer_publish_is_audit);
        auditCodes = mActivity.getResources().getIntArray(R.array.employer_publish_is_audit_code);
        auditIndex = 0;
        auditText.setText(auditNames[auditIndex]);
        level = 1;
        levelText.setText(levelNames[level - 1]);
        startTimeText.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day, so the 31st of a month plus one month lands on the last day
        // of a shorter month.
        calendar.add(Calendar.MONTH, 1);
        long endTimeMillis = calendar.getTime().getTime();
        endTimeText.setText(TimeUtils.millis2String(endTimeMillis, new SimpleDateFormat("yyyy-MM-dd")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dt_task_is_audit:
                // The picker opens on the option whose text is shown now, and the chosen position
                // is stored in auditIndex.
                showOptionPicker(auditNames, R.string.publish_detail_settlement_method, auditText.getText().toString(), new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {
                        auditIndex = position;
                        auditText.setText(option);
                    }
                });
                break;

            case R.id.dtv_hunter_level:
                showOptionPicker(levelNames, R.string.publish_task_level, levelText.getText().toString(), new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {
                        levelText.setText(option);
                        level = position + 1;
                    }
                });
                break;

            case R.id.iv_upload_icon:
                // Only posts a PicSelectEvent on the event bus; this pager does not pick the image
                // itself.
                EventBus.getDefault().post(new PicSelectEvent());
                break;

            case R.id.publish_detail_starttime:
                int[] currentDate = ComnUtil.getCurDate();
                //开始日期小于结束日期
                int[] selectedDate = ComnUtil.getViewDate(DateUtil.diffDate(endTimeText.getText().toString().trim(), -1));
                if (selectedDate[0] == 0) {
                    selectedDate = new int[]{2030, 12, 30};
                }
                int[] curSelectedDate = ComnUtil.getViewDate(startTimeText.getText().toString().trim());
                if (curSelectedDate[0] == 0) {
                    // When the shown start date cannot be read, the picker opens on today.
                    curSelectedDate = currentDate;
                }
                showDatePicker(R.string.publish_detail_starttime, currentDate, selectedDate, curSelectedDate, startTimeText);
                break;

            case R.id.publish_detail_endtime:
                // The lower bound is the day after the shown start date, falling back to
                // ComnUtil.getDate(1); the upper bound is fixed, and the picker opens on the shown
                // end date or else on the lower bound.
                int[] startDate = ComnUtil.getViewDate(DateUtil.diffDate(startTimeText.getText().toString().trim(), 1));
                if (startDate[0] == 0) {
                    startDate = ComnUtil.getDate(1);
                }
                int[] endDate = new int[]{2030, 12, 31};
                int[] curEndDate = ComnUtil.getViewDate(endTimeText.getText().toString().trim());
                if (curEndDate[0] == 0) {
                    curEndDate = startDate;
                }
                showDatePicker(R.string.publish_detail_endtime, startDate, endDate, curEndDate, endTimeText);
                break;
        }
    }


    @Override
    public boolean checkParamFullFilled(boolean needToast) {
        if (uploadResult == null || TextUtils.isEmpty(uploadResult.getUrl())) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip0);
            }
            return false;
        }
        if (TextUtils.isEmpty(titleEdit.getText())) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip1);
            }
            return false;
        }
        if (TextUtils.isEmpty(descEdit.getText())) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip2);
            }
            return false;
        }
        if (TextUtils.isEmpty(requireEdit.getText())) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip5);
            }
            return false;
        }
        List<String> links = getLinks();
        if (links.size() > 0) {
            for (String str : links) {
                // Each non-empty link must start with http, https, ftp or file followed by "://"
                // and must not end with a character such as "." or ",".
                boolean isRight = RegexUtils.isMatch("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", str);
                if (!isRight) {
                    if (needToast) {
                        ToastUtils.showShort("请输入正确相关链接");
                    }
                    return false;
                }
            }
        }
        if (TextUtils.isEmpty(sumEdit.getText())) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip3);
            }
            return false;
        }
        // The budget must be a positive whole number with no leading zero: "50" passes, while
        // "050" and "5.5" fail.
        if (!RegexUtils.isMatch("^[1-9][0-9]*", sumEdit.getText())) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip31);
            }
            return false;
        }
        if (TextUtils.isEmpty(priceEdit.getText())) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip4);
            }
            return false;
        }
        double price = Double.parseDouble(priceEdit.getText().toString());
        double sum = Double.parseDouble(sumEdit.getText().toString());
        // The unit price may not exceed the budget: a price of 60 with a budget of 50 fails, and a
        // price of 50 passes.
        if (price > sum) {
            if (needToast) {
                ToastUtils.showShort(R.string.publish_check_tip42);
            }
            return false;
        }
        return true;
    }

    @Override
    public void updateIcon(UpLoadFileResult result) {
        // The result is kept for the check and for getParamers, and Glide loads its URL into the
        // icon view.
        uploadResult = result;
        Glide.with(mActivity).load(result.getUrl()).into(iconView);
    }

    @Override
    public int getMissionType() {
        // Returns the same value that getParamers sends as missionType.
        return 0;
    }

    @Override
    public HashMap getParamers() {
        HashMap params = new HashMap();
        // The links are sent as one JSON array string, with the first field's link first and then
        // the non-empty extra links.
        params.put("missionLink", new Gson().toJson(getLinks()));//相关链接
        List<String> reqList = new ArrayList<>();
        reqList.add(requireEdit.getText().toString());
        // The single requirement text is wrapped in a one-element list and sent as a JSON array.
        params.put("missionRequirements", new Gson().toJson(reqList));
        params.put("missionIcon", uploadResult.getUrl());
        params.put("missionType", 0);
        params.put("missionTitle", titleEdit.getText().toString().trim());
        params.put("missionDescription", descEdit.getText().toString().trim());
        params.put("partakeType", 0);
        // Amounts are sent in hundredths: a budget of "50" becomes 5000 as a whole number of any
        // size, and a price of "1.25" becomes 125.0 as a Double, rounded to whole hundredths.
        params.put("totalBudget", new BigInteger(sumEdit.getText().toString().trim()).multiply(BigInteger.valueOf(100)));
        params.put("unitPrice", (double) Math.round(Double.parseDouble(priceEdit.getText().toString().trim()) * 100));
        // The shown dates are parsed with the yyyy-MM-dd pattern and a zero offset, which gives
        // midnight at the start of each day in the default time zone.
        params.put("startTime", TimeUtils.getMillis(startTimeText.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"), 0, 0));
        params.put("endTime", TimeUtils.getMillis(endTimeText.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"), 0, 0));
        params.put("hunterLevel", this.level);
        // acceptLimit is sent only when a count was entered.
        if (!TextUtils.isEmpty(countEdit.getText().toString())) {
            params.put("acceptLimit", Integer.valueOf(countEdit.getText().toString()));
        }
        // Sends the audit code that sits at the same index as the chosen audit name.
        params.put("isAudit", this.auditCodes[auditIndex]);
        return params;
    }

    /**
     * Reads the first link field and then the extra fields, skipping empty ones; the order of the
     * extras follows HashMap iteration.
     */
    private List<String> getLinks() {
        List<String> linkList = new ArrayList<>();
        if (!TextUtils.isEmpty(link1Edit.getText().toString())) {
            linkList.add(link1Edit.getText().toString());
        }
        for (Map.Entry<Integer, RightClickEditText> entry : linkViews.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue().getText().toString())) {
                linkList.add(entry.getValue().getText().toString());
            }
        }
        return linkList;
    }

    /**
     * startData, endData and selectedDate are year-month-day arrays; the picked date is written
     * into view through the publish_commit_time_format string.
     */
    private void showDatePicker(@StringRes int resId, int[] startData, int[] endData, int[] selectedDate, final TextView view) {
        PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.verification_button_bg))
                .setCancelTextColor(mActivity.getResources().getColor(R.color.dark_999999))
                .setContentPadding(new int[]{20, 0})
                .setTitle(mActivity.getResources().getString(resId));
        PickerHelper.showDatePicker(mActivity, startData, endData, selectedDate, config, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                view.setText(String.format(mActivity.getResources().getString(R.string.publish_commit_time_format), year, month, day));
            }
        });
    }

    /**
     * cur is the option text the picker opens on, and listener receives the picked position and
     * text.
     */
    private void showOptionPicker(String[] options, @StringRes int resId, String cur, OptionPicker.OnOptionPickListener listener) {
        PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.verification_button_bg))
                .setCancelTextColor(mActivity.getResources().getColor(R.color.dark_999999))
                .setTitle(mActivity.getResources().getString(resId));
        PickerHelper.showOptionPicker(mActivity, options, cur, config, listener);
    }
}
