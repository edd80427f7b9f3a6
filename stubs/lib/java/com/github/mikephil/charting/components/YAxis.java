/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. A y axis, its labels drawn at the left or the right of the
 * data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
