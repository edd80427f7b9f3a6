/*
 * The openid and nickname of a bound WeChat account, read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class BindWechat {
    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }
}
