/*
 * receivableAccountType is an int code and details is text, both read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class PaymentMode {
    private int receivableAccountType;
    private String details;

    public int getReceivableAccountType() {
        return receivableAccountType;
    }

    public String getDetails() {
        return details;
    }
}
