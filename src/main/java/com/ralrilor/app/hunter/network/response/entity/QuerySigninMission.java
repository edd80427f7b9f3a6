/*
 * Carries a sign-in query result on top of CommonResponse: consecutive days, a sign-in flag, level
 * info and the sign-in mission list.
 */
package com.ralrilor.app.hunter.network.response.entity;

import com.ralrilor.app.hunter.network.response.CommonResponse;

import java.util.List;

public class QuerySigninMission extends CommonResponse{
    private final static int SIGN_CYC = 7;

    private int hunterContinutyDays;
    private int isSignin;
    private SignLevelInfo levelInfo;
    private List<SignMission> list;

	/**
	 * Reads and writes the field named list under the name missionList.
	 */
	public List<SignMission> getMissionList() {
		return list;
	}

	public void setMissionList(List<SignMission> missionList) {
		this.list = missionList;
	}

	/**
	 * Reports the streak within a 7-day cycle by remainder; for example, 9 stored days read as 2
	 * and 7 read as 0, while the stored count is unchanged.
	 */
	public int getHunterContinutyDays() {
		return hunterContinutyDays % SIGN_CYC;
	}

	public void setHunterContinutyDays(int hunterContinutyDays) {
		this.hunterContinutyDays = hunterContinutyDays;
	}

	public int getIsSignin() {
		return isSignin;
	}

	public void setIsSignin(int isSignin) {
		this.isSignin = isSignin;
	}

	public SignLevelInfo getLevelInfo() {
		return levelInfo;
	}

	public void setLevelInfo(SignLevelInfo levelInfo) {
		this.levelInfo = levelInfo;
	}
	
}
