/*
 * Builds and checks the form for publishing a recommend-type task, then turns it into a request
 * map. initViews finds the widgets and wires the listeners, then calls initData to fill in
 * defaults. Pickers and text boxes write into shared fields: levelIndex, auditIndex, extraLinks
 * and uploadResult. uploadResult is filled only after the icon click posts a PicSelectEvent and
 * updateIcon is later called with the result. getParamers reads uploadResult and parses the total
 * and price, and checkParamFullFilled is the method that checks those values are present first.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布推荐任务
 */
public class SubmitRecommendTaskPager extends BasePager implements View.OnClickListener, OnSubmitListener {

    private EditText commitCount; /*提交数量*/
    private EditText taskTitle; /*任务名称*/
    private EditText taskDesc; /*任务描述*/
    private EditText taskSum; /*任务总数*/
    private EditText taskPrice; /*单价*/
    private TextView startTime; /*开始时间*/
    private TextView endTime; /*结束时间*/

    LinearLayout linkContainer; /*相关链接*/
    private RightClickEditText firstLink; /*主链接*/
    /**
     * Stays null until updateIcon runs; checkParamFullFilled rejects a null result or one with an
     * empty URL.
     */
    private UpLoadFileResult uploadResult; /*上传结果*/
    private ImageView uploadIcon; /*任务图标*/
    private EditText taskRequire; /*任务要求*/

    private DrawableTextView hunterLevel; /*猎人等级*/
    private String[] levelNames; /*猎人等级名称*/
    /**
     * One-based: initData shows levelNames[levelIndex - 1], and the picker stores its zero-based
     * index plus one, so picking the first name gives 1.
     */
    private int levelIndex = 1; //默认是第一级

    DrawableTextView isAudit; /*是否需要审核*/
    private String[] auditNames; /*提交的图片是否需要审核*/
    private int[] auditCodes; /*提交的图片是否需要审核*/
    /**
     * Used to index both auditNames and auditCodes, so the two resource arrays must have the same
     * length and order.
     */
    int auditIndex; /*提交的图片是否需要审核*/

    /**
     * Keyed by the integer stored as each box's tag, so a box's delete listener can find and
     * remove its own entry.
     */
    HashMap<Integer, RightClickEditText> extraLinks = new HashMap<>(); /*其他链接*/
    /**
     * Kept equal to extraLinks.size() by adding and removing in pairs; it caps the extra boxes at
     * two.
     */
    int extraLinkCount = 0; /*其他链接个数*/

    public SubmitRecommendTaskPager(@NonNull BaseActivity context, IPagerHandler handler) {
        super(context, handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_submit_other_task;
    }

    @Override
    protected void initViews(View view) {

        taskRequire = view.findViewById(R.id.et_task_require);

        linkContainer = view.findViewById(R.id.ll_link);
        firstLink = view.findViewById(R.id.et_link_1);
        // 点击右侧图标添加链接输入框，最多两个
        firstLink.setDrawableRightListener(new RightClickEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // Once two extra boxes exist, clicks on the main link's icon do nothing until one
                // is removed.
                if (extraLinkCount < 2) {
                    RightClickEditText editText = (RightClickEditText) (LayoutInflater.from(mActivity).inflate(R.layout.wrap_edittext, null));
                    // use a key not taken by a link that is still shown
                    int key = 0;
                    // Example: with keys {0, 1} shown, removing 0 leaves {1}, so the next box gets
                    // key 0 again and tags never collide.
                    while (extraLinks.containsKey(key)) {
                        key++;
                    }
                    // The tag carries the map key into the delete listener below, where the view
                    // passed in is this same box.
                    editText.setTag(key);
                    editText.setDrawableRightListener(new RightClickEditText.DrawableRightListener() {
                        @Override
                        public void onDrawableRightClick(View view) {
                            int pos = (int) view.getTag();
                            linkContainer.removeView(extraLinks.get(pos));
                            extraLinks.remove(pos);
                            // Lowering the count lets the main link's icon add a box again.
                            extraLinkCount--;
                        }
                    });
                    extraLinks.put(key, editText);
                    linkContainer.addView(editText);
                    extraLinkCount++;
                }
            }
        });

        uploadIcon = view.findViewById(R.id.iv_upload_icon);
        uploadIcon.setOnClickListener(this);

        isAudit = view.findViewById(R.id.dt_task_is_audit);
        isAudit.setOnClickListener(this);

        commitCount = view.findViewById(R.id.et_task_commit_count);

        taskTitle = view.findViewById(R.id.et_task_title);
        taskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 60 is passed as the limit. When getWordIndex gives a cut point in index[1] other
                // than -1, the text is cut to that point.
                int[] index = ComnUtil.getWordIndex(s.toString(), 60);
                if (s != null && index[1] != -1) {
                    String tmpStr = s.toString().substring(0, index[1]);
                    taskTitle.setText(tmpStr);
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // shortened text.
                    taskTitle.setSelection(tmpStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        taskRequire.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same cut as the title, with 100 passed as the limit.
                int[] index = ComnUtil.getWordIndex(s.toString(), 100);
                if (s != null && index[1] != -1) {
                    String tmpStr = s.toString().substring(0, index[1]);
                    taskRequire.setText(tmpStr);
                    taskRequire.setSelection(tmpStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        taskDesc = view.findViewById(R.id.et_task_desc);
        taskSum = view.findViewById(R.id.et_task_sum);
        taskPrice = view.findViewById(R.id.et_task_price);
        // The price box is watched with two digits allowed, and checkParamFullFilled and
        // getParamers later parse it as a double.
        taskPrice.addTextChangedListener(new MoneyTextWatcher(taskPrice).setDigits(2));

        hunterLevel = view.findViewById(R.id.dtv_hunter_level);
        hunterLevel.setOnClickListener(this);
        levelNames = mActivity.getResources().getStringArray(R.array.user_level_name);

        startTime = view.findViewById(R.id.publish_detail_starttime);
        startTime.setOnClickListener(this);
        endTime = view.findViewById(R.id.publish_detail_endtime);
        endTime.setOnClickListener(this);

        hunterLevel = view.findViewById(R.id.dtv_hunter_level);
        hunterLevel.setOnClickListener(this);

        initData();
    }

    @Override
    public void initData() {
        // auditNames and auditCodes are parallel arrays, and the default is entry 0.
        auditNames = mActivity.getResources().getStringArray(R.array.employer_publish_is_audit);
        auditCodes = mActivity.getResources().getIntArray(R.array.employer_publish_is_audit_code);
        auditIndex = 0;
        isAudit.setText(auditNames[auditIndex]);

        levelIndex = 1;
        // levelIndex 1 shows levelNames[0].
        hunterLevel.setText(levelNames[levelIndex - 1]);

        // Start defaults to today and end to one month later, both as yyyy-MM-dd, the same pattern
        // getParamers uses to turn them back into milliseconds.
        startTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")));
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the length of the target month when that month is
        // shorter.
        calendar.add(Calendar.MONTH, 1);
        long endTimeMillis = calendar.getTime().getTime();
        endTime.setText(TimeUtils.millis2String(endTimeMillis, new SimpleDateFormat("yyyy-MM-dd")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择任务审核状态方式
            case R.id.dt_task_is_audit:
                showOptionPicker(auditNames, R.string.publish_detail_settlement_method, isAudit.getText().toString(), new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int i, String s) {
                        // The picker's index points into auditNames, and the same index picks the
                        // code from auditCodes in getParamers.
                        auditIndex = i;
                        isAudit.setText(s);
                    }
                });
                break;

            // 任务猎人等级
            case R.id.dtv_hunter_level:
                showOptionPicker(levelNames, R.string.publish_task_level, hunterLevel.getText().toString(), new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int i, String s) {
                        hunterLevel.setText(s);
                        // Turns the zero-based picker index into the one-based level, so the third
                        // name gives level 3.
                        levelIndex = i + 1;
                    }
                });
                break;

            case R.id.iv_upload_icon:
                // The image is chosen elsewhere through EventBus, and the uploaded result comes
                // back through updateIcon.
                EventBus.getDefault().post(new PicSelectEvent());
                break;

            case R.id.publish_detail_starttime: {
                //开始时间选择
                int[] curDate = ComnUtil.getCurDate();
                // The earliest start is today and the latest is the day before the current end. A
                // year of 0 is treated as a date that could not be read, and a fixed upper bound
                // is used then.
                int[] maxDate = ComnUtil.getViewDate(DateUtil.diffDate(endTime.getText().toString().trim(), -1));
                if (maxDate[0] == 0) {
                    maxDate = new int[]{2030, 12, 30};
                }
                int[] defDate = ComnUtil.getViewDate(startTime.getText().toString().trim());
                if (defDate[0] == 0) {
                    // If the shown start cannot be read, the picker opens on today.
                    defDate = curDate;
                }
                showDatePicker(R.string.publish_detail_starttime, curDate, maxDate, defDate, startTime);
            }
            break;

            case R.id.publish_detail_endtime: {
                //结束时间选择
                int[] curDate = ComnUtil.getViewDate(DateUtil.diffDate(startTime.getText().toString().trim(), 1));
                if (curDate[0] == 0) {
                    curDate = ComnUtil.getDate(1);
                }
                // One day later than the start picker's fallback limit, so a start on that limit
                // still leaves a valid end.
                int[] maxDate = {2030, 12, 31};
                int[] defDate = ComnUtil.getViewDate(endTime.getText().toString().trim());
                if (defDate[0] == 0) {
                    defDate = curDate;
                }
                showDatePicker(R.string.publish_detail_endtime, curDate, maxDate, defDate, endTime);
            }
            break;
        }
    }

    @Override
    public boolean checkParamFullFilled(boolean showNotice) {
        boolean hasFilled;

        // Checks run in a fixed order. The first one that fails shows its toast only when
        // showNotice is true, and the result is false.
        if (uploadResult == null || TextUtils.isEmpty(uploadResult.getUrl())) {
            if (showNotice) {
                ToastUtils.showShort(R.string.publish_check_tip0);
            }
            hasFilled = false;
        } else if (TextUtils.isEmpty(taskTitle.getText())) {
            if (showNotice) {
                ToastUtils.showShort(R.string.publish_check_tip1);
            }
            hasFilled = false;
        } else if (TextUtils.isEmpty(taskDesc.getText())) {
            if (showNotice) {
                ToastUtils.showShort(R.string.publish_check_tip2);
            }
            hasFilled = false;
        } else {
            // Only non-empty boxes are returned, so empty link boxes never fail the check.
            List<String> links = getLinks();
            if (TextUtils.isEmpty(taskRequire.getText())) {
                if (showNotice) {
                    ToastUtils.showShort(R.string.publish_check_tip5);
                }
                hasFilled = false;
            } else {
                // 判断输入的相关链接是否正确
                if (links.size() > 0) {
                    boolean isLink = true;
                    for (String link : links) {
                        if (!RegexUtils.isMatch("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", link)) {
                            isLink = false;
                            break;
                        }
                    }

                    if (!isLink) {
                        if (showNotice) {
                            ToastUtils.showShort("请输入正确相关链接");
                        }
                        // Unlike the other checks, this one returns at once instead of setting
                        // hasFilled.
                        return false;
                    }
                }

                // 判断任务总数
                if (TextUtils.isEmpty(taskSum.getText())) {
                    if (showNotice) {
                        ToastUtils.showShort(R.string.publish_check_tip3);
                    }
                    hasFilled = false;
                } else if (!RegexUtils.isMatch("^[1-9][0-9]*", taskSum.getText())) {
                    if (showNotice) {
                        ToastUtils.showShort(R.string.publish_check_tip31);
                    }
                    hasFilled = false;
                } else {
                    // 判断单价
                    if (TextUtils.isEmpty(taskPrice.getText())) {
                        if (showNotice) {
                            ToastUtils.showShort(R.string.publish_check_tip4);
                        }
                        hasFilled = false;
                    } else {
                        // 对单价和任务总数做比较
                        if (Double.parseDouble(taskPrice.getText().toString()) > Double.parseDouble(taskSum.getText().toString())) {
                            if (showNotice) {
                                ToastUtils.showShort(R.string.publish_check_tip42);
                            }
                            hasFilled = false;
                        } else {
                            hasFilled = true;
                        }
                    }
                }
            }
        }
        return hasFilled;
    }

    @Override
    public void updateIcon(UpLoadFileResult upLoadFileResult) {
        // The stored result is read later by checkParamFullFilled and getParamers, and Glide shows
        // the uploaded image as a preview.
        this.uploadResult = upLoadFileResult;
        Glide.with(mActivity).load(upLoadFileResult.getUrl()).into(uploadIcon);
    }

    @Override
    public int getMissionType() {
        // Matches the missionType value that getParamers puts in the map.
        return 2;
    }

    @Override
    public HashMap getParamers() {
        HashMap params = new HashMap<>();
        params.put("missionLink", new Gson().toJson(getLinks()));
        ArrayList<String> requires = new ArrayList<>();
        // The single requirement text is wrapped in a one-element list so it also goes out as a
        // JSON array.
        requires.add(taskRequire.getText().toString());
        params.put("missionRequirements", new Gson().toJson(requires));
        params.put("missionIcon", uploadResult.getUrl());
        params.put("missionType", 2);
        params.put("missionTitle", taskTitle.getText().toString().trim());
        params.put("missionDescription", taskDesc.getText().toString().trim());
        params.put("partakeType", 2);
        // Both amounts are scaled by 100. A total of "50" is sent as the whole number 5000, of any
        // size, and a price of "1.25" is sent as the double 125.0, rounded to whole hundredths.
        params.put("totalBudget", new BigInteger(taskSum.getText().toString().trim()).multiply(BigInteger.valueOf(100)));
        params.put("unitPrice", (double) Math.round(Double.parseDouble(taskPrice.getText().toString().trim()) * 100));
        // Parsed with yyyy-MM-dd. Dates chosen in the picker are written with
        // publish_commit_time_format, so that format has to produce the same pattern.
        params.put("startTime", TimeUtils.getMillis(startTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"), 0L, 0));
        params.put("endTime", TimeUtils.getMillis(endTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"), 0L, 0));
        params.put("hunterLevel", levelIndex);
        // acceptLimit is left out of the map when the commit count box is empty.
        if (!TextUtils.isEmpty(commitCount.getText().toString())) {
            params.put("acceptLimit", Integer.valueOf(commitCount.getText().toString()));
        }
        // The code sent is the one at the same position as the audit name the user picked.
        params.put("isAudit", auditCodes[auditIndex]);
        return params;
    }

    /**
     * The main link comes first, then the extra boxes in HashMap iteration order, which is not the
     * order they were added. Empty boxes are skipped.
     */
    private List<String> getLinks() {
        List<String> links = new ArrayList<>();
        if (!TextUtils.isEmpty(firstLink.getText().toString())) {
            links.add(firstLink.getText().toString());
        }
        Iterator<Map.Entry<Integer, RightClickEditText>> iterator = extraLinks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RightClickEditText> entry = iterator.next();
            if (!TextUtils.isEmpty(entry.getValue().getText().toString())) {
                links.add(entry.getValue().getText().toString());
            }
        }
        return links;
    }

    /**
     * minDate, maxDate and selectedDate are {year, month, day} arrays, and the picked date is
     * written into view with publish_commit_time_format.
     */
    private void showDatePicker(@StringRes int titleRes, int[] minDate, int[] maxDate, int[] selectedDate, final TextView view) {
        PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.verification_button_bg))
                .setCancelTextColor(mActivity.getResources().getColor(R.color.dark_999999))
                .setContentPadding(new int[]{20, 0})
                .setTitle(mActivity.getResources().getString(titleRes));
        PickerHelper.showDatePicker(mActivity, minDate, maxDate, selectedDate, config, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                view.setText(String.format(mActivity.getResources().getString(R.string.publish_commit_time_format), year, month, day));
            }
        });
    }

    /**
     * selected is the text currently shown, passed so the picker can open on it, and the listener
     * receives the picked index and text.
     */
    private void showOptionPicker(String[] datas, @StringRes int titleRes, String selected, OptionPicker.OnOptionPickListener listener) {
        PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.verification_button_bg))
                .setCancelTextColor(mActivity.getResources().getColor(R.color.dark_999999))
                .setTitle(mActivity.getResources().getString(titleRes));
        PickerHelper.showOptionPicker(mActivity, datas, selected, config, listener);
    }

}
