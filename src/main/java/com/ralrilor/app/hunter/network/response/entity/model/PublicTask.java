/*
 * Adds to the common task record the fields a task carries for one user, keyed by uid and
 * participationId. These are action, participation and claim flags, earned coin and experience,
 * remaining budget and unit price. TaskOther and TaskShare extend this class, so every field here
 * is present on both of them.
 */
package com.ralrilor.app.hunter.network.response.entity.model;

public class PublicTask extends HunterTask{

    private String uid;
    private long participationId; //参与id
    /**
     * A double held alongside the inherited long totalBudget. They are separate fields, and
     * neither setter updates the other.
     */
    private double totalCoinAmount; //预算（总）
    /**
     * Raw int. HunterTask.ActionStatus declares TO_DO = 0 and TO_GET = 1, but the setter accepts
     * any value.
     */
    private int action; //操作行为
    private int isParticipation; //是否已经参与任务
    private int isReceive; //是否可领取

    private double gainCoin; //获得的金币
    /**
     * gainExp is an int while exp is a long, so gainExp + exp is computed as a long. That means a
     * total above the int range is not truncated.
     */
    private int gainExp; //获得的经验
    private long exp; //总经验
    private double leftCoinAmount; //剩余额度

    private int receiveRewardStatus; //领取状态
    /**
     * This is a double here but a long in TaskDetail. The two are unrelated fields on sibling
     * types.
     */
    private double unitPrice; //单次单价
    private long leftMissionTime; //任务剩余时间

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getParticipationId() {
        return participationId;
    }

    public void setParticipationId(long participationId) {
        this.participationId = participationId;
    }

    public double getTotalCoinAmount() {
        return totalCoinAmount;
    }

    public void setTotalCoinAmount(double totalCoinAmount) {
        this.totalCoinAmount = totalCoinAmount;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getIsParticipation() {
        return isParticipation;
    }

    public void setIsParticipation(int isParticipation) {
        this.isParticipation = isParticipation;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public double getGainCoin() {
        return gainCoin;
    }

    public void setGainCoin(double gainCoin) {
        this.gainCoin = gainCoin;
    }

    public int getGainExp() {
        return gainExp;
    }

    public void setGainExp(int gainExp) {
        this.gainExp = gainExp;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public double getLeftCoinAmount() {
        return leftCoinAmount;
    }

    public void setLeftCoinAmount(double leftCoinAmount) {
        this.leftCoinAmount = leftCoinAmount;
    }

    public int getReceiveRewardStatus() {
        return receiveRewardStatus;
    }

    public void setReceiveRewardStatus(int receiveRewardStatus) {
        this.receiveRewardStatus = receiveRewardStatus;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public long getLeftMissionTime() {
        return leftMissionTime;
    }

    public void setLeftMissionTime(long leftMissionTime) {
        this.leftMissionTime = leftMissionTime;
    }
}
