/*
 * Holds drawing options shared by chart axes as public fields with defaults. They cover whether
 * the axis, its line, grid lines and labels are drawn, plus their colors, widths, text style, an
 * optional grid dash pattern and a position. axisRange stays 0 here until ChartAxis.calculate sets
 * it. Setters and getters only assign or read fields, with no validation.
 */
package axis;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import chartutil.ChartUtils;
import xaxis.XAxis;

/**
 * 坐标轴的公共样式: 是否绘制轴线、网格线、标签, 以及它们的颜色和宽度; axisRange 为轴覆盖的数值跨度
 */
public abstract class AxisStyle {

    public boolean enabled = true;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;

    public int gridColor = Color.GRAY;
    public float gridLineWidth = 1f;
    /**
     * Stays null until enableGridDashedLine sets a pattern.
     */
    public DashPathEffect gridDashPathEffect = null;
    public int axisLineColor = Color.GRAY;
    public float axisLineWidth = 1f;

    public int textColor = Color.BLACK;
    public float textSize = ChartUtils.convertDpToPixel(10f);
    public Typeface typeface = null;

    public XAxis.XAxisPosition position = XAxis.XAxisPosition.TOP;

    public float axisRange = 0f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /**
     * 网格线画成虚线: 线段长, 间隔长, 起始相位(单位 px)
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        // The two-element array alternates on and off lengths, e.g. (10, 5, 0) draws 10 px dashes
        // with 5 px gaps starting at the pattern's beginning.
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setPosition(XAxis.XAxisPosition position) {
        this.position = position;
    }
}
