/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. One line: its entries, in the order they are drawn, and its look. The label
 * is not shown (no legend is drawn).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * How the points are joined: straight lines.
     */
    public enum Mode {
        LINEAR
    }

    private List<Entry> values;
    private int color = Color.BLUE;
    private float lineWidth = 1F;
    private boolean drawFilled;
    private int fillColor = Color.BLUE;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private float valueTextSize = 9F;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    /**
     * Points are always joined by straight lines, the one mode there is.
     */
    public void setMode(Mode mode) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /**
     * Entries here carry no icons, so there is nothing to draw either way.
     */
    public void setDrawIcons(boolean drawIcons) {
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }
}
