/*
 * Offers two withdrawal methods and opens WithdrawFragment with METHOD_ZFB or METHOD_WX under the
 * "withdraw_method" argument. METHOD_WX is chosen only when WxUtil holds an openid; without one,
 * WxUtil.auth() runs instead. initView registers the fragment on the default EventBus so that a
 * BindWechatEvent refreshes the shown nickname. The title bar's right action opens
 * WithdrawRecordFragment.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.BindWechatEvent;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.AssetsActivity;
import com.ralrilor.app.hunter.utils.ClickUtil;
import com.ralrilor.app.hunter.utils.WxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Activity(AssetsActivity.class)
public class WithdrawSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as "withdraw_method" and compared in WithdrawFragment.initView.
     */
    public static final int METHOD_ZFB = 1;
    public static final int METHOD_WX = 2;

    private View zfbLayout;
    private View wxLayout;
    private TextView zfbNickname;
    private TextView wxNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_select;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // EventBus throws when an already registered subscriber registers again, so the check
        // makes repeat calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleBar.setRightText(R.string.assets_withdraw_history);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick reports for this view id are ignored.
                if (!ClickUtil.isFastClick(v.getId())) {
                    Bundle bundle = new Bundle();
                    // WithdrawRecordFragment reads no arguments, so this history type is carried
                    // but not used there.
                    bundle.putInt("assets_history_type", AssetsHistoryFragment.TYPE_WITHDRAW_HISTORY);
                    mActivity.switchFragment(WithdrawRecordFragment.class, bundle);
                }
            }
        });
        zfbLayout = root.findViewById(R.id.cl_zfb);
        zfbLayout.setOnClickListener(this);
        wxLayout = root.findViewById(R.id.cl_wx);
        wxLayout.setOnClickListener(this);
        zfbNickname = root.findViewById(R.id.nickname_zfb);
        wxNickname = root.findViewById(R.id.nickname_wx);
        refreshWxNickname();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromBus(BindWechatEvent bindWechatEvent) {
        if (null != bindWechatEvent) {
            refreshWxNickname();
        }
    }

    private void refreshWxNickname(){
        // An empty nickname leaves the view's current text in place instead of blanking it.
        if(!TextUtils.isEmpty(WxUtil.getNickname())){
            wxNickname.setText(WxUtil.getNickname());
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.cl_zfb:
                bundle.putInt("withdraw_method", METHOD_ZFB);
                mActivity.switchFragment(WithdrawFragment.class, bundle);
                break;
            case R.id.cl_wx:
                // Without an openid only auth starts, and no fragment opens. The user must tap
                // again to continue.
                if(TextUtils.isEmpty(WxUtil.getOpenid())){
                    WxUtil.auth();
                } else {
                    bundle.putInt("withdraw_method", METHOD_WX);
                    mActivity.switchFragment(WithdrawFragment.class, bundle);
                }
                break;
        }
    }

}
