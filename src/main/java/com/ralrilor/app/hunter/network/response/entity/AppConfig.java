/*
 * Data holder for app-wide settings: five boolean flags, a limitGeneration count, a list of
 * MissionTypeInfo entries, a reading-mission RewardsCondition and an AdsConfiguration. Getters
 * return the stored objects themselves, so changing a returned list alters this config.
 */
package com.ralrilor.app.hunter.network.response.entity;

import java.util.List;

public class AppConfig {
    /**
     * Each boolean is false and limitGeneration is 0 when never set, while the list and nested
     * objects stay null, so readers must null-check them.
     */
    private boolean dailyMissionButtonShow;
    private boolean globalMissionButtonShow;
    private boolean freshmanMissionButtonShow;
    private boolean inviteGiftButtonShow;
    /**
     * Plain int with no range check; any value given to the setter is kept.
     */
    private int limitGeneration;
    /**
     * Held by reference with no copy on set or get and no empty-list default.
     */
    private List<MissionTypeInfo> employerMissionTypeInfoList;
    private RewardsCondition readingMissionRewardsCondition;
    private AdsConfiguration adsConfiguration;
    private boolean freshmanGuidePageShow;

    public boolean isGlobalMissionButtonShow() {
        return globalMissionButtonShow;
    }

    public void setGlobalMissionButtonShow(boolean globalMissionButtonShow) {
        this.globalMissionButtonShow = globalMissionButtonShow;
    }

    public int getLimitGeneration() {
        return limitGeneration;
    }

    public void setLimitGeneration(int limitGeneration) {
        this.limitGeneration = limitGeneration;
    }

    public boolean isFreshmanMissionButtonShow() {
        return freshmanMissionButtonShow;
    }

    public void setFreshmanMissionButtonShow(boolean freshmanMissionButtonShow) {
        this.freshmanMissionButtonShow = freshmanMissionButtonShow;
    }

    public boolean isInviteGiftButtonShow() {
        return inviteGiftButtonShow;
    }

    public void setInviteGiftButtonShow(boolean inviteGiftButtonShow) {
        this.inviteGiftButtonShow = inviteGiftButtonShow;
    }

    public boolean isDailyMissionButtonShow() {
        return dailyMissionButtonShow;
    }

    public void setDailyMissionButtonShow(boolean dailyMissionButtonShow) {
        this.dailyMissionButtonShow = dailyMissionButtonShow;
    }

    public List<MissionTypeInfo> getEmployerMissionTypeInfoList() {
        return employerMissionTypeInfoList;
    }

    public void setEmployerMissionTypeInfoList(List<MissionTypeInfo> employerMissionTypeInfoList) {
        this.employerMissionTypeInfoList = employerMissionTypeInfoList;
    }

    public RewardsCondition getReadingMissionRewardsCondition() {
        return readingMissionRewardsCondition;
    }

    public void setReadingMissionRewardsCondition(RewardsCondition readingMissionRewardsCondition) {
        this.readingMissionRewardsCondition = readingMissionRewardsCondition;
    }

    public AdsConfiguration getAdsConfiguration() {
        return adsConfiguration;
    }

    public void setAdsConfiguration(AdsConfiguration adsConfiguration) {
        this.adsConfiguration = adsConfiguration;
    }

    public boolean isFreshmanGuidePageShow() {
        return freshmanGuidePageShow;
    }

    public void setFreshmanGuidePageShow(boolean freshmanGuidePageShow) {
        this.freshmanGuidePageShow = freshmanGuidePageShow;
    }
}
