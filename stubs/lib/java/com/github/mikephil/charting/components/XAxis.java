/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. The x axis; the chart draws none.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
