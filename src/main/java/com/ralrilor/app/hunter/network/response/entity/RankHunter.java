/*
 * One hunter in a ranking as the server sends it, read-only. It has profile fields, exp and the
 * double validAmount, the int rank, and isInRankingList, an int flag rather than a boolean.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class RankHunter {
    private String nickname;
    private String avatar;
    private int level;
    private String levelName;
    private int generation;
    private long exp;
    private double validAmount;
    private int rank;
    private int isInRankingList;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getGeneration() {
        return generation;
    }

    public long getExp() {
        return exp;
    }

    public double getValidAmount() {
        return validAmount;
    }

    public int getRank() {
        return rank;
    }

    public int getIsInRankingList() {
        return isInRankingList;
    }
}
