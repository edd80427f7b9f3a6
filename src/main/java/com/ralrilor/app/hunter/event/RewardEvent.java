/*
 * Mutable pair of a mission id and a reward amount, both longs set by the constructor and
 * changeable through setters.
 */
package com.ralrilor.app.hunter.event;

public class RewardEvent {

    private long missionId;
    private long reward;

    public RewardEvent(long missionId, long reward) {
        this.missionId = missionId;
        this.reward = reward;
    }

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public long getReward() {
        return reward;
    }

    public void setReward(long reward) {
        this.reward = reward;
    }
}
