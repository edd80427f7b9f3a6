/*
 * Carries an SMS login result: the user's uid with an access token and a refresh token, readable
 * only through getters.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class SmsLogin {
    private String uid;
    private String access_token;
    private String refresh_token;

    public String getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
