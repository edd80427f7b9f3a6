/*
 * Holds three long cash amounts: total, valid, and waiting to reach the wallet. Each is 0 until
 * set and stored as given; this class does not check that the parts add up to the total.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class CashModule {
    private long totalCashAmount;
    private long validCashAmount;
    private long waitToWalletCashAmount;

    public long getWaitToWalletCashAmount() {
        return waitToWalletCashAmount;
    }

    public void setWaitToWalletCashAmount(long waitToWalletCashAmount) {
        this.waitToWalletCashAmount = waitToWalletCashAmount;
    }

    public long getTotalCashAmount() {
        return totalCashAmount;
    }

    public void setTotalCashAmount(long totalCashAmount) {
        this.totalCashAmount = totalCashAmount;
    }

    public long getValidCashAmount() {
        return validCashAmount;
    }

    public void setValidCashAmount(long validCashAmount) {
        this.validCashAmount = validCashAmount;
    }
}
