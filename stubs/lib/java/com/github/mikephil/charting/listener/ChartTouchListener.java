/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. Holds the type of the gesture callbacks' argument; the chart here takes no
 * touches, so no gesture is made.
 */
package com.github.mikephil.charting.listener;

public class ChartTouchListener {

    /**
     * Empty here; the library lists gestures such as DRAG and FLING.
     */
    public enum ChartGesture {
    }
}
