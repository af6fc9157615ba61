/*
 * A ChartView that also hands out its left axis.
 */
package chart.view;

import axis.ChartAxis;

/**
 * 高亮时横轴下标限制在数据范围内的图表
 */
public interface DataRangeChart extends ChartView {

    ChartAxis getAxisLeft();
}
