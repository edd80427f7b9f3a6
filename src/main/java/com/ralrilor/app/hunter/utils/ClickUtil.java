/*
 * Tells whether a click repeats the last accepted click on the same view within 500 ms, from
 * static state shared by every view.
 */
package com.ralrilor.app.hunter.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a second click on the same view id within the interval is fast.
 */
public class ClickUtil {
    private static final long INTERVAL = 500;

    private static int lastId;
    private static long lastTime;

    /**
     * A click on another id, or on the same id after the interval, is not fast and becomes the
     * one the next click is measured against.
     */
    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // A fast click doesn't move lastTime. For id 7 accepted at 1000 ms, a click at 1300 is
        // fast, while one at 1600 is not (600 >= 500).
        if (viewId == lastId && now - lastTime < INTERVAL) {
            return true;
        }
        lastId = viewId;
        // elapsedRealtime counts time since boot, so a change of the wall clock can't make a click
        // fast or slow.
        lastTime = now;
        return false;
    }
}
