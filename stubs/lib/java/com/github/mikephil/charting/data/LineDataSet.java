/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. One line: its entries, in the order they are drawn, and its look. The line is
 * always drawn filled, without circles, values or icons; the label is not shown (no legend is
 * drawn).
 */
package com.github.mikephil.charting.data;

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
    /**
     * Colour, line width and fill colour start at 0, where the library has non-zero defaults: an
     * unset colour draws an invisible line, and an unset fill colour gives a translucent black
     * fill, since the chart keeps only its RGB.
     */
    private int color;
    private float lineWidth;
    private int fillColor;

    public LineDataSet(List<Entry> values, String label) {
        // The label is dropped here; the library keeps it for the legend.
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

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * The look is fixed (see the top), so these five only take the callers' settings.
     */
    public void setDrawFilled(boolean drawFilled) {
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setDrawValues(boolean drawValues) {
    }

    public void setDrawIcons(boolean drawIcons) {
    }

    public void setValueTextSize(float valueTextSize) {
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
    public int getFillColor() {
        return fillColor;
    }
}
