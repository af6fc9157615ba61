/*
 * Describes one vertical chart axis bound to the left or right side and turns a data minimum and
 * maximum into its span. calculate keeps any fixed bound, pads the others by percentages and
 * stores the result with its span in axisRange. entries, entryCount and decimals are not set in
 * this class; getFormattedLabel reads them to produce label text.
 */
package axis;

import android.graphics.Color;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import formatter.AxisLabelFormatter;
import limitline.AxisLimitLine;

/**
 * 纵轴: 依附于左侧或右侧, 由数据的最小最大值(或固定的最小最大值)算出轴的范围, 渲染器再据此算出标签值 entries
 */
public class ChartAxis extends AxisStyle {

    /** 数据集依附的纵轴 */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /** 标签画在图表内侧还是外侧 */
    public enum LabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public final AxisDependency dependency;
    public LabelPosition labelPosition = LabelPosition.OUTSIDE_CHART;

    /** 渲染器算出的标签值 */
    public float[] entries = new float[0];
    /**
     * Number of valid values at the start of entries; getFormattedLabel returns empty text for any
     * index at or past it.
     */
    public int entryCount;
    /** 标签值保留的小数位数 */
    public int decimals;

    public int labelCount = 6;
    public boolean forceLabels = false;
    public boolean drawLastLabel = true;
    public boolean reversed = false;
    public boolean startAtZero = true;
    public float labelOffset = 0f;

    public boolean drawZeroLine = false;
    public int zeroLineColor = Color.GRAY;

    /**
     * Set by setMinValue / setMaxValue; once true, calculate keeps that bound and neither pads it
     * nor forces zero, and nothing here clears it.
     */
    public boolean customMin = false;
    public boolean customMax = false;
    public float axisMinimum = 0f;
    public float axisMaximum = 0f;

    /** 数据范围上下各留出的比例 */
    public float spaceTop = 10f;
    public float spaceBottom = 10f;

    public AxisLabelFormatter valueFormatter;
    public List<AxisLimitLine> limitLines = new ArrayList<>();

    public ChartAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getDependency() {
        return dependency;
    }

    public LabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(LabelPosition position) {
        labelPosition = position;
    }

    /**
     * 标签个数; force 为 true 时从最小值到最大值等分, 正好画出 count 个标签
     */
    public void setLabelCount(int count, boolean force) {
        // Clamped to 2..25, e.g. 40 becomes 25 and 1 becomes 2.
        if (count > 25) count = 25;
        if (count < 2) count = 2;
        labelCount = count;
        forceLabels = force;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setMinValue(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setMaxValue(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public void setMinimum(float min) {
        setMinValue(min);
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * 由数据的最小最大值算出轴的范围: 固定值优先; 否则按 spaceTop / spaceBottom 留白, startAtZero 时包含 0
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;

        float range = Math.abs(max - min);
        // Equal bounds would give a zero span, so each side is widened by 1; data 5..5 becomes
        // 4..6 with range 2.
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = Math.abs(max - min);
        }

        if (!customMin) {
            // Padding is a percentage of the range: with data 0..100 and spaceBottom 10, min
            // becomes -10, then startAtZero with dataMin ≥ 0 resets it to 0.
            min = min - range / 100f * spaceBottom;
            if (startAtZero && dataMin >= 0f) min = 0f;
        }
        if (!customMax) {
            // Mirror of the minimum: with data -50..-10 (range 40), max = -10 + 4 = -6, then
            // startAtZero sets it to 0, so all-negative data ends at zero.
            max = max + range / 100f * spaceTop;
            if (startAtZero && dataMax <= 0f) max = 0f;
        }

        // axisRange is the padded span, e.g. data 0..100 with default spacing and startAtZero
        // gives 0..110 and a range of 110.
        axisMinimum = min;
        axisMaximum = max;
        axisRange = Math.abs(max - min);
    }

    public void setValueFormatter(AxisLabelFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * 第 index 个标签的文字: 有格式化器用格式化器, 否则按 decimals 位小数
     */
    public String getFormattedLabel(int index) {
        // Out-of-range indices yield empty text rather than an exception; a formatter, when set,
        // takes precedence over decimals.
        if (index < 0 || index >= entryCount) return "";
        if (valueFormatter != null) return valueFormatter.format(entries[index], this);
        StringBuilder pattern = new StringBuilder("0");
        // Builds a pattern with decimals zeros after the separator, e.g. 2 gives "0.00" so 3.14159
        // prints 3.14; 0 gives "0".
        for (int i = 0; i < decimals; i++) pattern.append(i == 0 ? ".0" : "0");
        return new DecimalFormat(pattern.toString()).format(entries[index]);
    }

    public boolean isDrawLastLabel() {
        return drawLastLabel;
    }

    public boolean isReversed() {
        return reversed;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    public android.graphics.Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isDrawZeroLine() {
        return drawZeroLine;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public void addLimitLine(AxisLimitLine line) {
        // Lines are appended with no duplicate check; getLimitLines returns this same list, so
        // edits through it change the axis.
        limitLines.add(line);
    }

    public List<AxisLimitLine> getLimitLines() {
        return limitLines;
    }
}
