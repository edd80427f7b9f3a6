/*
 * Holds two strings, bizNo and a certification URL, both null until set and not checked for format
 * here.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class CertifyUrl {
    private String bizNo;

    private String zhiMaCertUrl;

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getZhiMaCertUrl() {
        return zhiMaCertUrl;
    }

    public void setZhiMaCertUrl(String zhiMaCertUrl) {
        this.zhiMaCertUrl = zhiMaCertUrl;
    }

}
