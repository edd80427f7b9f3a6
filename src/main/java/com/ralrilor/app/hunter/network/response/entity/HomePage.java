/*
 * Groups what a home page response carries: nested HomeDataInfo and HomeHunterInfo objects, a list
 * of HomeMissionHint entries, and three booleans about daily, world and freshman missions. Getters
 * return the stored references as they are, with no checks or copies.
 */
package com.ralrilor.app.hunter.network.response.entity;

import java.util.List;

public class HomePage {
	/**
	 * The three boolean flags default to false, so a flag that was never set reads as false rather
	 * than unknown.
	 */
	private boolean dailyMission;
	private HomeDataInfo dataInfo;
	private HomeHunterInfo hunterInfo;
	/**
	 * Null, not empty, until a list is set.
	 */
	private List<HomeMissionHint> newEmployerMissionInfo;
	private boolean newWorldMission;
	private boolean newFreshmanMission;

	public HomeDataInfo getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(HomeDataInfo dataInfo) {
		this.dataInfo = dataInfo;
	}

	public HomeHunterInfo getHunterInfo() {
		return hunterInfo;
	}

	public void setHunterInfo(HomeHunterInfo hunterInfo) {
		this.hunterInfo = hunterInfo;
	}

	public List<HomeMissionHint> getNewEmployerMissionInfo() {
		return newEmployerMissionInfo;
	}

	public void setNewEmployerMissionInfo(List<HomeMissionHint> newEmployerMissionInfo) {
		this.newEmployerMissionInfo = newEmployerMissionInfo;
	}

	public boolean isNewWorldMission() {
		return newWorldMission;
	}

	public void setNewWorldMission(boolean newWorldMission) {
		this.newWorldMission = newWorldMission;
	}

	public boolean isNewFreshmanMission() {
		return newFreshmanMission;
	}

	public void setNewFreshmanMission(boolean newFreshmanMission) {
		this.newFreshmanMission = newFreshmanMission;
	}

	public boolean isDailyMission() {
		return dailyMission;
	}

	public void setDailyMission(boolean dailyMission) {
		this.dailyMission = dailyMission;
	}
}
