/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. What the line chart reads from a data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    /**
     * In dp.
     */
    float getLineWidth();

    int getFillColor();
}
