/*
 * Style settings a line-type chart data set exposes for drawing: stroke and fill paint styles,
 * circle nodes and holes, highlight colour, value text colour and line width.
 */
package app.chart.style;

import android.graphics.Paint;

import chart2.DashedLineStyle;
import range.RangeValue;

public interface ChartStyle extends DashedLineStyle<RangeValue> {
    Paint.Style getStrokeStyle();

    /**
     * 获取画需要绘制节点
     */
    boolean isDrawCircles();

    Paint.Style getFillStyle();

    int getCircleColor();

    int getValueTextColor();

    boolean isHighlightEnabled();

    float getCircleRadius();

    int getHighlightColor();

    int getHoleColor();

    float getLineWidth();
}
