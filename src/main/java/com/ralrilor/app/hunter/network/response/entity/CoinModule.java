/*
 * Holds coin pricing data: a real-time unit price and total value as longs, a trend code, a
 * fractional total coin amount and a list of daily CoinPrice entries.
 */
package com.ralrilor.app.hunter.network.response.entity;

import java.util.List;

public class CoinModule {
    /**
     * Trend codes for unitPriceTrend. They are static but not final, so they are not compile-time
     * constants and cannot serve as switch case labels.
     */
    public static int TREND_DOWN = -1;
    public static int TREND_EASE = 0;
    public static int TREND_UP = 1;

    private long coinRealTimeUnitPrice;
    private long realTimeTotalCoinPrice;
    /**
     * Defaults to 0, which equals TREND_EASE, when never set.
     */
    private int unitPriceTrend;
    private double totalCoinAmount;
    /**
     * Returned by reference and null until set.
     */
    private List<CoinPrice> coinDailyUnitPriceList;

    public long getCoinRealTimeUnitPrice() {
        return coinRealTimeUnitPrice;
    }

    public void setCoinRealTimeUnitPrice(long coinRealTimeUnitPrice) {
        this.coinRealTimeUnitPrice = coinRealTimeUnitPrice;
    }

    public long getRealTimeTotalCoinPrice() {
        return realTimeTotalCoinPrice;
    }

    public void setRealTimeTotalCoinPrice(long realTimeTotalCoinPrice) {
        this.realTimeTotalCoinPrice = realTimeTotalCoinPrice;
    }

    public int getUnitPriceTrend() {
        return unitPriceTrend;
    }

    public void setUnitPriceTrend(int unitPriceTrend) {
        this.unitPriceTrend = unitPriceTrend;
    }

    public double getTotalCoinAmount() {
        return totalCoinAmount;
    }

    public void setTotalCoinAmount(double totalCoinAmount) {
        this.totalCoinAmount = totalCoinAmount;
    }

    public List<CoinPrice> getCoinDailyUnitPriceList() {
        return coinDailyUnitPriceList;
    }

    public void setCoinDailyUnitPriceList(List<CoinPrice> coinDailyUnitPriceList) {
        this.coinDailyUnitPriceList = coinDailyUnitPriceList;
    }
}
