/*
 * Two int codes from the server. isHaveNewMission is a flag held as an int, not a boolean.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class HomeMissionHint {
    private int missionType;
    private int isHaveNewMission;

    public int getMissionType() {
        return missionType;
    }

    public int getIsHaveNewMission() {
        return isHaveNewMission;
    }
}
