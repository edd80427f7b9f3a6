/*
 * Describes a partner on a task: nickname, avatar, a double reward and an int count of times, each
 * readable through a getter and never set here.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class TaskPartner {
    private String nickname;
    private String avatar;
    private double reward;
    private int times;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getReward() {
        return reward;
    }

    public int getTimes() {
        return times;
    }
}
