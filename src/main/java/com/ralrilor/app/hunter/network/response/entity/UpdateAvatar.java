/*
 * Carries the avatar string returned for an avatar update, read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class UpdateAvatar {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
