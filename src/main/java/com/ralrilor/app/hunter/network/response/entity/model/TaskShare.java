/*
 * Extends the per-user task with the fields of a share task. These are the app icon, remark,
 * detail and promotion links, click reward and participant totals, platform, participation and
 * settlement settings, promotion area, and the participants' submission and click histories. It is
 * a mutable bean: each getter returns the stored value, and the list getters return the list
 * itself rather than a copy.
 */
package com.ralrilor.app.hunter.network.response.entity.model;

import com.ralrilor.app.hunter.network.response.entity.HunterComplete;
import com.ralrilor.app.hunter.network.response.entity.TaskPartner;

import java.util.List;

public class TaskShare extends PublicTask {

    private String appIcon; // 应用图标

    /**
     * Ints stored as received. TaskOther declares fields with the same names, but as a sibling
     * under PublicTask it shares none of these values.
     */
    private int hunterRewardClickTimes;//分享任务-点击奖励
    private int totalPartakeMember;//分享任务-参与者总数
    private String remark;//分享任务-备注
    private String detailUrl;//分享任务-详情链接
    private String promotionLink;//分享任务-推广链接

    /**
     * These mirror TaskDetail's fields of the same names. No named codes exist for them, so any
     * int passes through unchecked.
     */
    private int partakeType;//分享任务-参与者应该参与的平台
    private int participationMode;//分享任务-参与方式
    private int settlementMode;//分享任务-结算模式
    private String promotionArea;//分享任务-宣传区域
    /**
     * Submissions use HunterComplete while clicks use TaskPartner, whereas TaskDetail types both
     * histories as HunterComplete.
     */
    private List<HunterComplete> commitSituationVoList;//分享任务-参与者提交情况
    private List<TaskPartner> clickSituationVoList;//分享任务-参与者点击情况

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPromotionLink() {
        return promotionLink;
    }

    public void setPromotionLink(String promotionLink) {
        this.promotionLink = promotionLink;
    }

    public int getHunterRewardClickTimes() {
        return hunterRewardClickTimes;
    }

    public void setHunterRewardClickTimes(int hunterRewardClickTimes) {
        this.hunterRewardClickTimes = hunterRewardClickTimes;
    }

    public int getTotalPartakeMember() {
        return totalPartakeMember;
    }

    public void setTotalPartakeMember(int totalPartakeMember) {
        this.totalPartakeMember = totalPartakeMember;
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

    public List<TaskPartner> getClickSituationVoList() {
        return clickSituationVoList;
    }

    public void setClickSituationVoList(List<TaskPartner> clickSituationVoList) {
        this.clickSituationVoList = clickSituationVoList;
    }
}
