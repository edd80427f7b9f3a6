/*
 * Holds a news reward: a coin amount as a double and experience points as a long, both zero until
 * set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class NewsReward {

    /**
     * 获得的奖励金额
     */
    private double coinAmount;

    /**
     * 获得的经验
     */
    private long exp;

    public NewsReward() {

    }

    public double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(double coinAmount) {
        this.coinAmount = coinAmount;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }
}
