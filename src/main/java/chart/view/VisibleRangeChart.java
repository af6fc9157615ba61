/*
 * A ChartView that also hands out its left axis.
 */
package chart.view;

import axis.ChartAxis;

/**
 * 高亮时横轴下标限制在可见范围内的图表
 */
public interface VisibleRangeChart extends ChartView {

    ChartAxis getAxisLeft();
}
