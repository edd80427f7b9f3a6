/*
 * A nickname and avatar, with cooperateTime held as a long, read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class RelationEmployer {
    private String nickname;
    private String avatar;
    private long cooperateTime;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCooperateTime() {
        return cooperateTime;
    }
}
