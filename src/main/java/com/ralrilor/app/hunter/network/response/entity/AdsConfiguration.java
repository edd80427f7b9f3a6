/*
 * Plain data holder for one ad setting: a long id, two int codes for type and status, and an image
 * URL string. The codes are stored as received; no meaning is assigned to their values here.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class AdsConfiguration {
    private long adsId;
    private int adsType;
    private int adsStatus;
    private String adsImageUrl;

    public long getAdsId() {
        return adsId;
    }

    public void setAdsId(long adsId) {
        this.adsId = adsId;
    }


    public int getAdsType() {
        return adsType;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public int getAdsStatus() {
        return adsStatus;
    }

    public void setAdsStatus(int adsStatus) {
        this.adsStatus = adsStatus;
    }

    public String getAdsImageUrl() {
        return adsImageUrl;
    }

    public void setAdsImageUrl(String adsImageUrl) {
        this.adsImageUrl = adsImageUrl;
    }
}
