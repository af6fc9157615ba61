/*
 * Abstract line/radar data set that adds highlight-line toggles, a line width and an optional dash
 * effect to the colored data set. The dashed-line style interface reads these through the
 * overrides below. Subclasses fix the entry type.
 */
package app.chart.model2;

import android.graphics.DashPathEffect;

import app.chart.data2.ColoredDataSet;
import chartutil.ChartUtils;
import app.measure.WeightedCount;

import chart2.DashedLineStyle;

import java.util.List;

/**
 * 线雷达图数据集
 */
public abstract class LineRadarDataSet<T extends WeightedCount> extends ColoredDataSet<T>
        implements DashedLineStyle<T> {

    //是否启用水平高亮线，默认启用
    public boolean horizontalHighlightEnabled = true;

    //是否启用垂直高亮线，默认启用
    public boolean verticalHighlightEnabled = true;

    //图形线宽度
    public float lineWidth = 0.5f;

    //虚线段样式
    public DashPathEffect dashPathEffect = null;

    public LineRadarDataSet(List<T> values, String name) {
        super(values, name);
        // The 0.5 set at declaration is replaced here by 0.5 dp in pixels, so the width scales
        // with screen density.
        lineWidth = ChartUtils.dpToPx(0.5f);
    }

    /**
     * 设置垂直高亮线是否开启，
     *
     * @param enabled 设置为true 则开启
     */
    public void setVerticalHighlightEnabled(boolean enabled) {
        verticalHighlightEnabled = enabled;
    }

    /**
     * 设置水平高亮线是否开启，
     *
     * @param enabled 设置为true 则开启
     */
    public void setHorizontalHighlightEnabled(boolean enabled) {
        horizontalHighlightEnabled = enabled;
    }

    /**
     * 获取虚线段样式
     */
    @Override
    public DashPathEffect getPathEffect() {
        // Null until a caller assigns the field, meaning no dash effect is set.
        return dashPathEffect;
    }

    @Override
    public boolean isEnabled() {
        return horizontalHighlightEnabled;
    }

    @Override
    public boolean isVisible() {
        return verticalHighlightEnabled;
    }

    @Override
    public float getDashPhase() {
        return lineWidth;
    }
}
