/*
 * Data holder for one daily task: id, action code, limits, texts, reward coins, status and share
 * URL, each with a plain getter and setter. The constants give the status values and the share
 * action code.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class DailyTask {

    /**
     * Status values for status; an unset status is 0, which matches none of them.
     */
    public static final int STATUS_TODO = 0x01;
    public static final int STATUS_PICK = 0x02;
    public static final int STATUS_DONE = 0x03;

    /**
     * Action code for sharing; action is 0 when never set, so only an explicit 101 matches.
     */
    public static final int ACTION_SHARE = 101;

    /**
     * Boxed Long, unlike the other numeric fields, so it can be null, and unboxing it into a long
     * would then throw.
     */
    private Long id;
    private int action;//用于处理任务按钮功能  101-调起系统分享拉新
    private int buryId;
    /**
     * Stored as given; this class does not compare it against any count.
     */
    private int dailyLimit;
    private String missionName;
    private int hunterCoin;
    private String rewardDescription;
    private String missionDescription;
    /**
     * Plain string; its format is not parsed here.
     */
    private String conditions;
    private int status;
    private String missionShareUrl; //分享链接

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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBuryId() {
        return buryId;
    }

    public void setBuryId(int buryId) {
        this.buryId = buryId;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public int getHunterCoin() {
        return hunterCoin;
    }

    public void setHunterCoin(int hunterCoin) {
        this.hunterCoin = hunterCoin;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public String getMissionDescription() {
        return missionDescription;
    }

    public void setMissionDescription(String missionDescription) {
        this.missionDescription = missionDescription;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
