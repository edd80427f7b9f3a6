/*
 * Defines a reward condition: a time window in minutes and how many valid mining counts must fall
 * within it. Both are ints that read 0 until set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class RewardsCondition
{
	/**
	 * 周围时间 单位分钟
	 */
	private int aroundTime;

	/**
	 * 有效时间内有效挖矿总量 单位（次数）
	 */
	private int intervalTotalNumber;

	public RewardsCondition() {

	}

	public int getAroundTime() {
		return aroundTime;
	}

	public void setAroundTime(int aroundTime) {
		this.aroundTime = aroundTime;
	}

	public int getIntervalTotalNumber() {
		return intervalTotalNumber;
	}

	public void setIntervalTotalNumber(int intervalTotalNumber) {
		this.intervalTotalNumber = intervalTotalNumber;
	}
}
