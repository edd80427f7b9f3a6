/*
 * Describes the user's sign-in level: its display name, a reward count, and a numeric level from 1
 * to 4 that, per its note, resets each 7-day cycle. Nothing here enforces that range.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class SignLevelInfo {
	private String levelName;
	private int rewardTimes;
	
    /**
     * 每7天为一个周期，每到下一个周期level清零，重新开始一轮级别的挖矿
     * level: 1：初级 2：中级 3：高级 4：大亨
     */
    private int level;

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getRewardTimes() {
		return rewardTimes;
	}

	public void setRewardTimes(int rewardTimes) {
		this.rewardTimes = rewardTimes;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
