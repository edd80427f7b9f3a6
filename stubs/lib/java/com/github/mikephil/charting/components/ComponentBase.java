/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. What every part drawn around the data has: whether it is
 * drawn, and its text colour.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private int textColor = Color.BLACK;

    /**
     * Which parts are drawn is fixed (see LineChart), so this only takes the caller's setting.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
