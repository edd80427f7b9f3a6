/*
 * Holds the hunterCoin count of a sign mission, readable through one getter.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class SignMission {
    private int hunterCoin;

    public int getHunterCoin() {
        return hunterCoin;
    }
}
