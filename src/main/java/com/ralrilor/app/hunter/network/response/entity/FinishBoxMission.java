/*
 * Carries the coin reward of a finished box mission and whether that box has been opened, both
 * read and written through plain accessors.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class FinishBoxMission {

    private int rewardHunterCoin;
    private boolean isOpened;

    public FinishBoxMission() {

    }

    public int getRewardHunterCoin() {
        return rewardHunterCoin;
    }

    public void setRewardHunterCoin(int rewardHunterCoin) {
        this.rewardHunterCoin = rewardHunterCoin;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }
}
