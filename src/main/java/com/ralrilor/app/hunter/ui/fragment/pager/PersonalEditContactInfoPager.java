/*
 * Shows a user's email, phone number and WeChat nickname as ComnPersonalItem rows, filled in
 * initData from either the viewed other user or the current user. An email tap hands the row off
 * through sendMsg. A WeChat tap starts WxUtil.auth and waits for a BindWechatEvent on the EventBus
 * before it refreshes the nickname. Taps share the isClickHanding guard, which is released 300 ms
 * later.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.view.View;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.event.BindWechatEvent;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.ui.view.InterceptScrollView;
import com.ralrilor.app.hunter.utils.UserUtil;
import com.ralrilor.app.hunter.utils.WxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系信息编辑
 */
public class PersonalEditContactInfoPager extends PersonalEditPager implements View.OnClickListener  {
    /** 邮箱 */
    private ComnPersonalItem email;
    /** 手机号 */
    private ComnPersonalItem phone;
    /** 微信 */
    private ComnPersonalItem wechat;
    /** 标记绑定微信 */
    private boolean wechatBindPending;

    private InterceptScrollView scrollView;

    public PersonalEditContactInfoPager(@NonNull BaseActivity activity, IPagerHandler handler, String uid) {
        super(activity, handler, uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_personal_edit_contact_info;
    }

    @Override
    protected void initViews(View view) {
        scrollView = view.findViewById(R.id.sv_content);
        email  = view.findViewById(R.id.cpi_user_email);
        phone  = view.findViewById(R.id.cpi_user_phone);
        wechat = view.findViewById(R.id.cpi_user_weixin);

        email.setOnClickListener(this);
        phone.setOnClickListener(this);
        wechat.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Picks the source as the other edit pagers do: the host PersonalActivity's other user
        // when the uid is someone else's, otherwise getUser().
        User user = UserUtil.isOther(mUid) ? ((PersonalActivity) mActivity).getOtherUser() : getUser();
        if(UserUtil.isOther(mUid)) {
            scrollView.setIntercept(true);
            email.setRightImage(null);
            phone.setRightImage(null);
            wechat.setRightImage(null);
        }
        if (user != null){
            setViewData(email,  user.getEmail());
            setViewData(phone,  user.getPhoneNumber() + "");
            // Here the nickname is derived from the stored account by WxUtil, while onEventFromBus
            // later uses WxUtil.getNickname() with no argument.
            setViewData(wechat, WxUtil.getNickname(user.getWechatAccount()));
        }
    }

    @Override
    public void onClick(View v) {
        if (isClickHanding) return;
        isClickHanding = true;
        try {
            // A tap on phone just sets and releases the 300 ms guard.
            switch (v.getId()) {
                case R.id.cpi_user_email:
                    TencentMTA.sendCountEvent("hunter_toggle_edit_personal_info_contact_email");
                    sendMsg(4, buildMsg(PersonalEditModifyPager.MODIFY_HUNTER, email));
                    break;
                case R.id.cpi_user_weixin:
                    // wechatBindPending stops repeated taps from registering this pager on the
                    // EventBus more than once while an authorization is outstanding; WxUtil.auth
                    // is still called on every tap.
                    if (!wechatBindPending) {
                        wechatBindPending = true;
                        EventBus.getDefault().register(this);
                    }
                    WxUtil.auth();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromBus(BindWechatEvent event) {
        // Runs on the main thread and unregisters first; a non-null event refreshes the WeChat row
        // and clears wechatBindPending, so a later tap registers again.
        EventBus.getDefault().unregister(this);
        if (event != null) {
            setViewData(wechat, WxUtil.getNickname());
            wechatBindPending = false;
        }
    }
}
