/*
 * Holds the detailed view of one task on top of the common task record. It adds the creator uid,
 * participation and settlement settings, acceptance limit and audit flag, and histories of
 * submissions and clicks as lists of HunterComplete. It is a mutable bean marked Serializable. The
 * list getters return the stored list itself, so a caller that edits a returned list edits this
 * object.
 */
package com.ralrilor.app.hunter.network.response.entity.model;

import com.ralrilor.app.hunter.network.response.entity.HunterComplete;

import java.io.Serializable;
import java.util.List;

public class TaskDetail extends HunterTask implements Serializable{

    private String uid;
    /**
     * partakeType, participationMode and settlementMode are raw ints with no named codes declared
     * for them, so their values pass through unchecked.
     */
    private int partakeType;
    private int participationMode;
    private int settlementMode;
    /**
     * A long here, while PublicTask's unitPrice is a double. TaskDetail extends HunterTask
     * directly, so the two never appear on one object.
     */
    private long unitPrice;
    private String promotionArea;
    /**
     * acceptLimit and isAudit are ints stored as received. Nothing compares acceptLimit against a
     * count of participants.
     */
    private int acceptLimit;

    private int isAudit;
    private List<HunterComplete> commitSituationVoList;//悬赏任务提交历史
    /**
     * The elements are HunterComplete, whereas TaskShare keeps click history as TaskPartner under
     * the name clickSituationVoList, so code moving data between them must convert.
     */
    private List<HunterComplete> clickSituationList;//分享任务-参与者点击情况

    private List<String> missionRequirementList; //共享任务-(格式)任务要求
    /**
     * Plain strings here, while TaskOther holds the same-named list as List<Link>.
     */
    private List<String> missionLinkList;//分享任务-(格式)任务链接

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPartakeType() {
        return partakeType;
    }

    public void setPartakeType(int partakeType) {
        this.partakeType = partakeType;
    }

    public int getParticipationMode() {
        return participationMode;
    }

    public void setParticipationMode(int participationMode) {
        this.participationMode = participationMode;
    }

    public int getSettlementMode() {
        return settlementMode;
    }

    public void setSettlementMode(int settlementMode) {
        this.settlementMode = settlementMode;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getPromotionArea() {
        return promotionArea;
    }

    public void setPromotionArea(String promotionArea) {
        this.promotionArea = promotionArea;
    }

    public List<HunterComplete> getCommitSituationVoList() {
        return commitSituationVoList;
    }

    public void setCommitSituationVoList(List<HunterComplete> commitSituationVoList) {
        this.commitSituationVoList = commitSituationVoList;
    }

    public List<HunterComplete> getClickSituationList() {
        return clickSituationList;
    }

    public void setClickSituationList(List<HunterComplete> clickSituationList) {
        this.clickSituationList = clickSituationList;
    }

    public int getAcceptLimit() {
        return acceptLimit;
    }

    public void setAcceptLimit(int acceptLimit) {
        this.acceptLimit = acceptLimit;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public List<String> getMissionRequirementList() {
        return missionRequirementList;
    }

    public void setMissionRequirementList(List<String> missionRequirementList) {
        this.missionRequirementList = missionRequirementList;
    }

    public List<String> getMissionLinkList() {
        return missionLinkList;
    }

    public void setMissionLinkList(List<String> missionLinkList) {
        this.missionLinkList = missionLinkList;
    }
}
