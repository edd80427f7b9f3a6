/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. The chart's description. No text is given to it here, so
 * nothing is drawn for it.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
