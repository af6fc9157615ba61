/*
 * Holds a series of RangeValue entries for the chart, with public style fields, and answers the
 * chart's style queries from those fields. calcMinMax sets the y-bounds from each entry's end and
 * start values. The setters write the fields that the overridden getters read back. Several
 * getters read a field with a different name, so the mapping is noted at each getter.
 */
package app.chart6;

import android.graphics.Paint;

import java.util.List;

import app.chart.model2.LineRadarDataSet;
import range.RangeValue;
import app.chart.style.ChartStyle;
import chartutil.ChartUtils;

public class StyledDataSet extends LineRadarDataSet<RangeValue> implements ChartStyle {

    public Paint.Style strokeStyle = Paint.Style.STROKE;
    public Paint.Style fillStyle = Paint.Style.FILL;
    public int strokeColor = 0x112233;
    public int fillColor = 0x112233;
    public int highlightColor = 0x112233;
    public int valueColor = 0x112233;
    /**
     * Set by setLineWidth after ChartUtils.toDp and returned as the circle radius.
     */
    public float lineWidth2 = 3f;
    public boolean drawLabels = true;
    /**
     * Returned by getLineWidth.
     */
    public float fillThreshold = 0.05f;
    public boolean highlightEnabled = false;

    public StyledDataSet(List<RangeValue> yVals, String label) {
        super(yVals, label);
    }

    // Computes the y-range over the entries from start to end (0 or out of range means the last entry).
    @Override
    public void calcMinMax(int start, int end) {
        // A null or empty list leaves minValue and maxValue unchanged.
        if (values == null) {
            return;
        }
        if (values.isEmpty()) {
            return;
        }

        // end is clamped but start is not, so a negative start or one past the list throws from
        // values.get. An end of 0 also means the last entry, so a call with end 0 covers
        // everything from start to the end of the list.
        if (end == 0 || end >= values.size()) {
            end = values.size() - 1;
        }

        // These extremes make the first entry replace both bounds. If start is greater than end
        // the loop never runs and the extremes stay.
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;

        // The minimum comes from getEnd and the maximum from getStart. For example, entries (start
        // 2, end 5) and (start 1, end 4) give minValue 4 and maxValue 2.
        for (int i = start; i <= end; i++) {
            RangeValue e = values.get(i);
            if (e.getEnd() < minValue) {
                minValue = e.getEnd();
            }
            if (e.getStart() > maxValue) {
                maxValue = e.getStart();
            }
        }
    }

    @Override
    public Paint.Style getStrokeStyle() {
        return strokeStyle;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setFillStyle(Paint.Style fillStyle) {
        this.fillStyle = fillStyle;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeStyle(Paint.Style strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    /**
     * Circles are drawn when highlightEnabled is set, so setHighlightEnabled controls this.
     */
    @Override
    public boolean isDrawCircles() {
        return highlightEnabled;
    }

    @Override
    public int getCircleColor() {
        return valueColor;
    }

    /**
     * The radius is lineWidth2, which defaults to 3.
     */
    @Override
    public float getCircleRadius() {
        return lineWidth2;
    }

    /**
     * The value text uses strokeColor, so setStrokeColor changes it.
     */
    @Override
    public int getValueTextColor() {
        return strokeColor;
    }

    /**
     * The hole uses fillColor, so setFillColor changes it.
     */
    @Override
    public int getHoleColor() {
        return fillColor;
    }

    @Override
    public int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Answers from drawLabels, which setDrawLabels sets.
     */
    @Override
    public boolean isHighlightEnabled() {
        return drawLabels;
    }

    /**
     * Returns fillThreshold, 0.05 by default, and not lineWidth2.
     */
    @Override
    public float getLineWidth() {
        return fillThreshold;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    /**
     * Stores the converted value, which getCircleRadius then returns.
     */
    public void setLineWidth(float ptLineWidth) {
        this.lineWidth2 = ChartUtils.toDp(ptLineWidth);
    }

    public void setDrawLabels(boolean hasLabels) {
        this.drawLabels = hasLabels;
    }

    @Override
    public Paint.Style getFillStyle() {
        return fillStyle;
    }
}
