/*
 * Drives the SMS-code step of phone login. handleMsg receives the mobile number and triggers
 * sendSmsCode, which disables the resend link, asks the server to send a code and on success shows
 * the code entry and runs a 60-second countdown. When the full code is typed, onPinEntered submits
 * it, stores the returned token, then runs the login-init request and either moves to item 2 with
 * the login result or opens the main screen. The submitting flag and the enabled state of the
 * resend link are shared gates between the send and submit paths, and mobile must be set by
 * handleMsg before either request.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.PassportResponse;
import com.ralrilor.app.hunter.network.response.entity.LoginInit;
import com.ralrilor.app.hunter.network.response.entity.SendSms;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.LoginActivity;
import com.ralrilor.app.hunter.utils.TokenUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginInputSmsCodePager extends BasePager implements View.OnClickListener, PinEntryEditText.OnPinEnteredListener {

    /**
     * Doubles as a gate: it is disabled while a send request is pending or the countdown runs, and
     * onPinEntered only submits while it is disabled.
     */
    TextView retakenCodeView;
    /**
     * Blocks a second login request while one is pending; it is cleared once the SMS-login
     * response or failure arrives.
     */
    boolean submitting;
    /**
     * Created on the first successful send and reused for every later resend.
     */
    CountDownTimer countDownTimer;

    private PinEntryEditText pinEntry;
    /**
     * Set only by handleMsg; both the send and the login requests use it as given.
     */
    private String mobile;

    public LoginInputSmsCodePager(@NonNull BaseActivity mActivity, IPagerHandler mPagerHandler) {
        super(mActivity, mPagerHandler);
    }

    @Override
    protected void initViews(View view) {
        pinEntry = view.findViewById(R.id.code);
        retakenCodeView = view.findViewById(R.id.tv_retaken_code);
        retakenCodeView.setOnClickListener( this);

        pinEntry.setOnPinEnteredListener( this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_login_input_sms_code;
    }

    @Override
    public void onClick(View v) {
        // Only the resend link is handled; any other view id falls through with no effect.
        switch (v.getId()) {
            case R.id.tv_retaken_code:
                sendSmsCode();
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // A message without an obj is ignored, so no SMS is requested until a number arrives.
        if (msg != null && msg.obj != null) {
            mobile = (String) msg.obj;
            sendSmsCode();
        }
    }

    @Override
    public void onPinEntered(CharSequence str) {
        // Example: once the countdown finishes the link is re-enabled, so a code typed after that
        // is dropped until the user asks for a new one.
        if (submitting || retakenCodeView.isEnabled()) {
            return;
        }
        if (str == null) {
            return;
        }
        submitting = true;

        String code = str.toString();
        NetworkManager.mobileSmsLogin(mobile, code, new Callback<PassportResponse<SmsLogin>>() {
            @Override
            public void onResponse(Call<PassportResponse<SmsLogin>> call, Response<PassportResponse<SmsLogin>> response) {
                // An error number of "0" in the body marks success; any other value, or no body,
                // takes the error branch.
                if (response.body() != null && "0".equals(response.body().getErrNum())) {
                    final SmsLogin smsLogin = response.body().getTransdata();
                    // The token is saved before the init call, which builds its arguments from the
                    // same login result.
                    TokenUtil.save(smsLogin);
                    NetworkManager.loginInit(TokenUtil.getForInit(smsLogin), new BaseCallBack<LoginInit>() {
                        @Override
                        public void onSuccess(Call call, Response response, LoginInit loginInit) {
                            TencentMTA.sendResultEvent("hunter_register_fill_verify_code", true);
                            if (loginInit.getShowInviteCode() == 1) { //跳转到填写邀请码界面
                                // The login result travels with the message so the next item can
                                // use it.
                                sendMsgAndShow(2, buildMsg(0, smsLogin));
                            }else {
                                LoginActivity.goToMain(mActivity);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, String errorMsg) {
                            // A failed init only logs the result; no toast is shown and the pager
                            // stays where it is.
                            TencentMTA.sendResultEvent("hunter_register_fill_verify_code", false);
                        }
                    });
                } else {
                    TencentMTA.sendResultEvent("hunter_register_fill_verify_code", false);
                    // The server's own message is shown when present, otherwise a generic
                    // login-failed string.
                    if (response.body() == null || StringUtils.isEmpty(response.body().getErrMsg())) {
                        ToastUtils.showShort(R.string.login_failed);
                    } else {
                        ToastUtils.showShort(response.body().getErrMsg());
                    }
                }
                // Cleared after the login response even though the init request may still be
                // pending.
                submitting = false;
            }

            @Override
            public void onFailure(Call<PassportResponse<SmsLogin>> call, Throwable t) {
                ToastUtils.showShort(R.string.login_failed);
                submitting = false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, int curItemPos) {
        // Before the default key handling, item 0 gets the same reset message that the
        // send-failure paths send.
        sendMsg(0, buildMsg(LoginInputPhonePager.SMS_SEND_RESET, null));
        return super.onKeyDown(keyCode, event, curItemPos);
    }

    private void sendSmsCode() {
        // Disabled before the request, so repeated taps cannot start overlapping sends.
        retakenCodeView.setEnabled(false);
        NetworkManager.sendMobileLoginSms(mobile, new Callback<PassportResponse<SendSms>>() {
            @Override
            public void onResponse(Call<PassportResponse<SendSms>> call, Response<PassportResponse<SendSms>> response) {
                // The error path is taken if the HTTP call failed, the error number is not "0", or
                // the view is already destroyed, so a successful send after destruction is still
                // handled as a failure.
                if (!response.isSuccessful() || !"0".equals(response.body().getErrNum()) || hasDestoryView) {
                    TencentMTA.sendResultEvent("hunter_register_fill_mobile_number", false);
                    if (response.body() == null || StringUtils.isEmpty(response.body().getErrMsg())) {
                        ToastUtils.showShort(R.string.login_send_smscode_error);
                    } else {
                        ToastUtils.showShort(response.body().getErrMsg());
                    }
                    sendMsg(0, buildMsg(LoginInputPhonePager.SMS_SEND_RESET, null));
                    // Views are only touched while the view exists; after destruction a running
                    // countdown is stopped instead.
                    if (!hasDestoryView) {
                        retakenCodeView.setText(R.string.login_resend_verifycode);
                        retakenCodeView.setEnabled(true);
                    } else if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } else {
                    TencentMTA.sendResultEvent("hunter_register_fill_mobile_number", true);
                    // Shows the code-entry item and opens the keyboard on it.
                    showItem(1);
                    KeyboardUtils.showSoftInput(pinEntry);
                    if (countDownTimer == null) {
                        // 60 000 ms total with a tick every 1 000 ms, so the link stays disabled
                        // for about a minute.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (!hasDestoryView) {
                                    retakenCodeView.setEnabled(false);
                                    // Integer division turns milliseconds into whole seconds, for
                                    // example 42 300 ms becomes 42 in the formatted tip.
                                    retakenCodeView.setText(String.format(mActivity.getString(R.string.login_resend_verifycode_tip), millisUntilFinished / 1000));
                                }else {
                                    countDownTimer.cancel();
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (!hasDestoryView) {
                                    retakenCodeView.setText(R.string.login_resend_verifycode);
                                    retakenCodeView.setEnabled(true);
                                }else {
                                    countDownTimer.cancel();
                                }
                            }
                        };
                    }
                    // Calling start again sets a fresh 60-second end time, so each successful
                    // resend restarts the wait.
                    countDownTimer.start();
                }
            }

            @Override
            public void onFailure(Call<PassportResponse<SendSms>> call, Throwable t) {
                // A network failure is handled like a rejected send: toast, reset message to item
                // 0 and a re-enabled link.
                TencentMTA.sendResultEvent("hunter_register_fill_mobile_number", false);
                ToastUtils.showShort(R.string.login_send_smscode_error);
                sendMsg(0, buildMsg(LoginInputPhonePager.SMS_SEND_RESET, null));
                if (!hasDestoryView) {
                    retakenCodeView.setText(R.string.login_resend_verifycode);
                    retakenCodeView.setEnabled(true);
                }else if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
    }
}
