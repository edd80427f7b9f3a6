/*
 * Lets the user sell coins for cash. It loads the coin info once, then keeps the amount field, the
 * sell-all/clear toggle and the cash preview in step as the user types, and finally submits the
 * sale. The coin info fetched in initView is shared state, read by the text listener, the sell-all
 * click and the sale's success handler. Until that info arrives, typing only toggles the buttons,
 * with no preview and no cap. A sale is first checked on the client and then sent, and on success
 * a CashEvent is posted before returning to the previous fragment.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.CashEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.CoinInfo;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.MoneyTextWatcher;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import android.text.TextUtils;

public class SellCoinFragment extends BaseFragment implements View.OnClickListener{

    private TextView totalCashView;
    TextView exchangeRateView;
    EditText amountInput;
    private TextView sellAllView;
    private ImageView clearView;
    Button sellButton;
    /**
     * Filled by the coin-info request and null until it succeeds; each place that reads it checks
     * for null first.
     */
    CoinInfo coinInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sell_coin;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        totalCashView = rootView.findViewById(R.id.tv_total_cash);
        exchangeRateView = rootView.findViewById(R.id.exchange_rate);
        amountInput = rootView.findViewById(R.id.sell_amount);
        // Added before the listener below, so both watchers run on every edit of the amount field.
        amountInput.addTextChangedListener(new MoneyTextWatcher(amountInput).setDigits(2));
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state depends only on whether the field has text, so it updates even
                // before the coin info has arrived.
                updateButtonState(!StringUtils.isEmpty(s));
                if (coinInfo == null)
                    return;
                if (StringUtils.isEmpty(amountInput.getText())) {
                    totalCashView.setText("0.00");
                    return;
                }
                // Caps the amount at the sellable balance by rewriting the field and moving the
                // cursor to its end. For example, with a valid amount of 50, typing 60 replaces
                // the text with 50 as formatted by ComnUtil.formatCoin.
                if (Double.parseDouble(amountInput.getText().toString()) > coinInfo.getValidAmount()) {
                    amountInput.setText(ComnUtil.formatCoin((coinInfo.getValidAmount())));
                    amountInput.requestFocus();
                    amountInput.setSelection(amountInput.getText().length());
                }
                // The price is scaled by 0.01 to get cash. For example, 1.5 coins at price 20
                // gives 1.5 * 20 * 0.01 = 0.3, shown as "0.30".
                double cash = Double.parseDouble(amountInput.getText().toString()) * coinInfo.getPrice() * 0.01;
                totalCashView.setText(String.format("%.2f", cash));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sellAllView = rootView.findViewById(R.id.sell_all);
        sellAllView.setOnClickListener(this);
        clearView = rootView.findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);
        sellButton = rootView.findViewById(R.id.btn_sell);
        sellButton.setEnabled(false);
        sellButton.setOnClickListener(this);

        // Fetched once per view creation; the exchange rate label and the input hint are filled
        // only when the request succeeds.
        NetworkManager.getCoinInfo(new BaseCallBack<CoinInfo>() {
            @Override
            public void onSuccess(Call call, Response response, CoinInfo info) {
                coinInfo = info;
                // The rate uses the same 0.01 scaling as the cash preview, so a price of 20 is
                // passed into the format string as 0.2.
                String rateText = String.format(getResources().getString(R.string.assets_exchange_rate), info.getPrice() * 0.01);
                exchangeRateView.setText(rateText);
                String hintText = String.format(getResources().getString(R.string.assets_sell_input_tip), ComnUtil.formatCoin(info.getValidAmount()));
                amountInput.setHint(hintText);
            }

            @Override
            public void onError(Call call, Response response, String msg) {
                // BaseCallBack has shown a refusal; a failed connection comes without a response
                // and is shown here.
                if (response == null) {
                    ToastUtils.showShort(R.string.network_tip_get_data_failed);
                }
            }
        });
    }

    /**
     * While the field has text, the clear icon replaces the sell-all link and selling is enabled;
     * when the field is empty, the reverse applies.
     */
    private void updateButtonState(boolean isEnable){
        if (isEnable){
            sellAllView.setVisibility(View.GONE);
            clearView.setVisibility(View.VISIBLE);
            sellButton.setEnabled(true);
        }else {
            sellAllView.setVisibility(View.VISIBLE);
            clearView.setVisibility(View.GONE);
            sellButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.sell_all:
                if (coinInfo != null){
                    amountInput.setText(ComnUtil.formatCoin(coinInfo.getValidAmount()));
                    updateButtonState(true);
                }
                break;
            case R.id.iv_clear:
                // Emptying the field lets the text listener reset the buttons and, once coin info
                // is loaded, set the cash total to 0.00.
                amountInput.setText("");
                break;
            case R.id.btn_sell:
                // The checks run in order: empty, not a number, then below the minimum of 1. Each
                // failed check shows its own toast and stops the sale.
                if (StringUtils.isEmpty(amountInput.getText())){
                    ToastUtils.showShort(R.string.assets_sell_amount_empty);
                    return;
                }
                try {
                    Double.parseDouble(amountInput.getText().toString());
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.assets_sell_amount_illegal);
                    return;
                }
                if (Double.parseDouble(amountInput.getText().toString()) < 1){
                    ToastUtils.showShort(R.string.assets_sell_amount_limit);
                    return;
                }

                // Made unclickable while the request is in flight; each of the three callbacks
                // below makes it clickable again.
                sellButton.setClickable(false);
                final double count = Double.parseDouble(amountInput.getText().toString());
                NetworkManager.sellCoin(count, new BaseCallBack(mActivity) {
                    @Override
                    public void onSuccess(Call call, Response response, Object obj) {
                        ToastUtils.showShort(R.string.assets_sell_success);
                        sellButton.setClickable(true);
                        // This value is price * count truncated toward zero, without the 0.01
                        // factor used on screen. Example: price 20, count 1.5 gives 30. Without
                        // coin info it is 0; the assets reload on the event either way.
                        EventBus.getDefault().post(new CashEvent(2, coinInfo == null ? 0 : (long)(coinInfo.getPrice() * count),count));
                        mActivity.switchToLastFragment();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // Shows the server's message only when checkErrorCode accepts the code and
                        // a message is present; otherwise shows the generic failure text.
                        if (NetworkManager.checkErrorCode(errorCode) && !TextUtils.isEmpty(msg)){
                            ToastUtils.showShort(msg);
                        }else {
                            ToastUtils.showShort(R.string.assets_sell_failed);
                        }
                        sellButton.setClickable(true);
                    }

                    @Override
                    public void onError(Call call, Response response, String msg) {
                        sellButton.setClickable(true);
                        ToastUtils.showShort(R.string.network_tip_get_data_failed);
                    }
                });
                break;
        }
    }
}
