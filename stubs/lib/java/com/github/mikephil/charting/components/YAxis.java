/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. A y axis; the chart draws the left one's labels and grid lines at the left
 * of the data, and no right one.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
