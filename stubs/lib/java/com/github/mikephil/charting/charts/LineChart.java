/*
 * Stand-in for the chart library (com.github.mikephil.charting): own code written for this project
 * from its callers. A plain line chart view: draws the filled line of each data set's entries over
 * the x range of the data, with the left axis' labels and grid lines, or the no-data text while
 * there are no entries. The y range runs from the left axis' minimum to the highest entry. The
 * chart takes no touches, and draws no x axis, right axis, grid background or legend.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

public class LineChart extends View {

    /**
     * Always five y labels, evenly spaced from bottom to top; the library takes six by default,
     * lets setLabelCount change the count and rounds the labels to even steps.
     */
    private static final int LABEL_COUNT = 5;
    private static final int FILL_ALPHA = 85;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat labelFormat = new DecimalFormat("0.##");

    private LineData data;
    private String noDataText = "";
    private float phaseX = 1F;

    // The data's range and the rectangle it is drawn in, taken again before each draw.
    private float xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The chart takes no touches, so no gesture or selection is told; these two only take the
     * callers' listeners.
     */
    public void setOnChartGestureListener(OnChartGestureListener listener) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    /**
     * No grid background is drawn.
     */
    public void setDrawGridBackground(boolean drawGridBackground) {
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        invalidate();
    }

    /**
     * The chart does not take touches, drag, scale or pinch-zoom; these four only take the callers'
     * settings.
     */
    public void setTouchEnabled(boolean touchEnabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Draws the line from left to right over durationMillis.
     */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Redraws after the data changed.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private String yLabel(int i) {
        return labelFormat.format(yMin + (yMax - yMin) * i / (LABEL_COUNT - 1));
    }

    private void prepare() {
        xMin = data.getXMin();
        xMax = data.getXMax();
        // The range starts at the axis minimum, which is 0 until setAxisMinimum is called; the
        // library instead starts it at the data's lowest y when no minimum was set.
        yMin = axisLeft.getAxisMinimum();
        yMax = Math.max(data.getYMax(), yMin);
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        paint.setTextSize(dp(10));
        float labelWidth = 0;
        for (int i = 0; i < LABEL_COUNT; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(yLabel(i)));
        }
        float margin = dp(6);
        left = getPaddingLeft() + margin + labelWidth + margin;
        right = getWidth() - getPaddingRight() - margin;
        top = getPaddingTop() + margin;
        bottom = getHeight() - getPaddingBottom() - margin;
    }

    private float pixelX(float x) {
        return xMax == xMin ? (left + right) / 2 : left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float pixelY(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2F, getHeight() / 2F, paint);
            return;
        }
        prepare();
        drawLeftAxis(canvas);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawDataSet(canvas, data.getDataSetByIndex(s));
        }
    }

    private void drawLeftAxis(Canvas canvas) {
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < LABEL_COUNT; i++) {
            float y = pixelY(yMin + (yMax - yMin) * i / (LABEL_COUNT - 1));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(0.5F));
            // Grid lines take the label colour at a quarter alpha; the library has a separate grid
            // colour, gray unless setGridColor is called.
            paint.setColor((axisLeft.getTextColor() & 0x00FFFFFF) | 0x40000000);
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            canvas.drawPath(line(left, y, right, y), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(yLabel(i), left - dp(6), y + paint.getTextSize() / 3, paint);
        }
    }

    private static Path line(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        float shownUpTo = xMin + (xMax - xMin) * phaseX;
        Path path = new Path();
        float firstX = 0, lastX = 0;
        int shown = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() > shownUpTo) {
                continue;
            }
            float x = pixelX(e.getX());
            if (shown == 0) {
                path.moveTo(x, pixelY(e.getY()));
                firstX = x;
            } else {
                path.lineTo(x, pixelY(e.getY()));
            }
            lastX = x;
            shown++;
        }
        if (shown == 0) {
            return;
        }
        Path fill = new Path(path);
        fill.lineTo(lastX, bottom);
        fill.lineTo(firstX, bottom);
        fill.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((set.getFillColor() & 0x00FFFFFF) | (FILL_ALPHA << 24));
        canvas.drawPath(fill, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
    }
}
