/*
 * Holds only unitPrice, a long from the server, read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class CoinPrice {
    private long unitPrice;

    public long getUnitPrice() {
        return unitPrice;
    }
}
