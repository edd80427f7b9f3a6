/*
 * Holds four privacy switches, one each for base, social, mission and finance information, using 0
 * for visible and 1 for hidden.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class PrivacyInfo {
	// 基本信息，0可见，1不可见
	private int baseInfoPrivacy;
	// 社交信息，0可见，1不可见
	private int socialityInfoPrivacy;
	// 任务信息，0可见，1不可见
	private int missionInfoPrivacy;
	// 财务信息，0可见，1不可见
	private int financeInfoPrivacy;

	/**
	 * Because int fields start at 0, every section counts as visible until a setter stores 1. The
	 * accessors accept any int without checking that it is 0 or 1.
	 */
	public int getBaseInfoPrivacy() {
		return baseInfoPrivacy;
	}

	public void setBaseInfoPrivacy(int baseInfoPrivacy) {
		this.baseInfoPrivacy = baseInfoPrivacy;
	}

	public int getSocialityInfoPrivacy() {
		return socialityInfoPrivacy;
	}

	public void setSocialityInfoPrivacy(int socialityInfoPrivacy) {
		this.socialityInfoPrivacy = socialityInfoPrivacy;
	}

	public int getMissionInfoPrivacy() {
		return missionInfoPrivacy;
	}

	public void setMissionInfoPrivacy(int missionInfoPrivacy) {
		this.missionInfoPrivacy = missionInfoPrivacy;
	}

	public int getFinanceInfoPrivacy() {
		return financeInfoPrivacy;
	}

	public void setFinanceInfoPrivacy(int financeInfoPrivacy) {
		this.financeInfoPrivacy = financeInfoPrivacy;
	}

}
