/*
 * Shows a hunter profile, either the signed-in user's or another member's, chosen by the
 * "family_uid" argument. initView reads that argument and sets isOther. It wires the rows to
 * onClick and, for another member, relabels and locks rows before it fetches the profile from the
 * network. Each fetched or cached User goes through bindUser, which fills the header and stat rows
 * and, for another member, masks whatever that member has not authorised. Taps open other
 * fragments through mActivity.switchFragment, with openRelationPage and openEditPage passing
 * pager_position and family_uid.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.ComnHorProgressView;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.utils.ClickUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

import retrofit2.Call;
import retrofit2.Response;

@Activity(PersonalActivity.class)
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from UserUtil.isOther and left false when the fragment has no arguments; bindUser,
     * onHiddenChanged, onClick and the network callbacks read it to choose between masking,
     * caching and destinations.
     */
    boolean isOther;
    /**
     * Null when no arguments were given; it is sent to queryHunterInfo and forwarded to the
     * relation and edit pages.
     */
    private String familyUid;
    private ImageView blurPhoto;
    private TextView nickText;
    private ImageView userPhoto;
    private ImageView levelIcon;
    private TextView levelNameText;
    private TextView signatureText;
    private TextView idText;
    private ComnHorProgressView progressView;

    private LinearLayout generationLayout;
    private TextView generationText;

    private LinearLayout levelLayout;
    private TextView levelText;

    private LinearLayout taskLayout;
    private TextView taskText;

    private LinearLayout incomeLayout;
    private TextView incomeText;

    private ComnPersonalItem weiboCertifyItem;
    private ComnPersonalItem facebookCertifyItem;
    private ComnPersonalItem familyItem;
    private ComnPersonalItem historyItem;
    private ComnPersonalItem recomCodeItem;
    private ComnPersonalItem privateSettingItem;
    private ComnPersonalItem settingItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView(View view) {
        // isOther must be known here, before the isOther block below and before the network reply
        // that reads it.
        if (arguments != null) {
            familyUid = arguments.getString("family_uid");
            isOther = UserUtil.isOther(familyUid);
        }
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil.isFastClick reports as a fast repeat of the same view id are
                // ignored, and the edit page is opened with no bundle, so no family_uid goes with
                // it.
                if (!ClickUtil.isFastClick(v.getId())) {
                    TencentMTA.sendCountEvent("hunter_toggle_personal_info_avatar");
                    mActivity.switchFragment(PersonalEditFragment.class, null);
                }
            }
        });

        levelIcon = view.findViewById(R.id.iv_level);
        blurPhoto = view.findViewById(R.id.iv_blur_photo);
        userPhoto = view.findViewById(R.id.iv_user_photo);
        nickText = view.findViewById(R.id.tv_user_nick);
        levelNameText = view.findViewById(R.id.tv_user_level_name);
        signatureText = view.findViewById(R.id.tv_user_signature);
        idText = view.findViewById(R.id.tv_user_id);
        progressView = view.findViewById(R.id.cpv_progress);

        generationLayout = view.findViewById(R.id.ll_generation);
        generationText = view.findViewById(R.id.tv_generation_value);

        levelLayout = view.findViewById(R.id.ll_level);
        levelText = view.findViewById(R.id.tv_level_value);

        taskLayout = view.findViewById(R.id.ll_task);
        taskText = view.findViewById(R.id.tv_task_value);

        incomeLayout = view.findViewById(R.id.ll_income);
        incomeText = view.findViewById(R.id.tv_income_value);

        weiboCertifyItem = view.findViewById(R.id.cpi_weibo_certify);
        facebookCertifyItem = view.findViewById(R.id.cpi_facebook_certify);
        familyItem = view.findViewById(R.id.cpi_hunter_family);
        historyItem = view.findViewById(R.id.cpi_hunter_history);
        recomCodeItem = view.findViewById(R.id.cpi_hunter_recom_code);
        privateSettingItem = view.findViewById(R.id.cpi_hunter_private_setting);
        settingItem = view.findViewById(R.id.cpi_hunter_setting);

        generationLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        weiboCertifyItem.setOnClickListener(this);
        facebookCertifyItem.setOnClickListener(this);
        familyItem.setOnClickListener(this);
        historyItem.setOnClickListener(this);
        recomCodeItem.setOnClickListener(this);
        privateSettingItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);

        // This block runs after the listeners are set because setOnClickListener makes a view
        // clickable again, which would undo the setClickable(false) calls if the order were
        // swapped. For another member the title-bar action and the four stat rows are disabled and
        // the two certification rows are hidden. The last three rows are reused as base info,
        // contact way and education rows.
        if (isOther) {
            titleBar.setRightVisiable(false);
            generationLayout.setClickable(false);
            levelLayout.setClickable(false);
            taskLayout.setClickable(false);
            incomeLayout.setClickable(false);
            weiboCertifyItem.setVisibility(View.GONE);
            facebookCertifyItem.setVisibility(View.GONE);
            familyItem.setLeftImage(null);
            historyItem.setLeftImage(null);
            recomCodeItem.setLeftImage(null);
            recomCodeItem.setLeftText(mActivity.getString(R.string.user_base_info));
            privateSettingItem.setLeftImage(null);
            privateSettingItem.setLeftText(mActivity.getString(R.string.user_contact_way));
            settingItem.setLeftImage(null);
            settingItem.setLeftText(mActivity.getString(R.string.user_education_exp));
        }

        mActivity.showLoading();
        NetworkManager.queryHunterInfo(familyUid, new BaseCallBack(mActivity) {
            @Override
            public void onSuccess(Call call, Response response, Object data) {
                User user = (User) data;
                // Dropped when the fragment has lost its activity, as in onError.
                if (mActivity == null) {
                    return;
                }
                // Another member's profile goes to PersonalActivity, so this fragment never writes
                // it into the user database that onError and onHiddenChanged read back.
                if (isOther) {
                    ((PersonalActivity)mActivity).saveOtherUser(user);
                } else {
                    UserUtil.saveUserToDb(user);
                }
                bindUser(user);
                mActivity.hideLoading();
            }

            @Override
            public void onError(Call call, Response response, String errMsg) {
                if (mActivity != null) {
                    // On failure the signed-in user's page falls back to the database copy;
                    // another member's page is left unbound.
                    if (!isOther) {
                        User user = UserUtil.getUserFromDb();
                        bindUser(user);
                    }
                    mActivity.hideLoading();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the signed-in user is re-read from the database
        // and rebound, so data saved there while it was hidden appears without a new request;
        // another member's page is not refreshed.
        if (!hidden && !isOther) {
            User user = UserUtil.getUserFromDb();
            bindUser(user);
        }
    }

    /**
     * Called from the network reply, the error fallback and onHiddenChanged, so it may run several
     * times on the same views; a null user leaves every view as it was.
     */
    private void bindUser(User user) {
        if (user == null) {
            return;
        }
        // An empty nickname keeps whatever text the view already shows; newlines are stripped so
        // the name is set as one line.
        if (!TextUtils.isEmpty(user.getNickname())) {
            nickText.setText(user.getNickname().replace("\n", ""));
        }

        levelIcon.setImageDrawable(ResourceUtil.getLevelDraw(user.getLevel()));
        PersonalInfoUtil.setCircleBorderImage(userPhoto, user.getAvatar());
        PersonalInfoUtil.setBlurImage(blurPhoto, user.getAvatar());
        // Likewise an empty signature keeps the text already shown.
        if (!StringUtils.isEmpty(user.getPs())) {
            signatureText.setText(user.getPs());
        }
        levelNameText.setText(user.getLevelName());
        idText.setText(String.format(getResources().getString(R.string.main_id), user.getHunterId()));

        progressView.startProgress(user.getExp(), user.getNextExp());
        generationText.setText(ResourceUtil.getGenerationByCode(user.getGeneration()));
        levelText.setText(user.getLevelName());

        // Another member's task count becomes "***" unless they authorised mission info; otherwise
        // the count is turned into text, e.g. 12 becomes "12", and placed into the
        // hunter_record_task_count format.
        String taskCountStr = (isOther && !user.isMissionInfoAuth()) ? "***" : user.getMissionAmount() + "";
        taskText.setText(String.format(getString(R.string.hunter_record_task_count), taskCountStr));

        // Assets follow the same rule with the finance authorisation, showing ComnUtil.formatCash
        // of getTotalAsset when allowed.
        String financeStr = (isOther && !user.isFinanceInfoAuth()) ? "***" : ComnUtil.formatCash(user.getTotalAsset());
        incomeText.setText(financeStr);

        // Without relationship authorisation the family and history rows are masked, and without
        // base-info authorisation the three relabelled rows are; nothing here clears a mask once
        // set.
        if (isOther) {
            if (!user.isRelationShipAuth()) {
                encryptItem(familyItem);
                encryptItem(historyItem);
            }
            if (!user.isBaseInfoAuth()) {
                encryptItem(recomCodeItem);
                encryptItem(privateSettingItem);
                encryptItem(settingItem);
            }
        }

    }

    /**
     * Masking disables clicks on the row, drops its right-hand image and shows the
     * personal_encrypt_info string as its value, so taps on it no longer reach onClick.
     */
    private void encryptItem(ComnPersonalItem item) {
        item.setClickable(false);
        item.setRightImage(null);
        item.setRightText(mActivity.getString(R.string.personal_encrypt_info));
    }

    /**
     * onClick passes 0 for the family row and 1 for the history row as the RelationFragment tab,
     * with familyUid passed along.
     */
    private void openRelationPage(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("pager_position", position);
        bundle.putString("family_uid", familyUid);
        mActivity.switchFragment(RelationFragment.class, bundle);
    }

    /**
     * onClick uses tabs 1, 2 and 3 for another member's base info, contact way and education rows,
     * with familyUid passed along.
     */
    private void openEditPage(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("pager_position", position);
        bundle.putString("family_uid", familyUid);
        mActivity.switchFragment(PersonalEditFragment.class, bundle);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v.getId())) {
            return;
        }

        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_generation:
                TencentMTA.sendCountEvent("hunter_toggle_personal_info_generation");
                bundle = new Bundle();
                bundle.putString("faq_url", Constant.Urls.FAQ_LEVEL_DES_URL);
                mActivity.switchFragment(FAQFragment.class, bundle);
                break;
            case R.id.ll_level:
                bundle = new Bundle();
                bundle.putString("faq_url", Constant.Urls.FAQ_HUNTER_LEVEL_URL);
                mActivity.switchFragment(FAQFragment.class, bundle);
                break;
            case R.id.ll_task:
                TencentMTA.sendCountEvent("hunter_toggle_personal_info_tasks_finished");
                bundle = new Bundle();
                bundle.putInt("pager_position", 1);
                mActivity.switchFragment(MyTaskFragment.class, bundle);
                break;
            case R.id.ll_income:
                TencentMTA.sendCountEvent("hunter_toggle_personal_info_my_property");
                mActivity.switchFragment(AssetsFragment.class, null);
                break;
            case R.id.cpi_weibo_certify:
                TencentMTA.sendCountEvent("hunter_toggle_personal_info_weibo");
                ToastUtils.showShort(R.string.to_do);
                break;
            case R.id.cpi_facebook_certify:
                TencentMTA.sendCountEvent("hunter_toggle_personal_info_facebook");
                ToastUtils.showShort(R.string.to_do);
                break;
            case R.id.cpi_hunter_family:
                TencentMTA.sendCountEvent("hunter_toggle_personal_info_family");
                openRelationPage(0);
                break;
            case R.id.cpi_hunter_history:
                TencentMTA.sendCountEvent("hunter_toggle_personal_info_historical_employer");
                openRelationPage(1);
                break;
            // The last three rows split on isOther: for another member they open the edit page at
            // tabs 1 to 3 without an analytics event, and for the signed-in user they log an event
            // and open the invitation code, privacy setting or settings page.
            case R.id.cpi_hunter_recom_code:
                if (isOther) {
                    openEditPage(1);
                } else {
                    TencentMTA.sendCountEvent("hunter_toggle_personal_info_my_invitation_codes");
                    mActivity.switchFragment(RecommendFragment.class, null);
                }
                break;
            case R.id.cpi_hunter_private_setting:
                if (isOther) {
                    openEditPage(2);
                } else {
                    TencentMTA.sendCountEvent("hunter_toggle_personal_info_privacy_setting");
                    mActivity.switchFragment(PersonalPrivateSettingFragment.class, null);
                }
                break;
            case R.id.cpi_hunter_setting:
                if (isOther) {
                    openEditPage(3);
                } else {
                    TencentMTA.sendCountEvent("hunter_toggle_personal_info_settings");
                    mActivity.switchFragment(PersonalSettingFragment.class, null);
                }
                break;
        }
    }
}
