/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers.
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {

    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
