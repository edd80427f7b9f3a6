/*
 * Keeps the news reward countdown in static fields that every page shares. clear resets both
 * fields to zero, as at a fresh start.
 */
package com.ralrilor.app.hunter.utils;

/**
 * State of the news reading reward countdown shared by all news pages.
 */
public class CountDownUtil {
    /**
     * Degrees of the reward ring already run, 0 to 360.
     */
    public static float progress;
    /**
     * Time of the last reward request, in milliseconds.
     */
    public static long currentTime;

    public static void clear() {
        // Zero progress means an empty ring, and time 0 means no request has been made yet.
        progress = 0;
        currentTime = 0;
    }
}
