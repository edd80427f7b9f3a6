/*
 * Shows the user's profile rows and routes edits from them. Tapping nickname or signature passes
 * that row in a type 4 message marked MODIFY_HUNTER. The avatar opens a camera or gallery dialog,
 * and the remaining rows switch the displayed item. All clicks share a 300 ms debounce flag that
 * is reset on a Handler. The photo flow returns through handleMsg with a file path, which is
 * Base64-encoded and uploaded; on success the returned avatar is stored on the user and the local
 * file is drawn with a circle crop. showOptionPicker stores credential types locally and sends
 * other picked values to the server before updating the row.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.GlideApp;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.UpdateAvatar;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.PickerHelper;
import com.ralrilor.app.hunter.utils.UpdateHunterHelper;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人信息编辑
 */

public class PersonalEditPager extends BasePager implements View.OnClickListener {
    protected ImageView iv_user_photo;
    private ComnPersonalItem nickItem, signatureItem, baseInfoItem, contactWayItem, educationItem;
    /**
     * Created with the pager and used here only to clear isClickHanding after a delay.
     */
    protected Handler handler = new Handler();

    /**
     * Debounce flag. It is true from the start of a click until 300 ms later, and during that time
     * onClick returns at once.
     */
    protected boolean isClickHanding;

    /**
     * Set only by the three-argument constructor and stays null with the other one.
     */
    protected String mUid;

    /**
     * Local path of the chosen image, kept from handleMsg so the upload callback can display that
     * same file.
     */
    String avatarPath;

    public PersonalEditPager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    public PersonalEditPager(@NonNull BaseActivity activity, IPagerHandler handler, String uid) {
        super(activity, handler);
        this.mUid = uid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_personal_edit;
    }

    @Override
    protected void initViews(View rootView) {
        iv_user_photo = rootView.findViewById(R.id.iv_user_photo);
        nickItem = rootView.findViewById(R.id.cpi_user_nick);
        signatureItem = rootView.findViewById(R.id.cpi_user_signature);
        baseInfoItem = rootView.findViewById(R.id.cpi_user_base_info);
        contactWayItem = rootView.findViewById(R.id.cpi_user_contact_way_info);
        educationItem = rootView.findViewById(R.id.cpi_user_education_exp_info);

        iv_user_photo.setOnClickListener(this);
        nickItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        baseInfoItem.setOnClickListener(this);
        contactWayItem.setOnClickListener(this);
        educationItem.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // With no user nothing is filled. Only the avatar, nickname and signature are filled here.
        User user = getUser();
        if (user != null) {
            PersonalInfoUtil.setCircleBorderImage(iv_user_photo, user.getAvatar());

            setViewData(nickItem, user.getNickname());

            setViewData(signatureItem, user.getPs());
        }
    }

    /**
     * Null or empty values leave the row's current text in place instead of blanking it.
     */
    protected void setViewData(ComnPersonalItem item, String userInfo) {
        if (!TextUtils.isEmpty(userInfo)) {
            item.setRightText(userInfo);
        }
    }

    @Override
    public void onClick(final View v) {
        if (isClickHanding) {
            return;
        }
        // The flag is set before the switch, and the finally block schedules its reset even if a
        // branch throws. For example, a second tap 100 ms after the first is ignored, while one
        // 400 ms after is handled.
        isClickHanding = true;
        try {
            switch (v.getId()) {
                case R.id.iv_user_photo: {
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_avatar");
                    showPhotoDialog();
                    break;
                }
                case R.id.cpi_user_nick: {
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_nickname");
                    // Nickname and signature both send a type 4 message with MODIFY_HUNTER and the
                    // tapped row. The overridden sendMsg below forwards that message and then
                    // shows item 4.
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, nickItem));
                    break;
                }
                case R.id.cpi_user_signature: {
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_signature");
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, signatureItem));
                    break;
                }
                case R.id.cpi_user_base_info: {
                    // These rows only switch to items 1, 2 and 3 and send no message.
                    showItem(1);
                    break;
                }
                case R.id.cpi_user_contact_way_info: {
                    showItem(2);
                    break;
                }
                case R.id.cpi_user_education_exp_info: {
                    showItem(3);
                    break;
                }
                default:
                    break;
            }
        } finally {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickHanding = false;
                }
            }, 300);
        }
    }

    @Override
    public void sendMsg(int type, Message msg) {
        super.sendMsg(type, msg);
        // Negative types, such as the -1 the avatar dialog uses, forward the message without
        // switching the displayed item.
        if (type >= 0) {
            showItem(type);
        }
    }

    protected void showPhotoDialog() {

        final ComnDialog dialog = new ComnDialog(mActivity, R.layout.dialog_takephoto, Gravity.BOTTOM, true);


        dialog.getView(R.id.bt_from_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_avatar_camera");
                // Camera and gallery both pass 1 to buildMsg and differ only in the boolean: true
                // for camera, false for gallery. Type -1 keeps this pager on screen.
                sendMsg(-1, buildMsg(1, true));
                dialog.dismiss();
            }
        });

        dialog.getView(R.id.bt_from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_avatar_album");
                sendMsg(-1, buildMsg(1, false));
                dialog.dismiss();
            }
        });

        dialog.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_avatar_cancel");
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void handleMsg(Message msg) {
        // Handles replies from the photo flow. what 0 carries the picked file path in obj and
        // starts an upload, and what 1 shows the failure toast. Any other value is ignored.
        switch (msg.what) {
            case 0: {
                avatarPath = (String) msg.obj;
                // A null encoding ends the flow silently, with no upload and no toast.
                String encodedAvatar = ComnUtil.encodeBase64(avatarPath);
                if (encodedAvatar != null) {
                    updateHunterAvatar(encodedAvatar);
                }
                break;
            }
            case 1: {
                ToastUtils.showShort(R.string.user_avatar_modify_failed);
                break;
            }
        }
    }

    /**
     * 上传头像
     *
     * @param avatar
     */
    private void updateHunterAvatar(String avatar) {

        NetworkManager.updateHunterAvatar(avatar, new BaseCallBack(this) {
            @Override
            public void onSuccess(Call call, Response response, Object data) {
                // The returned avatar is stored and saved only when it is non-empty and a user
                // exists. The image view is refreshed from the local file either way.
                UpdateAvatar updateAvatar = (UpdateAvatar) data;
                if (updateAvatar != null && !TextUtils.isEmpty(updateAvatar.getAvatar())) {
                    if (getUser() != null) {
                        getUser().setAvatar(updateAvatar.getAvatar());
                        saveUser();
                    }
                }
                // Skipped once the view is destroyed, so a late callback does not draw into a
                // torn-down pager.
                if (!hasDestoryView) {
                    GlideApp.with(mActivity)
                            .load(new File(avatarPath))
                            .circleCrop()
                            .into(iv_user_photo);
                }
            }

            @Override
            public void onError(Call call, Response response, String errorMsg) {
                ToastUtils.showShort(R.string.user_avatar_modify_failed);
            }
        });
    }

    /**
     * Opens a picker titled with the row's left text and preselected with its right text.
     */
    protected void showOptionPicker(String[] optionsList, final ComnPersonalItem item) {
        PickerHelper.PickerConfig config = new PickerHelper.PickerConfig()
                .setCancelTextColor(mActivity.getResources().getColor(R.color.color_996537))
                .setSubmitTextColor(mActivity.getResources().getColor(R.color.color_996537))
                .setTitle(item.getLeftText());
        PickerHelper.showOptionPicker(mActivity, optionsList, item.getRightText(), config, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, final String option) {
                // Credential types are only stored on the user, as a 1-based index, and no request
                // is sent. For example, the first option (index 0) stores 1.
                if (item.getId() == R.id.cpi_user_cirtify_type) {
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_type_1_confirm");
                    getUser().setCredentialType1(index + 1);
                    item.setRightText(option);
                } else if (item.getId() == R.id.cpi_user_cirtify_type_two) {
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_basic_cert_type_2_confirm");
                    getUser().setCredentialType2(index + 1);
                    item.setRightText(option);
                } else {
                    // Other rows send the 1-based index as text, so the third option sends "3".
                    // Nationality and language instead send the code that PersonalInfoUtil maps
                    // the index to. The row text changes only after the server accepts the value.
                    String keyStr = (index + 1) + "";
                    if (item.getId() == R.id.cpi_user_nationality) {
                        keyStr = PersonalInfoUtil.getCountryCode(index);
                    } else if (item.getId() == R.id.cpi_user_language) {
                        keyStr = PersonalInfoUtil.getLanguageCode(index);
                    }
                    new UpdateHunterHelper(keyStr, item.getId(), getUser())
                            .updateHunterInfo(new BaseCallBack() {
                                @Override
                                public void onSuccess(Call call, Response response, Object data) {
                                    item.setRightText(option);
                                }

                                @Override
                                public void onError(Call call, Response response, String errorMsg) {
                                    ToastUtils.showShort(R.string.user_info_modify_failed);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setUserNull();

    }
}
