/*
 * Groups the asset, cash and coin modules; each is a nested object that stays null until set, so
 * callers must check it before reading its amounts.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class AssetInfo {
    private AssetModule assetModule;
    private CashModule cashModule;
    private CoinModule coinModule;

    public CoinModule getCoinModule() {
        return coinModule;
    }

    public void setCoinModule(CoinModule coinModule) {
        this.coinModule = coinModule;
    }

    public AssetModule getAssetModule() {
        return assetModule;
    }

    public void setAssetModule(AssetModule assetModule) {
        this.assetModule = assetModule;
    }

    public CashModule getCashModule() {
        return cashModule;
    }

    public void setCashModule(CashModule cashModule) {
        this.cashModule = cashModule;
    }
}
