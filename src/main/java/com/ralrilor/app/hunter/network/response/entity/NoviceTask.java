/*
 * Describes one newcomer mission: its ids, name and description, share image and link, completion
 * action, condition text, coin amount and finish status. It also defines int constants, one action
 * code and three finish-status codes, to match against the values the getters return. No method
 * here checks or converts them.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class NoviceTask {
    /**
     * Action code 101, kept beside the action field; nothing in this class compares the two.
     */
    public static final int ACTION_SHARE = 101;

    /**
     * Status codes run 1 to 3 in the order to do, pick, done. finishStatus starts at 0, which
     * matches none of them until a value is set.
     */
    public static final int STATUS_TODO = 1;
    public static final int STATUS_PICK = 2;
    public static final int STATUS_DONE = 3;

    /**
     * 新手任务id
     */
    private long freshmanMissionId;

    /**
     * 任务类型id
     */
    private int buryId;

    /**
     * 任务名称
     */
    private String missionName;

    /**
     * 任务描述
     */
    private String missionDescription;

    /**
     * 分享图片
     */
    private String missionShareIcon;

    /**
     * 分享地址
     */
    private String missionShareUrl;

    /**
     * 完成方式
     */
    private int action;

    /**
     * 任务完成条件
     */
    private String conditions;

    /**
     * 任务对应的金额，最多保留2位小数
     */
    private double hunterCoin;

    /**
     * 参照
     * int STATUS_TODO = 1;
     * int STATUS_PICK = 2;
     * int STATUS_DONE = 3;
     *
     * 完成状态
     */
    private int finishStatus;

    public NoviceTask() {

    }

    public long getFreshmanMissionId() {
        return freshmanMissionId;
    }

    public void setFreshmanMissionId(long freshmanMissionId) {
        this.freshmanMissionId = freshmanMissionId;
    }

    public int getBuryId() {
        return buryId;
    }

    public void setBuryId(int buryId) {
        this.buryId = buryId;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public String getMissionDescription() {
        return missionDescription;
    }

    public void setMissionDescription(String missionDescription) {
        this.missionDescription = missionDescription;
    }

    public String getMissionShareIcon() {
        return missionShareIcon;
    }

    public void setMissionShareIcon(String missionShareIcon) {
        this.missionShareIcon = missionShareIcon;
    }

    public String getMissionShareUrl() {
        return missionShareUrl;
    }

    public void setMissionShareUrl(String missionShareUrl) {
        this.missionShareUrl = missionShareUrl;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the double as stored. A two-place amount such as 0.1 is held only as the nearest
     * binary fraction, so exact decimal output needs formatting.
     */
    public double getHunterCoin() {
        return hunterCoin;
    }

    public void setHunterCoin(double hunterCoin) {
        this.hunterCoin = hunterCoin;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }
}
