/*
 * Lets the user set four privacy levels, for profile details, relations, tasks and assets, each
 * shown as one row whose right text is an entry of the personal_private_setting string array.
 * initView first shows option 0 on every row. It then replaces that option with the levels
 * returned by getHunterPrivacyInfo, mapping the server's 1-based levels to 0-based array indexes.
 * A tap stores the row in selectedItem and opens an option picker. A new choice is sent with
 * privacySet, and the row text changes only after the server confirms it.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.qqtheme.framework.picker.OptionPicker;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.PrivacyInfo;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.utils.PickerHelper;

import retrofit2.Call;
import retrofit2.Response;

@Activity(PersonalActivity.class)
public class PersonalPrivateSettingFragment extends BaseFragment implements View.OnClickListener {

    private ComnPersonalItem detailsItem;
    private ComnPersonalItem relationItem;
    private ComnPersonalItem taskItem;
    private ComnPersonalItem assetsItem;
    /**
     * Read once in initView; the entry at index i stands for server level i + 1, and
     * applySelections reads index 0 at start, so the array must not be empty.
     */
    String[] options;

    /**
     * Row whose picker was opened last; showPicker reads its current text to compare against the
     * picked option.
     */
    ComnPersonalItem selectedItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_private_setting;
    }

    @Override
    protected void initView(View view) {
        options = mActivity.getResources().getStringArray(R.array.personal_private_setting);
        detailsItem = view.findViewById(R.id.cpi_setting_user_details);
        relationItem = view.findViewById(R.id.cpi_setting_user_relation);
        taskItem = view.findViewById(R.id.cpi_setting_user_task);
        assetsItem = view.findViewById(R.id.cpi_setting_user_assets);

        // Shown until the network reply arrives, so every row starts at options[0].
        applySelections(0, 0, 0, 0);

        detailsItem.setOnClickListener(this);
        relationItem.setOnClickListener(this);
        taskItem.setOnClickListener(this);
        assetsItem.setOnClickListener(this);

        NetworkManager.getHunterPrivacyInfo(new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object data) {
                PrivacyInfo info = (PrivacyInfo) data;
                if (mActivity != null) {
                    // server privacy levels are 1-based, option indexes 0-based
                    int detailsIndex = 0;
                    int relationIndex = 0;
                    int taskIndex = 0;
                    int assetsIndex = 0;
                    // A level of zero or below keeps index 0. For example, a base-info level of 3
                    // gives index 2, so the row shows options[2].
                    if (info.getBaseInfoPrivacy() > 0) {
                        detailsIndex = info.getBaseInfoPrivacy() - 1;
                    }
                    if (info.getSocialityInfoPrivacy() > 0) {
                        relationIndex = info.getSocialityInfoPrivacy() - 1;
                    }
                    if (info.getMissionInfoPrivacy() > 0) {
                        taskIndex = info.getMissionInfoPrivacy() - 1;
                    }
                    if (info.getFinanceInfoPrivacy() > 0) {
                        assetsIndex = info.getFinanceInfoPrivacy() - 1;
                    }
                    applySelections(detailsIndex, relationIndex, taskIndex, assetsIndex);
                } else {
                    ToastUtils.showShort(R.string.network_tip_get_data_failed);
                }
            }

            @Override
            public void onError(Call call, Response response, String errMsg) {
                ToastUtils.showShort(R.string.network_tip_get_data_failed);
            }
        });
    }

    final void applySelections(int detailsIndex, int relationIndex, int taskIndex, int assetsIndex) {
        detailsItem.setRightText(options[detailsIndex]);
        relationItem.setRightText(options[relationIndex]);
        taskItem.setRightText(options[taskIndex]);
        assetsItem.setRightText(options[assetsIndex]);
    }

    @Override
    public void onClick(View v) {
        // Each row passes its own label as the picker title, plus the key that privacySet sends
        // for that level.
        switch (v.getId()) {
            case R.id.cpi_setting_user_details:
                selectedItem = detailsItem;
                showPicker(selectedItem.getLeftText(), "baseInfoPrivacy");
                break;
            case R.id.cpi_setting_user_relation:
                selectedItem = relationItem;
                showPicker(selectedItem.getLeftText(), "socialityInfoPrivacy");
                break;
            case R.id.cpi_setting_user_task:
                selectedItem = taskItem;
                showPicker(selectedItem.getLeftText(), "missionInfoPrivacy");
                break;
            case R.id.cpi_setting_user_assets:
                selectedItem = assetsItem;
                showPicker(selectedItem.getLeftText(), "financeInfoPrivacy");
                break;
        }
    }

    private void showPicker(String title, final String key) {
        PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setCancelTextColor(mActivity.getResources().getColor(R.color.color_996537))
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.color_996537))
                .setTitle(title);
        PickerHelper.showOptionPicker(mActivity, options, selectedItem.getRightText(), config, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int position, final String option) {
                // Choosing the option already shown sends nothing.
                if (! selectedItem.getRightText().equals(option)) {
                    // The reply updates the row that was picked, whichever is selected by then.
                    final ComnPersonalItem item = selectedItem;
                    // The 0-based position goes back to the server's 1-based level, e.g. the third
                    // option (position 2) is sent as 3. Only onSuccess changes the row text, so a
                    // failed request leaves the old value shown.
                    NetworkManager.privacySet(key, position + 1, new BaseCallBack() {
                        @Override
                        public void onSuccess(Call call, Response response, Object data) {
                            if (mActivity != null) {
                                if (item != null) {
                                    item.setRightText(option);
                                }
                                ToastUtils.showShort(R.string.user_modify_success);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // The server's message is shown only when checkErrorCode accepts the
                            // code and the message is non-empty; otherwise the generic
                            // modify-failed text appears.
                            if (NetworkManager.checkErrorCode(code) && !TextUtils.isEmpty(msg)) {
                                ToastUtils.showShort(msg);
                            } else {
                                ToastUtils.showShort(R.string.user_modify_failed);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, String errMsg) {
                            ToastUtils.showShort(R.string.network_tip_get_data_failed);
                        }
                    });
                }
            }
        });
    }
}
