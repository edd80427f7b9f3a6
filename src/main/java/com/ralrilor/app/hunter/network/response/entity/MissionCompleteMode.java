/*
 * Describes how a mission is completed: an int action code, which reads 0 until set, and a
 * promotion link that, per its note, has a value only for action 3.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class MissionCompleteMode {

    /**
     * 完成方式
     */
    private int completeAction;

    /**
     * 推广链接，若completeAction = 3则有值
     */
    private String promotionLink;

    public MissionCompleteMode() {

    }

    public int getCompleteAction() {
        return completeAction;
    }

    public void setCompleteAction(int completeAction) {
        this.completeAction = completeAction;
    }

    public String getPromotionLink() {
        return promotionLink;
    }

    public void setPromotionLink(String promotionLink) {
        this.promotionLink = promotionLink;
    }
}
