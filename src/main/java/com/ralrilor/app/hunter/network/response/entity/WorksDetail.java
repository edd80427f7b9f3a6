/*
 * Describes one submitted work for a mission: the submitting hunter's ids, name and avatar, the
 * mission and participation ids, a comment, lists of uploaded files and links, a reward-claim
 * status and a creation time. All members are plain accessors over these fields, with no derived
 * values and no checks, so the object reflects exactly what was set.
 */
package com.ralrilor.app.hunter.network.response.entity;

import java.util.List;

public class WorksDetail {

    private long hunterId;

    private long missionId;

    private long participationId;

    private String nickname;

    private String avatar;

    private String additionalComments;

    /**
     * Both lists stay null, not empty, until set, so code reading them must allow for null.
     */
    private List<UploadFile> additionalFileList;

    private List<Link> additionalLinkList;

    /**
     * Defaults to 0, so a detail with no status set reads as not claimed.
     */
    private int receiveRewardStatus;  //领取当前posterid奖励金的状态. 0-未领取 1-已领取

    /**
     * Stored as a long with no unit fixed here; the class neither converts nor formats it.
     */
    private long createTime;

    /**
     * uid is a String kept apart from the numeric hunterId, and nothing here links the two.
     */
    private String uid;

    public WorksDetail() {

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getHunterId() {
        return hunterId;
    }

    public void setHunterId(long hunterId) {
        this.hunterId = hunterId;
    }

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public long getParticipationId() {
        return participationId;
    }

    public void setParticipationId(long participationId) {
        this.participationId = participationId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }

    public List<UploadFile> getAdditionalFileList() {
        return additionalFileList;
    }

    public void setAdditionalFileList(List<UploadFile> additionalFileList) {
        this.additionalFileList = additionalFileList;
    }

    public List<Link> getAdditionalLinkList() {
        return additionalLinkList;
    }

    public void setAdditionalLinkList(List<Link> additionalLinkList) {
        this.additionalLinkList = additionalLinkList;
    }

    public int getReceiveRewardStatus() {
        return receiveRewardStatus;
    }

    public void setReceiveRewardStatus(int receiveRewardStatus) {
        this.receiveRewardStatus = receiveRewardStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
