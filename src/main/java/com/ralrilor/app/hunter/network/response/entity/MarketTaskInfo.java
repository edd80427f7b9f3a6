/*
 * Bundles a user's share progress on a market task: the number of shares made and the click times
 * that sharing can accumulate. The task's completion mode is nested as a MissionCompleteMode
 * object.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class MarketTaskInfo {
    private int shareTimes;  // 用户已经分享的次数

    private int gainShareClickTimes;  // 分享得奖励可以积累的点击次数

    /**
     * Null until set; the action code and promotion link are read from this nested object.
     */
    private MissionCompleteMode missionCompleteMode;  // 任务完成方式

    public int getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public int getGainShareClickTimes() {
        return gainShareClickTimes;
    }

    public void setGainShareClickTimes(int gainShareClickTimes) {
        this.gainShareClickTimes = gainShareClickTimes;
    }

    public MissionCompleteMode getMissionCompleteMode() {
        return missionCompleteMode;
    }

    public void setMissionCompleteMode(MissionCompleteMode missionCompleteMode) {
        this.missionCompleteMode = missionCompleteMode;
    }
}
