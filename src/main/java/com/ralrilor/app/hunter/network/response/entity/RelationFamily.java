/*
 * A related hunter: uid as text and hunterId as a long, as in User, plus nickname, avatar,
 * levelName and generation. All read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class RelationFamily {
    private String uid;
    private long hunterId;
    private String nickname;
    private String avatar;
    private String levelName;
    private int generation;

    public String getUid() {
        return uid;
    }

    public long getHunterId() {
        return hunterId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getGeneration() {
        return generation;
    }
}
