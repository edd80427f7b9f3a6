/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. The selection on a chart; the chart here takes no touches, so neither call is
 * made.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
