/*
 * Pairs a lastOpenedTime long with a BoxMission object; the time is 0 and the mission null until
 * set, and no unit is fixed for the time here.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class BoxMissionData {
    private long lastOpenedTime;
    private BoxMission boxMission;

    public long getLastOpenedTime() {
        return lastOpenedTime;
    }

    public void setLastOpenedTime(long lastOpenedTime) {
        this.lastOpenedTime = lastOpenedTime;
    }

    public BoxMission getBoxMission() {
        return boxMission;
    }

    public void setBoxMission(BoxMission boxMission) {
        this.boxMission = boxMission;
    }
}
