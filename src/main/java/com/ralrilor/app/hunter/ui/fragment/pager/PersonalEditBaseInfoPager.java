/*
 * Shows and edits a user's basic identity fields as ComnPersonalItem rows: given and family name,
 * nationality, language, gender, birthday and two credential type and number pairs. initViews
 * binds the rows and routes their taps to onClick, and initData then fills them from either the
 * viewed other user or the current user. Free-text rows are handed off through sendMsg, option
 * rows open showOptionPicker with a string array resource, and the birthday row saves directly
 * through UpdateHunterHelper. A shared isClickHanding flag is released 300 ms after each tap, and
 * taps that arrive in between are dropped.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.ui.view.InterceptScrollView;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.PickerHelper;
import com.ralrilor.app.hunter.utils.UpdateHunterHelper;
import com.ralrilor.app.hunter.utils.UserUtil;

import cn.qqtheme.framework.picker.DatePicker;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 基本信息编辑
 */

public class PersonalEditBaseInfoPager extends PersonalEditPager implements View.OnClickListener {
    /** 名 */
    private ComnPersonalItem secondName;
    /** 姓 */
    private ComnPersonalItem surname;
    /** 国籍 */
    private ComnPersonalItem nationality;
    /** 语言 */
    private ComnPersonalItem language;
    /** 性别 */
    private ComnPersonalItem sex;
    /** 生日 */
    ComnPersonalItem birthday;

    /** 证件类型_1 */
    private ComnPersonalItem certifyType;
    /** 证件号_1 */
    private ComnPersonalItem certifyNum;
    /** 证件类型_2 */
    private ComnPersonalItem certifyTypeTwo;
    /** 证件号_2 */
    private ComnPersonalItem certifyNumTwo;

    /**
     * Scroll container from the layout; initData sets its intercept flag when the profile belongs
     * to another user.
     */
    private InterceptScrollView scrollView;

    /**
     * Passes activity, pager handler and uid straight to PersonalEditPager; the uid later decides,
     * through UserUtil.isOther, whether initData shows another user's data.
     */
    public PersonalEditBaseInfoPager(@NonNull BaseActivity activity, IPagerHandler handler, String uid) {
        super(activity, handler, uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_personal_edit_base_info;
    }

    /**
     * Must run before initData and onClick, which both dereference these fields; every row shares
     * this pager as its click listener, so onClick tells them apart by view id.
     */
    @Override
    protected void initViews(View view) {
        scrollView = view.findViewById(R.id.sv_content);
        secondName     = view.findViewById(R.id.cpi_user_second_name);
        surname        = view.findViewById(R.id.cpi_user_surname);
        nationality    = view.findViewById(R.id.cpi_user_nationality);
        language       = view.findViewById(R.id.cpi_user_language);
        sex            = view.findViewById(R.id.cpi_user_sex);
        birthday       = view.findViewById(R.id.cpi_user_birthday);
        certifyType    = view.findViewById(R.id.cpi_user_cirtify_type);
        certifyNum     = view.findViewById(R.id.cpi_user_cirtify_num);
        certifyTypeTwo = view.findViewById(R.id.cpi_user_cirtify_type_two);
        certifyNumTwo  = view.findViewById(R.id.cpi_user_cirtify_num_two);

        secondName    .setOnClickListener(this);
        surname       .setOnClickListener(this);
        nationality   .setOnClickListener(this);
        language      .setOnClickListener(this);
        sex           .setOnClickListener(this);
        birthday      .setOnClickListener(this);
        certifyType   .setOnClickListener(this);
        certifyNum    .setOnClickListener(this);
        certifyTypeTwo.setOnClickListener(this);
        certifyNumTwo .setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The cast requires the host activity to be a PersonalActivity whenever the uid belongs to
        // someone else; for the own profile getUser() is used instead.
        User user = UserUtil.isOther(mUid) ? ((PersonalActivity) mActivity).getOtherUser() : getUser();
        // For another user's profile, intercept is set on the scroll view and every row's right
        // image is cleared.
        if(UserUtil.isOther(mUid)) {
            scrollView.setIntercept(true);
            secondName.setRightImage(null);
            surname.setRightImage(null);
            nationality.setRightImage(null);
            language.setRightImage(null);
            sex.setRightImage(null);
            birthday.setRightImage(null);
            certifyType.setRightImage(null);
            certifyNum.setRightImage(null);
            certifyTypeTwo.setRightImage(null);
            certifyNumTwo.setRightImage(null);
        }
        // With no user nothing is filled and the rows keep whatever the layout gave them. Coded
        // fields such as nationality, language, gender, birthday and credential types become
        // display text through PersonalInfoUtil, while names and numbers are shown as stored.
        if(user != null) {
            setViewData(secondName, user.getGivenName());
            setViewData(surname, user.getFamilyName());
            setViewData(nationality, PersonalInfoUtil.getCountryByCode(user.getNationality()));
            setViewData(language, PersonalInfoUtil.getLanguageByCode(user.getLanguage()));
            setViewData(sex, PersonalInfoUtil.getGender(user.getGender()));
            setViewData(birthday, PersonalInfoUtil.getBirthday(user.getBirthday()));
            setViewData(certifyType, PersonalInfoUtil.getCredentialType(user.getCredentialType1()));
            setViewData(certifyNum, user.getType1Number());
            setViewData(certifyTypeTwo, PersonalInfoUtil.getCredentialType(user.getCredentialType2()));
            setViewData(certifyNumTwo, user.getType2Number());
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a tap while an earlier one is still inside its 300 ms window; the finally block
        // below always schedules the release, including after the early returns in the credential
        // number cases.
        if (isClickHanding) return;
        isClickHanding = true;
        try {
            switch (v.getId()) {
                case R.id.cpi_user_second_name:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_name");
                    // Free-text rows (names, certificate numbers) all hand off through sendMsg(4,
                    // buildMsg(MODIFY_HUNTER, row)). Option rows open a picker instead.
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, secondName));
                    break;
                case R.id.cpi_user_surname:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_family_name");
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, surname));
                    break;
                case R.id.cpi_user_nationality:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_nationality");
                    // Option rows take their choices from a string array resource, and
                    // showOptionPicker is given the row it edits.
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_nationality), nationality);
                    break;
                case R.id.cpi_user_language:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_language");
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_language), language);
                    break;
                case R.id.cpi_user_sex:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_gender");
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_gender), sex);
                    break;
                case R.id.cpi_user_birthday:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_birthday");
                    // The picker range runs from 1 January 1900 up to today as returned by
                    // ComnUtil.getCurDate.
                    int[] minDate = new int[]{1900, 1, 1};
                    int[] curDate = ComnUtil.getCurDate();
                    // getViewDate parses the row's current text; a parsed year of 0 is treated as
                    // no date, so, for example, an empty birthday row opens the picker on today.
                    int[] yyyyMMdd  = ComnUtil.getViewDate(birthday.getRightText());
                    yyyyMMdd = yyyyMMdd[0] == 0 ? curDate : yyyyMMdd;
                    PickerHelper.PickerConfig pickerConfig = new PickerHelper.PickerConfig()
                            .setSubmitTextColor(mActivity.getResources().getColor(R.color.verification_button_bg))
                            .setCancelTextColor(mActivity.getResources().getColor(R.color.dark_999999))
                            .setContentPadding(new int[]{20, 0})
                            .setTitle(birthday.getLeftText());
                    PickerHelper.showDatePicker(mActivity, minDate, curDate, yyyyMMdd, pickerConfig, new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day) {
                            // Picker values arrive as strings and are parsed to ints before
                            // ComnUtil.Date2Long turns them into a long; that number, as a decimal
                            // string, is what UpdateHunterHelper sends for the birthday id.
                            long time = ComnUtil.Date2Long(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                            UpdateHunterHelper helper = new UpdateHunterHelper(String.valueOf(time), R.id.cpi_user_birthday, getUser());
                            helper.updateHunterInfo(new BaseCallBack() {
                                @Override
                                public void onSuccess(Call call, Response response, Object o) {
                                    // The callback can arrive after the pager's view is gone, and
                                    // hasDestoryView skips the row update then. Otherwise the row
                                    // shows the picked year, month and day through the
                                    // publish_commit_time_format string, and only after a
                                    // successful save.
                                    if (hasDestoryView) return;
                                    birthday.setRightText(String.format(mActivity.getResources().getString(R.string.publish_commit_time_format), year, month, day));
                                }

                                @Override
                                public void onError(Call call, Response response, String error) {
                                    // On failure the row keeps its old text and only a toast is
                                    // shown.
                                    ToastUtils.showShort(R.string.user_birthday_modify_failed);
                                }
                            });
                        }
                    });
                    break;
                case R.id.cpi_user_cirtify_type:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_type_1");
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_certify_type), certifyType);
                    break;
                case R.id.cpi_user_cirtify_num:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_num_1");
                    // A credential number can be entered only once the matching type row shows
                    // text; otherwise a toast asks for the type first and the tap returns, with
                    // the guard still released by the finally block.
                    if(TextUtils.isEmpty(certifyType.getRightText())) {
                        ToastUtils.showShort(R.string.user_first_select_type);
                        return;
                    }
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, certifyNum));
                    break;
                case R.id.cpi_user_cirtify_type_two:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_type_2");
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_certify_type), certifyTypeTwo);
                    break;
                case R.id.cpi_user_cirtify_num_two:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_num_2");
                    // The second pair follows the same rule: its number needs certifyTypeTwo
                    // filled first.
                    if(TextUtils.isEmpty(certifyTypeTwo.getRightText())) {
                        ToastUtils.showShort(R.string.user_first_select_type);
                        return;
                    }
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, certifyNumTwo));
                    break;
                default:
                    break;
            }
        } finally {
            // The reset is posted instead of done at once, so taps within 300 ms of this one are
            // ignored even when the handling above finished immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickHanding = false;
                }
            }, 300);
        }
    }
}
