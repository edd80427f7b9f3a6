/*
 * Generic wrapper for a list response whose item type T is chosen by the caller and used for both
 * list and dailyMission. Alongside the items, it carries counts and totals, the current hunter's
 * ranking, a NoviceTask for finishing all missions, and a TotalSizeVo of size counts. Every member
 * is a plain accessor and nothing is computed, so each value is exactly what was last set.
 */
package com.ralrilor.app.hunter.network.response.entity;

import java.util.List;

public class RetDate<T> {
	/**
	 * Total mission count as an int; it is set separately from list and is never checked against
	 * the list's size.
	 */
	private int missionAmount;
	private List<T> list;
	// 使用者已完成任务数量
	private int finishedMissionAmount;
	// 用户挖矿总量
	private long sumAmount;
	// 当前用户排行
	private RankHunter currentHunter;
	private NoviceTask finishedAllMission;

	private TotalSizeVo totalSizeVo;

	// 每日已发布的任务列表（发布>已完成>待发布>已过期）
	private List<T> dailyMission;

	/**
	 * @return the list
	 */
	public List<T> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

	public int getMissionAmount() {
		return missionAmount;
	}

	public void setMissionAmount(int missionAmount) {
		this.missionAmount = missionAmount;
	}

	public int getFinishedMissionAmount() { return finishedMissionAmount; }

	public void setFinishedMissionAmount(int finishedMissionAmount) {
		this.finishedMissionAmount = finishedMissionAmount;
	}

	public long getSumAmount()
    {
	    return sumAmount;
	}

	public void setSumAmount(long sumAmount){
	    this.sumAmount = sumAmount;
	}

	public RankHunter getCurrentHunter() {
		return currentHunter;
	}

	public void setCurrentHunter(RankHunter currentHunter) {
		this.currentHunter = currentHunter;
	}

	public NoviceTask getFinishedAllMission() {
		return finishedAllMission;
	}

	public void setFinishedAllMission(NoviceTask finishedAllMission) {
		this.finishedAllMission = finishedAllMission;
	}

	public TotalSizeVo getTotalSizeVo() {
		return totalSizeVo;
	}

	public void setTotalSizeVo(TotalSizeVo totalSizeVo) {
		this.totalSizeVo = totalSizeVo;
	}

	public List<T> getDailyMission() {
		return dailyMission;
	}

	public void setDailyMission(List<T> dailyMission) {
		this.dailyMission = dailyMission;
	}
}
