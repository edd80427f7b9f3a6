/*
 * An invitation as the server sends it, read-only. It has invitationCode with isUsed, an int flag,
 * and shareUrl. Beside them are inviteUid and the profile fields avatar, nickname, hunterId and
 * levelName.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class Invitation {
    private String invitationCode;
    private int isUsed;
    private String inviteUid;
    private String shareUrl;
    private String avatar;
    private String nickname;
    private long hunterId;
    private String levelName;
    /**
     * A double, while hunterId is a long and isUsed an int.
     */
    private double hunterCoinRevenueCutAmount;

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public String getInviteUid() {
        return inviteUid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public long getHunterId() {
        return hunterId;
    }

    public String getLevelName() {
        return levelName;
    }

    public double getHunterCoinRevenueCutAmount() {
        return hunterCoinRevenueCutAmount;
    }
}
