/*
 * Holds a coin price and a valid amount as doubles, so both can be fractional and are 0.0 until
 * set.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class CoinInfo {

    private double price;
    private double validAmount;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getValidAmount() {
        return validAmount;
    }

    public void setValidAmount(double validAmount) {
        this.validAmount = validAmount;
    }
}
