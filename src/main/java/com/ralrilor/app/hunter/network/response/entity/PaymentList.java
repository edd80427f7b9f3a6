/*
 * Carries the platform's receivable account types as a list of PaymentMode entries, together with
 * the mission's budget amount stored as a long.
 */
package com.ralrilor.app.hunter.network.response.entity;

import java.util.List;

public class PaymentList {
    /**
     * Null until set; the getter returns the same list reference.
     */
    private List<PaymentMode> platformReceivableAccountType;
    private long missionAmount;  //任务的预算金额

    public PaymentList() {

    }

    public List<PaymentMode> getPlatformReceivableAccountType() {
        return platformReceivableAccountType;
    }

    public void setPlatformReceivableAccountType(List<PaymentMode> platformReceivableAccountType) {
        this.platformReceivableAccountType = platformReceivableAccountType;
    }

    public long getMissionAmount() {
        return missionAmount;
    }

    public void setMissionAmount(long missionAmount) {
        this.missionAmount = missionAmount;
    }
}
