/*
 * Shows the user's asset summary and a line chart of recent daily coin unit prices. initView binds
 * the views, wires the clicks, applies the saved show/hide choice and, at one guide step, shows a
 * guide overlay. It then configures the chart, starts the first load and registers for EventBus
 * events. loadAssetInfo stores the server's AssetInfo in a field and redraws the chart.
 * refreshAssetViews reads that field and the visibility flag stored in ConfigMgr under
 * "asset_visiablity". Data is reloaded whenever the fragment's hidden state changes and whenever a
 * CashEvent arrives. onDestroy undoes the EventBus registration made in initView.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.event.CashEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.AssetInfo;
import com.ralrilor.app.hunter.network.response.entity.CoinModule;
import com.ralrilor.app.hunter.network.response.entity.CoinPrice;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.AssetsActivity;
import com.ralrilor.app.hunter.ui.activity.VerificationActivity;
import com.ralrilor.app.hunter.utils.ClickUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

@Activity(AssetsActivity.class)
public class AssetsFragment extends BaseFragment implements View.OnClickListener
        , OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Display-only chart whose data is built or replaced in loadAssetInfo on each successful
     * response.
     */
    private LineChart lineChart;

    /**
     * onClick swaps the visibility of these two views' parents, so exactly one of the two panels
     * is shown after any tap on either.
     */
    private TextView gotoTrendView;
    private TextView gotoRealtimeTotalView;

    // 明细
    private TextView cashInoutDetailView;
    private TextView coinInoutDetailView;

    // 操作按钮
    private View withdrawAvailableView;
    private View sellCoinView;

    // 资产数据
    private TextView totalAmountView;
    private TextView totalIncomeView;
    private TextView cashBalanceView;
    private TextView assetsToGetBalanceView;
    private TextView withdrawAvailableAmountView;
    private TextView coinBalanceView;

    // 实时收益
    private TextView realtimePriceView;
    private TextView realtimeValueView;

    /**
     * The last successful server response, or null until the first one arrives. refreshAssetViews
     * writes no values while it is null.
     */
    private AssetInfo assetInfo;

    private CheckBox visibilityToggle;
    private ImageView balanceHelpView;

    /**
     * Used by the guide step in initView to scroll to the bottom.
     */
    ScrollView scrollView;
    /**
     * Full-screen guide overlay, hidden unless initView finds the guide at step 9.
     */
    private RelativeLayout guideLayout;
    private TextView tipView;
    private TextView guideSellCoinView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        scrollView = view.findViewById(R.id.scroll_view);
        guideLayout = view.findViewById(R.id.guide);
        guideSellCoinView = view.findViewById(R.id.guide_sell_coin);
        guideSellCoinView.setOnClickListener(this);
        tipView = view.findViewById(R.id.tv_tip);
        // The guide tip string holds HTML markup, so it is rendered through Html.fromHtml rather
        // than set as plain text.
        tipView.setText(Html.fromHtml(HApplication.getContext().getString(R.string.guide_tip_10)));
        guideLayout.setVisibility(View.GONE);

        gotoTrendView = view.findViewById(R.id.goto_trend);
        gotoTrendView.setOnClickListener(this);
        gotoRealtimeTotalView = view.findViewById(R.id.tv_goto_assets_realtime_total);
        gotoRealtimeTotalView.setOnClickListener(this);

        // 明细
        cashInoutDetailView = view.findViewById(R.id.cash_inout_detail);
        cashInoutDetailView.setOnClickListener(this);
        coinInoutDetailView = view.findViewById(R.id.coin_inout_detail);
        coinInoutDetailView.setOnClickListener(this);

        // 操作按钮
        withdrawAvailableView = view.findViewById(R.id.cl_assets_withdraw_available);
        withdrawAvailableView.setOnClickListener(this);
        sellCoinView = view.findViewById(R.id.sell_coin);
        sellCoinView.setOnClickListener(this);

        // 资产数据
        totalAmountView = view.findViewById(R.id.total_amount);
        totalIncomeView = view.findViewById(R.id.tv_total_income);
        cashBalanceView = view.findViewById(R.id.tv_cash_balance_amount);
        assetsToGetBalanceView = view.findViewById(R.id.tv_assets_to_get_balance_amount);
        withdrawAvailableAmountView = view.findViewById(R.id.tv_assets_withdraw_available_amount);
        coinBalanceView = view.findViewById(R.id.tv_assets_coin_balance_amount);

        // 实时收益
        realtimePriceView = view.findViewById(R.id.tv_assets_realtime_price_amount);
        realtimeValueView = view.findViewById(R.id.tv_assets_realtime_value_amount);

        visibilityToggle = view.findViewById(R.id.toggle_visiable);
        // The listener records an analytics count, persists the new choice, then redraws.
        // refreshAssetViews ends with setChecked using the value just stored. CompoundButton only
        // notifies on an actual change, so that call does not loop back here.
        visibilityToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        TencentMTA.sendCountEvent("hunter_toggle_my_property_hide");
                        ConfigMgr.add("asset_visiablity", isChecked);
                        refreshAssetViews();
                    }
                }
        );
        balanceHelpView = view.findViewById(R.id.balance_help);
        balanceHelpView.setOnClickListener(this);

        // 引导
        if (GuideUtil.currentStep == 9) {
            // Posting defers the scroll until after layout, when the ScrollView knows its content
            // height and FOCUS_DOWN can reach the bottom.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            // The empty listener makes the overlay consume taps, so views underneath cannot be
            // clicked while the guide is shown.
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 不可关闭
                }
            });
            guideLayout.setVisibility(View.VISIBLE);
            // Advancing to 10 here means a later initView will not show the overlay again. Only
            // the guide_sell_coin button, which finishes the activity, leads out of it.
            GuideUtil.currentStep = 10;
        }

        // 刷新一次，恢复设置的显隐状态
        refreshAssetViews();

        // 走势图
        lineChart = view.findViewById(R.id.realtime_price_chart);
        // The chart is configured as display only: touch, drag and scale are off, the x-axis is
        // hidden and only the left axis is drawn.
        lineChart.setOnChartGestureListener(this);
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        // MPAndroidChart shows this text whenever the chart has no data, which includes the time
        // before the first response arrives.
        lineChart.setNoDataText(mActivity.getString(R.string.network_tip_get_data_failed));// 没有数据时的文字提示
        // disable touch gestures
        lineChart.setTouchEnabled(false);
        // disable scaling and dragging
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);

        lineChart.setPinchZoom(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(false);
        // The left axis is kept and styled; the right axis, below, is disabled.
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(mActivity.getResources().getColor(R.color.white_50));
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // Fixing the minimum at 0 keeps the baseline at zero instead of letting the axis start
        // near the lowest price.
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.animateX(1000);
        Legend l = lineChart.getLegend();
        // LegendForm.NONE hides the legend's marker shape, and the dataset's label is empty, so no
        // legend content is drawn.
        l.setForm(Legend.LegendForm.NONE);

        //获取数据
        loadAssetInfo();
        // Paired with the unregister in onDestroy. Registering lets onCashEvent trigger reloads
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    /**
     * The hidden flag is not checked, so data is reloaded both when the fragment is hidden and
     * when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadAssetInfo();
    }

    /**
     * Fetches AssetInfo, then refreshes the text views and the chart. The price list is walked
     * from its last element to its first, and x = size - 1 - i. For three prices [a, b, c], c is
     * plotted at x=0, b at x=1 and a at x=2, so the list's last entry is leftmost. Each unit price
     * is multiplied by 0.01, so 1234 plots as 12.34.
     */
    private void loadAssetInfo() {
        NetworkManager.getAssetInfo(new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object object) {
                // The result is stored before the activity check, so a later refreshAssetViews can
                // still use it.
                AssetsFragment.this.assetInfo = (AssetInfo) object;
                // Views are only touched while the fragment has its activity; otherwise a failure
                // toast is shown instead.
                if (AssetsFragment.this.mActivity != null) {
                    refreshAssetViews();
                    // 重绘走势图
                    ArrayList<Entry> chartValues = new ArrayList<>();
                    List<CoinPrice> coinPriceList = AssetsFragment.this.assetInfo.getCoinModule().getCoinDailyUnitPriceList();
                    for (int i = coinPriceList.size() - 1; i >= 0; i--) {
                        float unitPrice = coinPriceList.get(i).getUnitPrice() * 0.01f;
                        chartValues.add(new Entry(coinPriceList.size() - 1 - i, unitPrice));
                    }

                    // When the chart already holds a dataset, only its values are replaced. Both
                    // notify calls are needed so the data and the chart recompute their ranges. On
                    // the first load a new styled dataset is created instead.
                    if (lineChart.getData() != null &&
                            lineChart.getData().getDataSetCount() > 0) {
                        LineDataSet set = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                        set.setValues(chartValues);
                        lineChart.getData().notifyDataChanged();
                        lineChart.notifyDataSetChanged();
                    } else {
                        LineDataSet set1 = new LineDataSet(chartValues, "");
                        set1.setDrawIcons(false);
                        set1.setDrawValues(false);
                        set1.setDrawCircles(false);//是否绘制坐标点
                        set1.setMode(LineDataSet.Mode.LINEAR);
                        set1.setColor(mActivity.getResources().getColor(R.color.main_level_tv_color));
                        set1.setLineWidth(1.5f);
                        set1.setValueTextSize(9f);
                        set1.setDrawFilled(true);
                        // The fill colour comes from resources on API 18 and above, and is plain
                        // black below that.
                        if (Utils.getSDKInt() >= 18) {
                            set1.setFillColor(mActivity.getResources().getColor(R.color.main_text_color2));
                        } else {
                            set1.setFillColor(Color.BLACK);
                        }
                        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1);
                        // create a data object with the data sets
                        LineData data = new LineData(dataSets);
                        lineChart.setData(data);
                    }
                } else {
                    ToastUtils.showShort(R.string.network_tip_get_data_failed);
                }
            }

            // Errors are ignored, so any values from an earlier successful load stay on screen.
            @Override
            public void onError(Call call, Response response, String message) {

            }
        });
    }

    /**
     * The visibility flag defaults to true when nothing has been stored. When visible and
     * assetInfo is still null, the views keep their layout text. When hidden, the amounts are
     * masked with asterisk strings whether or not data has loaded. realtimePriceView is not
     * masked. The final setChecked keeps the checkbox in line with the stored flag.
     */
    final void refreshAssetViews() {
        boolean visiablity = ConfigMgr.getBoolean("asset_visiablity", true);
        if (visiablity) {
            if (assetInfo != null) {
                totalAmountView.setText(getResources().getString(R.string.assets_rmb_unit_symbol)
                        + ComnUtil.formatPrice(assetInfo.getAssetModule().getTotalAsset()));
                String result = String.format(getResources().getString(R.string.assets_my_total),
                        ComnUtil.formatCash(assetInfo.getAssetModule().getTotalIncome()));
                totalIncomeView.setText(result);
                cashBalanceView.setText(ComnUtil.formatCash(assetInfo.getCashModule().getTotalCashAmount()));
                assetsToGetBalanceView.setText(ComnUtil.formatPrice(assetInfo.getCashModule().getWaitToWalletCashAmount()));
                withdrawAvailableAmountView.setText(ComnUtil.formatPrice(assetInfo.getCashModule().getValidCashAmount()));
                // The withdrawable cash is cached in ConfigMgr under "available_withdraw_cash".
                // This write happens only on the visible branch with loaded data.
                ConfigMgr.add("available_withdraw_cash", assetInfo.getCashModule().getValidCashAmount());
                coinBalanceView.setText(ComnUtil.formatCoin(assetInfo.getCoinModule().getTotalCoinAmount()));

                String resultValue;
                // The real-time price is scaled by 0.01, so 250 becomes 2.5, and is then passed as
                // a double to the format string.
                double unitPrice = assetInfo.getCoinModule().getCoinRealTimeUnitPrice() * 0.01;
                // TREND_DOWN and TREND_UP choose their own strings; any other trend value falls
                // through to the "ease" string.
                if (assetInfo.getCoinModule().getUnitPriceTrend() == CoinModule.TREND_DOWN) {
                    resultValue = String.format(getResources().getString(R.string.assets_realtime_price_down), unitPrice);
                } else if (assetInfo.getCoinModule().getUnitPriceTrend() == CoinModule.TREND_UP) {
                    resultValue = String.format(getResources().getString(R.string.assets_realtime_price_up), unitPrice);
                } else {
                    resultValue = String.format(getResources().getString(R.string.assets_realtime_price_ease), unitPrice);
                }
                realtimePriceView.setText(resultValue);
                realtimeValueView.setText(getResources().getString(R.string.assets_rmb_unit_symbol)
                        + ComnUtil.formatCash(assetInfo.getCoinModule().getRealTimeTotalCoinPrice()));
            }
        } else {
            // INVISIABLE
            totalAmountView.setText(R.string.assets_asterisk);
            totalIncomeView.setText(R.string.assets_my_total_asterisk);
            cashBalanceView.setText(R.string.assets_asterisk);
            assetsToGetBalanceView.setText(R.string.assets_asterisk);
            withdrawAvailableAmountView.setText(R.string.assets_asterisk);
            coinBalanceView.setText(R.string.assets_asterisk);
            realtimeValueView.setText(R.string.assets_asterisk);
        }
        visibilityToggle.setChecked(visiablity);
    }

    /**
     * Delivered on the main thread, so the reload and the view updates it triggers start from the
     * UI thread. Any non-null event causes a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashEvent(CashEvent cashEvent) {
        if (cashEvent != null) {
            loadAssetInfo();
        }
    }

    /**
     * This and the chart callbacks below satisfy the two chart listener interfaces set in
     * initView. Their bodies are empty, so chart interaction triggers nothing here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onClick(View view) {
        // Taps on the same view id in quick succession, as ClickUtil judges them, are dropped
        // before any action runs.
        if (ClickUtil.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.goto_trend:
                ((View)(gotoTrendView.getParent())).setVisibility(View.GONE);
                ((View)(gotoRealtimeTotalView.getParent())).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_goto_assets_realtime_total:
                ((View)(gotoTrendView.getParent())).setVisibility(View.VISIBLE);
                ((View)(gotoRealtimeTotalView.getParent())).setVisibility(View.GONE);
                break;
            case R.id.cash_inout_detail:
                TencentMTA.sendCountEvent("hunter_toggle_my_property_cash_income_expenditure");
                Bundle argsCashHistory = new Bundle();
                // AssetsHistoryFragment reads "assets_history_type" to choose between its cash and
                // coin loaders and titles.
                argsCashHistory.putInt("assets_history_type", AssetsHistoryFragment.TYPE_CASH_HISTORY);
                mActivity.switchFragment(AssetsHistoryFragment.class, argsCashHistory);
                break;
            case R.id.coin_inout_detail:
                TencentMTA.sendCountEvent("hunter_toggle_my_property_HCoin_income_expenditure");
                Bundle argsCoinHistory = new Bundle();
                argsCoinHistory.putInt("assets_history_type", AssetsHistoryFragment.TYPE_COIN_HISTORY);
                mActivity.switchFragment(AssetsHistoryFragment.class, argsCoinHistory);
                break;
            case R.id.cl_assets_withdraw_available:
                // 可提现金额
                TencentMTA.sendCountEvent("hunter_toggle_withdraw");
                // Only a real-name auth value of 1 opens the withdraw selection. Any other value
                // starts VerificationActivity with FROM_WIHDRAW passed under "verification_from".
                if (UserUtil.getUserFromDb().getIsRealnameAuth() == 1) {
                    mActivity.switchFragment(WithdrawSelectFragment.class, null);
                } else {
                    Intent intent = new Intent(mActivity, VerificationActivity.class);
                    intent.putExtra("verification_from", VerificationFragment.FROM_WIHDRAW);
                    startActivity(intent);
                }
                break;
            case R.id.sell_coin:
                // 卖H币
                TencentMTA.sendCountEvent("hunter_toggle_sell");
                mActivity.switchFragment(SellCoinFragment.class, null);
                break;
            case R.id.guide_sell_coin:
                // The guide overlay's sell button closes the whole activity rather than opening
                // SellCoinFragment.
                mActivity.finish();
                break;
            case R.id.balance_help:
                TencentMTA.sendCountEvent("hunter_toggle_amount_tobe_credited");
                Bundle args = new Bundle();
                // FAQFragment is opened with the "waiting for account" FAQ URL under "faq_url".
                args.putString("faq_url", Constant.Urls.FAQ_WAIT_FOR_ACCOUNT_URL);
                mActivity.switchFragment(FAQFragment.class, args);
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering here matches the register in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
