/*
 * First login step, where the user enters a phone number and agrees to the protocol before asking
 * for an SMS code. The send button's enabled state follows the agreement checkbox. A tap fetches a
 * request token, stores it, then sends an SMS_SEND_RESET message carrying the trimmed phone number
 * through sendMsg. handleMsg makes the button clickable again when that message comes back to this
 * pager. Back must be pressed twice within two seconds to close all activities.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RequestToken;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.fragment.FAQFragment;

import retrofit2.Call;
import retrofit2.Response;

public class LoginInputPhonePager extends BasePager implements View.OnClickListener {

    private EditText phoneInput;
    private TextView protocolView;
    TextView sendSmsButton;
    String phoneNumber;
    private CheckBox agreeCheckBox;

    /**
     * Message code sent after a token is stored, with the phone number as payload; handleMsg
     * checks for the same code.
     */
    public static final int SMS_SEND_RESET = 1;

    public LoginInputPhonePager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected void initViews(View view) {
        phoneInput = view.findViewById(R.id.et_phone_number);

        sendSmsButton = view.findViewById(R.id.tv_send_sms_code);
        sendSmsButton.setOnClickListener(this);
        protocolView = view.findViewById(R.id.tv_protocol);
        agreeCheckBox = view.findViewById(R.id.cb_check);
        protocolView.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the checkbox decides whether the button is enabled; the text itself is not
                // checked, so every edit simply reapplies the checkbox state.
                sendSmsButton.setEnabled(agreeCheckBox.isChecked());
            }
        });

        // Prefills the number saved under the "login_phone" preference and puts the cursor at its
        // end.
        phoneInput.setText(SPUtils.getInstance().getString("login_phone"));
        phoneInput.setSelection(phoneInput.getText().toString().length());

        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> sendSmsButton.setEnabled(isChecked));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_login_input_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_sms_code:
                // Blocks repeat taps while the token request is in flight. The error callback
                // restores clickability, and handleMsg restores it after success.
                sendSmsButton.setClickable(false);
                phoneNumber = phoneInput.getText().toString().trim();
                NetworkManager.createRequestToken(new BaseCallBack(mActivity) {
                    @Override
                    public void onSuccess(Call call, Response response, Object t) {
                        RequestToken token = (RequestToken) t;
                        // The token is saved under "request_token" before the message is sent, so
                        // later steps can read it from ConfigMgr.
                        ConfigMgr.add("request_token", token.getRequest_token());
                        sendMsg(SMS_SEND_RESET, buildMsg(0, phoneNumber));
                    }

                    @Override
                    public void onError(Call call, Response response, String errMsg) {
                        // Records a failed result for the phone-number step in analytics.
                        TencentMTA.sendResultEvent("hunter_register_fill_mobile_number", false);
                        sendSmsButton.setClickable(true);
                    }
                });
                break;

            case R.id.tv_protocol:
                Bundle bundle = new Bundle();
                // The protocol page opens in FAQFragment, which gets its URL through the "faq_url"
                // bundle key.
                bundle.putString("faq_url", Constant.Urls.PROTOCOL_URL);
                mActivity.switchFragment(FAQFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (null != msg && msg.what == SMS_SEND_RESET) {
            sendSmsButton.setClickable(true);
        }
    }

    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, int curItemPos) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the tip. A press at
            // 10000 ms records that time; one at 11500 ms (gap 1500) closes every activity; one at
            // 12500 ms (gap 2500) shows the tip again and resets the time.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.showShort(R.string.main_exit_tip);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivities();
            }
            // Back is always consumed here, and other keys go to the base class.
            return true;
        }
        return super.onKeyDown(keyCode, event, curItemPos);
    }
}
