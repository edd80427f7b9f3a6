/*
 * Carries the same level, levelName, exp, nextExp and generation fields as User, with nickname.
 * The balance here is coinValidAmount rather than coinBalance. Every field has a setter, so the
 * app can fill or change an instance as well as parse it.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class HomeHunterInfo {
    private String nickname;
    /**
     * A double, like User's coinBalance.
     */
    private double coinValidAmount;
    private int level;
    private String levelName;
    private long exp;
    private long nextExp;
    private int generation;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public double getCoinValidAmount() {
        return coinValidAmount;
    }

    public void setCoinValidAmount(double coinValidAmount) {
        this.coinValidAmount = coinValidAmount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    public int getGeneration() {
        return generation;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }
}
