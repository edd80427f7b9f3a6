/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. Handles the touches on a chart: a tap selects the entry nearest to it along x
 * and tells the gesture and value-selected listeners. The chart neither drags nor zooms.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

public class ChartTouchListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, SINGLE_TAP
    }

    private final LineChart chart;

    public ChartTouchListener(LineChart chart) {
        this.chart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener gestureListener = chart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                chart.selectNearest(event.getX());
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(event);
                    gestureListener.onChartGestureEnd(event, ChartGesture.SINGLE_TAP);
                }
                return true;
            default:
                return true;
        }
    }
}
