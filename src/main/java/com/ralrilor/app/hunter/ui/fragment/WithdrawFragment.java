/*
 * Shows a withdrawal form for the method passed in the "withdraw_method" argument, keeps the typed
 * amount at or below the stored available balance, and submits a checked amount through
 * NetworkManager.withDrawCash. initView must run first: it reads the arguments, fills the header
 * for METHOD_WX or METHOD_ZFB and attaches two text watchers to amountInput. onClick checks the
 * amount, converts it to a whole count of hundredths and disables the button until a reply
 * arrives. On success the stored balance is reduced by that same count, a CashEvent is posted and
 * the activity returns to the previous fragment.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.event.CashEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.MoneyTextWatcher;
import com.ralrilor.app.hunter.utils.WxUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener {

    private ImageView platformIcon;
    private TextView platformName;
    private TextView nickname;
    private TextView availableToWithdraw;
    /**
     * Disabled for the whole of a request and re-enabled in every callback, so its clickable flag
     * is what blocks a second submit while one is pending.
     */
    Button withdrawButton;
    private TextView changeAccount;
    EditText amountInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        platformIcon = root.findViewById(R.id.platform_icon);
        platformName = root.findViewById(R.id.platform_name);
        nickname = root.findViewById(R.id.tv_nickname);
        availableToWithdraw = root.findViewById(R.id.available_to_withdraw);
        withdrawButton = root.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);
        changeAccount = root.findViewById(R.id.change_account);
        changeAccount.setOnClickListener(this);
        amountInput = root.findViewById(R.id.input_amount);

        // The arguments bundle must be supplied. Any value other than the two method constants
        // leaves the icon, name and nickname as the layout defines them.
        int withdrawMethod = getArguments().getInt("withdraw_method");
        if(withdrawMethod == WithdrawSelectFragment.METHOD_WX){
            platformIcon.setImageResource(R.drawable.assets_wx_icon);
            platformName.setText(R.string.assets_withdraw_method_wx);
            nickname.setText(WxUtil.getNickname());
        } else  if(withdrawMethod == WithdrawSelectFragment.METHOD_ZFB){
            platformIcon.setImageResource(R.drawable.assets_zfb_icon);
            platformName.setText(R.string.assets_withdraw_method_zfb);
            nickname.setText("");
        }
        // The stored balance is a whole count of hundredths, and multiplying by 0.01 gives the
        // shown amount: 1500 is formatted as 15.0. Being final, it is the value captured by the
        // watcher below, so later changes to the store are not seen while typing.
        final long availableCash =  ConfigMgr.getLong("available_withdraw_cash");
        availableToWithdraw.setText(String.format(getResources().getString(R.string.assets_withdraw_available_amount), ComnUtil.formatCoin((double) availableCash*0.01)));
        amountInput.addTextChangedListener(new MoneyTextWatcher(amountInput).setDigits(2));
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the typed value is above the balance, for example 20 typed with 1500 stored,
                // the field is replaced by the formatted 15.0. The cursor then moves to the end so
                // that typing continues after the replaced text.
                if (!StringUtils.isEmpty(amountInput.getText()) && Double.parseDouble(amountInput.getText().toString()) > (double) availableCash*0.01) {
                    amountInput.setText(ComnUtil.formatCoin((double) availableCash*0.01));
                    amountInput.requestFocus();
                    amountInput.setSelection(amountInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_withdraw:
                // Checks run in this order, and each returns early with its own toast: empty, not
                // a number, below 1, above the balance.
                if (StringUtils.isEmpty(amountInput.getText())) {
                    ToastUtils.showShort(R.string.withdraw_cash_empty);
                    return;
                }

                try {
                    // This parse only tests the format. A NumberFormatException lands in the catch
                    // before any later parse can throw.
                    Double.parseDouble(amountInput.getText().toString());
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.withdraw_cash_illegal);
                    return;
                }

                if(Double.parseDouble(amountInput.getText().toString())<1){
                    ToastUtils.showShort(R.string.wechat_withdraw_cash_limit);
                    return;
                }

                // The balance is read again here instead of reusing the captured value. It is
                // passed through formatCoinToDouble before the comparison.
                final long availableCash = ConfigMgr.getLong("available_withdraw_cash");
                if (Double.parseDouble(amountInput.getText().toString()) > ComnUtil.formatCoinToDouble((double) availableCash * 0.01)) {
                    ToastUtils.showShort(R.string.withdraw_cash_too_more);
                    return;
                }

                // Each of the three callbacks turns clicks back on, whatever the result of the
                // request.
                withdrawButton.setClickable(false);
                // Rounding avoids floating-point truncation: 0.29 * 100 evaluates to
                // 28.999999999999996, which a cast would turn into 28, but Math.round gives 29.
                final long cash = Math.round(Double.parseDouble(amountInput.getText().toString()) * 100);
                NetworkManager.withDrawCash(cash, new BaseCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response, Object responseObject) {
                        ToastUtils.showShort(R.string.wechat_withdraw_cash_success);
                        withdrawButton.setClickable(true);
                        // The local balance drops by exactly the count that was sent. For example,
                        // 1500 minus 1234 leaves 266.
                        long availableCash = ConfigMgr.getLong("available_withdraw_cash");
                        availableCash = availableCash - cash;
                        ConfigMgr.add("available_withdraw_cash", availableCash);
                        EventBus.getDefault().post(new CashEvent(1, cash,0.0));
                        mActivity.switchToLastFragment();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The server's message is shown only when checkErrorCode accepts the code
                        // and the message is non-empty. Otherwise the generic failure text is
                        // shown.
                        if (NetworkManager.checkErrorCode(code) && !TextUtils.isEmpty(msg)){
                            ToastUtils.showShort(msg);
                        } else {
                            ToastUtils.showShort(R.string.wechat_withdraw_cash_fail);
                        }
                        withdrawButton.setClickable(true);
                    }

                    @Override
                    public void onError(Call call, Response response, String msg) {
                        ToastUtils.showShort(R.string.wechat_withdraw_cash_fail);
                        withdrawButton.setClickable(true);
                    }
                });

                break;
            case R.id.change_account:
                ToastUtils.showShort(R.string.to_do);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any keyboard that amountInput opened, once the form's view is torn down.
        KeyboardUtils.hideSoftInput(mActivity);
    }
}
