/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. An axis: its labels and grid lines, the lowest value it
 * shows, and whether the grid lines are dashed. No limit lines are kept here.
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

    private Float axisMinimum;
    private DashPathEffect gridDashPathEffect;
    private boolean drawZeroLine;

    /**
     * The axis starts at this value instead of the lowest entry.
     */
    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public Float getAxisMinimum() {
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

    /**
     * Draws a solid line at value 0 when 0 is in range.
     */
    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
    }
}
