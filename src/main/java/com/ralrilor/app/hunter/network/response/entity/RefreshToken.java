/*
 * A uid with its accessToken, both text, as the server sends them.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class RefreshToken {
    private String uid;
    private String accessToken;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
