/*
 * Walks a hunter through the assets screens. AssetsActivity shows one fragment at a time, and the
 * tests move among them by tapping, finding the current one with shown. open prepares every test
 * the same way: it signs a phone in on the stub server and, under the state's lock, credits 100
 * coins and sets the real-name flag. It then enters through the main screen's button and waits for
 * the balance to read 100.00. The first test follows the money from coins to sold cash to a
 * withdrawal, its record and the bills; the others cover hidden amounts, the uncertified path, and
 * selling after the coin info failed.
 */
package com.ralrilor.app.hunter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.AssetsActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.VerificationActivity;
import com.ralrilor.app.hunter.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Account;
import stubserver.State;

/** The assets — asset info, the coin chart, the bills, selling coins, withdrawing and its records. */
@RunWith(RobolectricTestRunner.class)
public class AssetsJobTest {

    /** The fragment that the activity shows now. */
    private static Fragment shown(AssetsActivity activity) {
        // Idles first so that fragment changes begun by the last tap have run; answers null when
        // no fragment is visible.
        Backend.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Signs the phone in with 100 coins, opens the assets from the main screen and waits for them. */
    private static AssetsActivity open(String phone, int realnameAuth) {
        Backend.notificationsOn();
        String uid = Backend.signIn(phone);
        State state = Backend.server().state();
        synchronized (state) {
            // The state is shared with the stub server, so coins and the flag are changed under
            // its lock.
            state.changeCoins(state.account(uid), 100, "签到奖励");
            state.account(uid).isRealnameAuth = realnameAuth;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting until the stored user carries the new real-name flag means the assets screen
        // reads the flag this test set.
        Backend.await(() -> UserUtil.getUserFromDb().getIsRealnameAuth() == realnameAuth);
        main.findViewById(R.id.dtv_myassets).performClick();
        AssetsActivity activity = Robolectric.buildActivity(AssetsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View assets = shown(activity).getView();
        // The balance loads after the screen opens; the 100 credited coins show as 100.00 once it
        // arrives.
        Backend.await(() -> "100.00".equals(Backend.text(assets, R.id.tv_assets_coin_balance_amount)));
        return activity;
    }

    @Test
    public void showsTheAssetsSellsCoinsWithdrawsAndListsBills() {
        AssetsActivity activity = open("13930000005", 1);
        Account account = Backend.server().state().account(UserUtil.getUserFromDb().getUid());
        View assets = shown(activity).getView();
        // 100 coins at today's 0.18 yuan, up from yesterday's 0.17; the chart draws the 30 days, today last
        assertEquals("¥18.00", Backend.text(assets, R.id.total_amount));
        // Nothing has been sold yet, so nothing can be withdrawn.
        assertEquals("0.00", Backend.text(assets, R.id.tv_assets_withdraw_available_amount));
        assertEquals("¥0.18 ↑", Backend.text(assets, R.id.tv_assets_realtime_price_amount));
        assertEquals("¥18.00", Backend.text(assets, R.id.tv_assets_realtime_value_amount));
        LineChart chart = assets.findViewById(R.id.realtime_price_chart);
        ILineDataSet prices = chart.getData().getDataSetByIndex(0);
        assertEquals(30, prices.getEntryCount());
        // The oldest of the 30 points is 0.10, and the newest is today's 0.18.
        assertEquals(0.10f, prices.getEntryForIndex(0).getY(), 0.0001);
        assertEquals(0.18f, prices.getEntryForIndex(29).getY(), 0.0001);

        Backend.tap(assets.findViewById(R.id.sell_coin));
        SellCoinFragment sell = (SellCoinFragment) shown(activity);
        // coinInfo arrives after the fragment opens, so the rate line is checked only once it is
        // set.
        Backend.await(() -> sell.coinInfo != null);
        assertEquals("当前单价：1 H币 = 0.18 元", sell.exchangeRateView.getText().toString());
        sell.amountInput.setText("50");
        // The total follows the typed amount: 50 coins × 0.18 = 9.00.
        assertEquals("9.00", Backend.text(sell.getView(), R.id.tv_total_cash));
        Backend.tap(sell.sellButton);
        Backend.await(() -> "卖出成功".equals(Backend.toast()));
        // A sale returns to the assets fragment, which then shows 100 − 50 = 50.00 coins and 9.00
        // available.
        assertEquals(AssetsFragment.class, shown(activity).getClass());
        Backend.await(() -> "9.00".equals(Backend.text(assets, R.id.tv_assets_withdraw_available_amount)));
        assertEquals("50.00", Backend.text(assets, R.id.tv_assets_coin_balance_amount));

        Backend.tap(assets.findViewById(R.id.cl_assets_withdraw_available));
        WithdrawSelectFragment select = (WithdrawSelectFragment) shown(activity);
        Backend.tap(select.getView().findViewById(R.id.cl_zfb));
        WithdrawFragment withdraw = (WithdrawFragment) shown(activity);
        assertEquals("支付宝", Backend.text(withdraw.getView(), R.id.platform_name));
        // The 9.00 from the sale is what may be withdrawn.
        assertEquals("可提现金额 ¥9.00", Backend.text(withdraw.getView(), R.id.available_to_withdraw));
        withdraw.amountInput.setText("5");
        Backend.tap(withdraw.withdrawButton);
        Backend.await(() -> "提现申请已提交".equals(Backend.toast()));
        assertEquals(WithdrawSelectFragment.class, shown(activity).getClass());
        synchronized (Backend.server().state()) {
            // Read under the state's lock: coins stay at 50, and cash holds the 9.00 less the 5.00
            // withdrawn as 400, matching the 4.00 shown later.
            assertEquals(50, account.coins, 0.001);
            assertEquals(400, account.cash);
        }

        // tv_right on the selection opens the withdrawal records, where the new 5.00 request is
        // still under review.
        Backend.tap(select.getView().findViewById(R.id.tv_right));
        View records = shown(activity).getView();
        View record = Backend.row(records, "提现到支付宝");
        assertEquals("5.00", Backend.text(record, R.id.tv_amount));
        assertEquals("审核中", Backend.text(record, R.id.tv_status));

        // Two backs lead from the records to the selection, and from the selection to the assets.
        Backend.tap(records.findViewById(R.id.tv_left));
        Backend.tap(select.getView().findViewById(R.id.tv_left));
        // what is on its way out waits to arrive
        Backend.await(() -> "4.00".equals(Backend.text(assets, R.id.tv_assets_withdraw_available_amount)));
        // The 5.00 under review shows as money still to come.
        assertEquals("5.00", Backend.text(assets, R.id.tv_assets_to_get_balance_amount));
        Backend.tap(assets.findViewById(R.id.cash_inout_detail));
        View bills = shown(activity).getView();
        assertEquals("¥9.00", Backend.text(Backend.row(bills, "卖出H币"), R.id.input_amount));
        // The withdrawal's bill is marked with a minus, against the sale's cash in.
        assertEquals("-", Backend.text(Backend.row(bills, "提现到支付宝"), R.id.tv_trade_in_out));
    }

    @Test
    public void hidesTheAmountsAndSendsTheUncertifiedToVerification() {
        AssetsActivity activity = open("13930000006", 0);
        View assets = shown(activity).getView();
        // The toggle masks every amount with **** and leaves its box unchecked.
        Backend.tap(assets.findViewById(R.id.toggle_visiable));
        assertEquals("****", Backend.text(assets, R.id.total_amount));
        assertEquals("累计收益 ****", Backend.text(assets, R.id.tv_total_income));
        assertEquals(false, ((CheckBox) assets.findViewById(R.id.toggle_visiable)).isChecked());

        Backend.tap(assets.findViewById(R.id.cl_assets_withdraw_available));
        Intent verification = shadowOf(activity).getNextStartedActivity();
        assertNotNull(verification);
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
        // With realnameAuth 0, the withdraw tap opens verification instead, with verification_from
        // 1.
        assertEquals(1, verification.getIntExtra("verification_from", 0));
    }

    @Test
    public void sellsCoinsWhenTheirInfoFailed() {
        AssetsActivity activity = open("13930000007", 1);
        View assets = shown(activity).getView();
        // the login runs out while the assets are shown: the coin info fails, its refresh renews it
        Backend.expireLogin();
        Backend.tap(assets.findViewById(R.id.sell_coin));
        SellCoinFragment sell = (SellCoinFragment) shown(activity);
        Backend.await(() -> "登录已过期".equals(Backend.toast()));
        // The sale goes through even though the coin info had failed.
        sell.amountInput.setText("50");
        Backend.tap(sell.sellButton);
        Backend.await(() -> "卖出成功".equals(Backend.toast()));
        assertEquals(AssetsFragment.class, shown(activity).getClass());
        Backend.await(() -> "50.00".equals(Backend.text(assets, R.id.tv_assets_coin_balance_amount)));
        // and billed (a tap elsewhere, too: ClickUtil's last tap outlives a test, and the clock restarts)
        Backend.tap(assets.findViewById(R.id.cash_inout_detail));
        // Finding the 卖出H币 row is the check that the sale was billed.
        Backend.row(shown(activity).getView(), "卖出H币");
    }
}
