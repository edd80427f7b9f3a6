/*
 * Holds two size counts, one for family members and one for historical employers, as ints that
 * read 0 until set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class TotalSizeVo {

	private int familyMemberSize;

	private int historyEmployerSize;

	public int getFamilyMemberSize() {
		return familyMemberSize;
	}

	public void setFamilyMemberSize(int familyMemberSize) {
		this.familyMemberSize = familyMemberSize;
	}

	public int getHistoryEmployerSize() {
		return historyEmployerSize;
	}

	public void setHistoryEmployerSize(int historyEmployerSize) {
		this.historyEmployerSize = historyEmployerSize;
	}
}
