/*
 * Holds one withdrawal record: id, name, a long amount, a long pay-off time and an int status,
 * each read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class WithdrawRecord {
    private long id;
    private String name;
    private long amount;
    private long payOffTime;
    private int status;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getAmount() {
        return amount;
    }

    public long getPayOffTime() {
        return payOffTime;
    }

    public int getStatus() {
        return status;
    }
}
