/*
 * Shows and edits a user's education level, educational experience, industry, work experience and
 * income range as ComnPersonalItem rows. initViews binds them and routes taps to onClick, and
 * initData fills them from the viewed other user or the current user, turning coded fields into
 * text with PersonalInfoUtil. Education, industry and income range open showOptionPicker with a
 * string array resource, and the two experience rows are handed off through sendMsg with
 * MODIFY_HUNTER. A shared isClickHanding flag is cleared 300 ms after each tap, and taps in
 * between are dropped.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.view.View;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.ui.view.InterceptScrollView;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

/**
 * 教育信息编辑
 */
public class PersonalEditEducationInfoPager extends PersonalEditPager implements View.OnClickListener {
    /** 学历 */
    private ComnPersonalItem education;
    /** 教育经历 */
    private ComnPersonalItem educationalExp;
    /** 行业 */
    private ComnPersonalItem industry;
    /** 工作经验 */
    private ComnPersonalItem workExp;
    /** 收入范围 */
    private ComnPersonalItem incomeRange;

    private InterceptScrollView scrollView;

    public PersonalEditEducationInfoPager(@NonNull BaseActivity activity, IPagerHandler handler, String uid) {
        super(activity, handler, uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_personal_edit_education_info;
    }

    @Override
    protected void initViews(View view) {
        scrollView = view.findViewById(R.id.sv_content);
        education      = view.findViewById(R.id.cpi_user_education);
        // The educational experience row is bound to the cpi_goto_store id, and the matching case
        // in onClick uses that same id.
        educationalExp = view.findViewById(R.id.cpi_goto_store);
        industry       = view.findViewById(R.id.cpi_user_industry);
        workExp        = view.findViewById(R.id.cpi_user_work_exp);
        incomeRange    = view.findViewById(R.id.cpi_user_income_range);

        education     .setOnClickListener(this);
        educationalExp.setOnClickListener(this);
        industry      .setOnClickListener(this);
        workExp       .setOnClickListener(this);
        incomeRange   .setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The cast requires a PersonalActivity host when viewing another user.
        User user = UserUtil.isOther(mUid) ? ((PersonalActivity) mActivity).getOtherUser() : getUser();
        // For another user, the scroll view's intercept flag is set and every row's right image is
        // cleared.
        if(UserUtil.isOther(mUid)) {
            scrollView.setIntercept(true);
            education.setRightImage(null);
            educationalExp.setRightImage(null);
            industry.setRightImage(null);
            workExp.setRightImage(null);
            incomeRange.setRightImage(null);
        }
        // educationalExp and workExp are shown as stored; the other three rows go through
        // PersonalInfoUtil lookups.
        if(user != null) {
            setViewData(education, PersonalInfoUtil.getEducation(user.getEducation()));
            setViewData(educationalExp, user.getEducationalExp());
            setViewData(industry, PersonalInfoUtil.getProfession(user.getProfession()));
            setViewData(workExp, user.getEmploymentExp());
            setViewData(incomeRange, PersonalInfoUtil.getIncomeRange(user.getIncomeRange()));
        }
    }

    @Override
    public void onClick(View v) {
        // A tap inside the 300 ms window of the previous one is ignored; the finally block always
        // schedules the release.
        if (isClickHanding) return;
        isClickHanding = true;
        try {
            // Ids not listed here match no case and do nothing, but they still take and release
            // the guard.
            switch (v.getId()) {
                case R.id.cpi_user_education:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_edu");
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_education), education);
                    break;
                case R.id.cpi_goto_store:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_experience");
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, educationalExp));
                    break;
                case R.id.cpi_user_industry:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_industry");
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_industry), industry);
                    break;
                case R.id.cpi_user_work_exp:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_edu_work_experience");
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, workExp));
                    break;
                case R.id.cpi_user_income_range:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_education_income");
                    showOptionPicker(mActivity.getResources().getStringArray(R.array.user_income_range), incomeRange);
                    break;
            }
        } finally {
            // The reset runs later on the handler instead of at once, so the guard covers the 300
            // ms after each tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickHanding = false;
                }
            }, 300);
        }
    }
}
