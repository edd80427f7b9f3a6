/*
 * Holds two long totals, totalAsset and totalIncome, each 0 until set; no relation between them is
 * enforced here.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class AssetModule {
    private long totalAsset;
    private long totalIncome;

    public long getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(long totalAsset) {
        this.totalAsset = totalAsset;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }
}
