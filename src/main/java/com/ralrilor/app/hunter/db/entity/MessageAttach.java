/*
 * One entry of a Message's attachment list. num is a double, and messageId is the only field the
 * app sets.
 */
package com.ralrilor.app.hunter.db.entity;

public class MessageAttach {
    private int id;
    private double num;
    private long messageId;

    public int getId() {
        return id;
    }

    public double getNum() {
        return num;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
