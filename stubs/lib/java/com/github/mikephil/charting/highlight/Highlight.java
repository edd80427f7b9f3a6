/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. The type of the value-selected callback's argument; the chart here selects
 * nothing, so none is made.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
