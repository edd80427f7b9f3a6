/*
 * The field is named request_token after its JSON key, hence the underscore in the getter.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class RequestToken {
    private String request_token;

    public String getRequest_token() {
        return request_token;
    }
}
