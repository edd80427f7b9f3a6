/*
 * Holds whether the invite code is shown; showInviteCode starts at 1, so it stays 1 unless the
 * setter changes it.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class LoginInit {
    /**
     * 是否显示邀请码 1是0否
     */
    private int showInviteCode = 1;

    public LoginInit() {

    }

    public int getShowInviteCode() {
        return showInviteCode;
    }

    public void setShowInviteCode(int showInviteCode) {
        this.showInviteCode = showInviteCode;
    }
}
