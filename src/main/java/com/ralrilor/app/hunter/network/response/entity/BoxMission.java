/*
 * Holds only interval, an int from the server, read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class BoxMission {
    private int interval;

    public int getInterval() {
        return interval;
    }
}
