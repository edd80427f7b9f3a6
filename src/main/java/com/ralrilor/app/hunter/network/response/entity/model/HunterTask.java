/*
 * Defines the common task record that ItemTask, PublicTask and TaskDetail extend, together with
 * groups of integer status codes. The record is a mutable bean: each field has a plain getter and
 * setter that store and return the value unchanged, with no validation, defaults or derived state.
 * The code groups are nested types holding int constants, and nothing here ties a field to a
 * group, so codes must be matched to fields by hand.
 */
package com.ralrilor.app.hunter.network.response.entity.model;

public class HunterTask {

    /**
     * Fields declared in an annotation type are implicitly public static final, so these act as
     * plain constants read as TaskType.TASK_SHARE. The annotation itself is not applied anywhere
     * in this class.
     */
    public @interface TaskType {
        int TASK_OTHER = 0;
        int TASK_SHARE = 1;
        int TASK_RECOMN = 2;
        int TASK_NEWS = 3;
    }

    /**
     * The value 1 means UNDER_WAY here but REVIEW in TaskStatus, where UNDER_WAY is 2, so codes
     * from the two groups cannot be swapped.
     */
    public @interface MyTaskTab {
        int UNDER_WAY = 1, IS_DONE = 2, IS_OVER = 3;
    }

    public @interface TaskStatus {
        /**
         * ALL = -1 lies outside the 0 to 3 range of the other codes, so a check such as status >=
         * REFUSE excludes it.
         */
        int ALL = -1, REFUSE = 0, REVIEW = 1, UNDER_WAY = 2, FINISH = 3;
    }

    /**
     * FINISH is 2 here but 3 in TaskStatus, so a FINISH from one group does not match the other.
     */
    public @interface PayStatus {
        int ALL = -1, NOT = 0, PARTIAL = 1, FINISH = 2;
    }

    public static final class ViewEntrance {
        public static final int TASKHALL = 1;
        public static final int MYTASK = 2;
    }

    public static final class JoinStatus {
        public static final int NO = 0;
        public static final int YES = 1;
    }

    public static final class ReceiveStatus {
        public static final int NO = 0;
        public static final int YES = 1;
    }

    public static final class ActionStatus {
        public static final int TO_DO = 0;
        public static final int TO_GET = 1;
    }

    /**
     * The codes skip 2, so they are not a contiguous range. Compare against the named constants
     * rather than using arithmetic or array indexes.
     */
    public static final class ReceiveRewardStatus {
        public static final int TO_DO = 0; // 待完成
        public static final int IS_SUBMITED = 1; // 待审核
        public static final int IS_DONE = 3; // 已完成
        public static final int IS_REFUSE = 4; // 已拒绝 -- 待重新提交
    }

    private int missionType; //任务类型
    private long missionId; //任务id
    private String missionTitle; //任务标题
    private String missionIcon; //任务icon
    /**
     * Held as a raw int, and the setter accepts any value, including ones outside TaskStatus.
     */
    private int missionStatus; //任务当前状态
    private String missionDescription; //任务描述
    /**
     * The three timestamps are stored as given. No unit is fixed here, and nothing checks that
     * startTime precedes endTime.
     */
    private long startTime;
    private long endTime;
    private long createTime;
    /**
     * Budget and spent amount are longs, whereas the subclasses hold coin amounts as double, so
     * comparing them mixes integer and floating-point arithmetic.
     */
    private long totalBudget; //任务预算
    private long consumeMoney;
    private int hunterLevel; //猎人等级-1:不区分

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getMissionIcon() {
        return missionIcon;
    }

    public void setMissionIcon(String missionIcon) {
        this.missionIcon = missionIcon;
    }

    public int getMissionStatus() {
        return missionStatus;
    }

    public void setMissionStatus(int missionStatus) {
        this.missionStatus = missionStatus;
    }

    public String getMissionDescription() {
        return missionDescription;
    }

    public void setMissionDescription(String missionDescription) {
        this.missionDescription = missionDescription;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTotalBudget() {
        return totalBudget;
    }

    public void setTotalBudget(long totalBudget) {
        this.totalBudget = totalBudget;
    }

    public long getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(long consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public int getHunterLevel() {
        return hunterLevel;
    }

    public void setHunterLevel(int hunterLevel) {
        this.hunterLevel = hunterLevel;
    }
}
