/*
 * Last login step, where the user types an invitation code into a PIN field and submits it. The
 * submit button is enabled once the library reports every PIN slot filled. The SmsLogin object
 * that handleMsg receives supplies the token for the request. Success, or an error whose response
 * body has code 0, opens the main screen. The "get code" link switches to the pager at index 3 and
 * hides the keyboard.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.blankj.utilcode.util.KeyboardUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.LoginActivity;
import com.ralrilor.app.hunter.utils.TokenUtil;

import retrofit2.Call;
import retrofit2.Response;

public class LoginInputRecomCodePager extends BasePager implements View.OnClickListener,
        PinEntryEditText.OnPinEnteredListener {

    private PinEntryEditText codeInput;
    TextView openHunterView;
    private TextView getCodeView;

    /**
     * Set only in handleMsg, from the object of the incoming message.
     */
    private SmsLogin smsLogin;

    public LoginInputRecomCodePager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected void initViews(View view) {
        codeInput = view.findViewById(R.id.code);

        getCodeView = view.findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(this);

        openHunterView = view.findViewById(R.id.tv_open_hunter);
        openHunterView.setOnClickListener(this);

        codeInput.setOnPinEnteredListener(this);
    }

    @Override
    public void onPinEntered(CharSequence str) {
        // Nothing in this pager disables the button again, so it stays enabled if digits are later
        // deleted.
        openHunterView.setEnabled(true);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.pager_login_input_recommend_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                showItem(3);
                KeyboardUtils.hideSoftInput(rootView);
                break;

            case R.id.tv_open_hunter:
                // Blocks a second submission while the request runs; both callbacks make it
                // clickable again.
                openHunterView.setClickable(false);
                NetworkManager.useInvitationCode(
                        TokenUtil.getForInit(smsLogin),
                        codeInput.getText().toString().toUpperCase(),
                        new BaseCallBack<Object>() {

                            @Override
                            public void onSuccess(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response, Object t) {
                                LoginActivity.goToMain(mActivity);

                                TencentMTA.sendResultEvent("hunter_register_fill_invitation_code", true);
                                openHunterView.setClickable(true);
                            }

                            @Override
                            public void onError(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response, String errMsg) {
                                // An error callback whose body field c equals 0 still goes to the
                                // main screen, although analytics records it as a failure.
                                if (response != null && response.body().getC() == 0) {
                                    LoginActivity.goToMain(mActivity);
                                }
                                TencentMTA.sendResultEvent("hunter_register_fill_invitation_code", false);
                                openHunterView.setClickable(true);
                            }
                        });
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (null != msg && msg.obj != null) {
            // Any message with a non-null obj is cast to SmsLogin, and messages without one leave
            // the stored value unchanged.
            smsLogin = (SmsLogin) msg.obj;
        }
    }
}
