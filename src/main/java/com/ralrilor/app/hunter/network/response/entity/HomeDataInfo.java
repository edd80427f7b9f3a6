/*
 * Holds the unread message count for the home screen, which reads 0 until set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class HomeDataInfo {
	private int unreadMessageCount;

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}
}
