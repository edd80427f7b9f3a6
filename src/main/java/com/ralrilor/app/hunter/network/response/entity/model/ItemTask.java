/*
 * Extends the common task record with one participant's view of a task: participation identity,
 * earned coin and experience, remaining budget and time, and a payload of caller-chosen type T for
 * kind-specific data. Like its parent, it is a mutable bean whose accessors store and return
 * values unchanged.
 */
package com.ralrilor.app.hunter.network.response.entity.model;

/**
 * The bound extends Object adds nothing, so T accepts any reference type, and
 * getMissionSpecificInfo returns it without a cast.
 */
public class ItemTask<T extends Object> extends HunterTask{

    private long participationId; //参与id
    private long participationTime; //参与时间

    private long exp; //经验值
    private int viewTimes; //浏览次数
    private double gainCoin; //获得的金币
    /**
     * Raw int. HunterTask.ReceiveRewardStatus names the codes 0, 1, 3 and 4 under this name, but
     * nothing here rejects other values.
     */
    private int receiveRewardStatus; //领取状态
    private int missionAmountReceivedStatus; //预算钱款状态

    private int invoiceStatus; //发票状态
    /**
     * isParticipation and isReceive are int flags, not booleans. JoinStatus and ReceiveStatus in
     * HunterTask declare 0 and 1 under matching names, and nothing links them.
     */
    private int isParticipation; //是否参加
    private double leftCoinAmount; //剩余额度
    private int isReceive; //是否可以领取
    /**
     * This is named unitCoinPrice here but unitPrice in PublicTask. ItemTask and PublicTask are
     * siblings and share no fields beyond HunterTask.
     */
    private double unitCoinPrice; //单次金额
    private long leftMissionTime; //任务剩余时间

    /**
     * Null until set. The getter returns the stored object itself, so changes made through it show
     * in this task.
     */
    private T missionSpecificInfo;

    public long getParticipationId() {
        return participationId;
    }

    public void setParticipationId(long participationId) {
        this.participationId = participationId;
    }

    public long getParticipationTime() {
        return participationTime;
    }

    public void setParticipationTime(long participationTime) {
        this.participationTime = participationTime;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(int viewTimes) {
        this.viewTimes = viewTimes;
    }

    public double getGainCoin() {
        return gainCoin;
    }

    public void setGainCoin(double gainCoin) {
        this.gainCoin = gainCoin;
    }

    public T getMissionSpecificInfo() {
        return missionSpecificInfo;
    }

    public void setMissionSpecificInfo(T missionSpecificInfo) {
        this.missionSpecificInfo = missionSpecificInfo;
    }

    public int getMissionAmountReceivedStatus() {
        return missionAmountReceivedStatus;
    }

    public void setMissionAmountReceivedStatus(int missionAmountReceivedStatus) {
        this.missionAmountReceivedStatus = missionAmountReceivedStatus;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public int getReceiveRewardStatus() {
        return receiveRewardStatus;
    }

    public void setReceiveRewardStatus(int receiveRewardStatus) {
        this.receiveRewardStatus = receiveRewardStatus;
    }

    public int getIsParticipation() {
        return isParticipation;
    }

    public void setIsParticipation(int isParticipation) {
        this.isParticipation = isParticipation;
    }

    public double getLeftCoinAmount() {
        return leftCoinAmount;
    }

    public void setLeftCoinAmount(double leftCoinAmount) {
        this.leftCoinAmount = leftCoinAmount;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public double getUnitCoinPrice() {
        return unitCoinPrice;
    }

    public void setUnitCoinPrice(double unitCoinPrice) {
        this.unitCoinPrice = unitCoinPrice;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getLeftMissionTime() {
        return leftMissionTime;
    }

    public void setLeftMissionTime(long leftMissionTime) {
        this.leftMissionTime = leftMissionTime;
    }
}
