/*
 * Mutable holder for a cash change: a type flag, a whole-number cash amount and a fractional coin
 * amount, each with a plain getter and setter.
 */
package com.ralrilor.app.hunter.event;

/**
 * 包 名:   com.ralrilor.app.hunter.event
 * 描    述: 提现事件
 */
public class CashEvent {

    /**
     * Values meant for type; neither the constructor nor setType checks them, so any int is kept
     * as given.
     */
    public static final int IN = 1;
    public static final int OUT = 2;

    private int type;//收入类型
    private long cash;//收入数
    private double coin;

    public CashEvent(int type, long cash, double coin) {
        this.type = type;
        this.cash = cash;
        this.coin = coin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCash() {
        return cash;
    }

    public void setCash(long cash) {
        this.cash = cash;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }
}
