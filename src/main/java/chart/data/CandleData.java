/*
 * Read-only view of chart data: data sets by index, their combined entry count, the y range, and
 * how bars of several sets are grouped.
 */
package chart.data;

import app.chart.data.ChartDataSet;

/**
 * 图表数据: 一组数据集, 以及它们全部条目的数量和数值范围
 */
public interface CandleData<T extends ChartDataSet> {

    T getDataSetByIndex(int index);

    int getDataSetCount();

    int getEntryCount();

    float getYMax();

    float getYMin();

    /** 分组柱之间的间隔, 以一根柱宽为单位 */
    float getGroupSpace();

    /** 多个数据集时柱子按组并排 */
    boolean isGrouped();
}
