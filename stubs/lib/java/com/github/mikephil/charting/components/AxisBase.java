/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. An axis: its labels and grid lines, the lowest value it
 * shows, and whether the grid lines are dashed. No limit lines or zero line are drawn here.
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

    private float axisMinimum;
    private DashPathEffect gridDashPathEffect;

    /**
     * The axis starts at this value.
     */
    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * Grid lines drawn as dashes lineLength long with spaceLength gaps, starting at phase; in
     * pixels.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
    }
}
