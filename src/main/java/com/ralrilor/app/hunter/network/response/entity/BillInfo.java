/*
 * One bill as the server sends it, read-only. createTime is a long, amount is a double and
 * tradeType is an int code.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class BillInfo {
    private long id;
    private String typeName;
    private long createTime;
    private double amount;
    private int tradeType;

    public long getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getAmount() {
        return amount;
    }

    public int getTradeType() {
        return tradeType;
    }
}
