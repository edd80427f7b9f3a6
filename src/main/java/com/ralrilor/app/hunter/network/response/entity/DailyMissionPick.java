/*
 * Holds one int hunterCoin amount, 0 until set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class DailyMissionPick {
    private int hunterCoin;

    public int getHunterCoin() {
        return hunterCoin;
    }

    public void setHunterCoin(int hunterCoin) {
        this.hunterCoin = hunterCoin;
    }
}
