package app.chart.element;

import app.chart.data.ChartDataSet;
import app.measure.WeightedCount;
import format.ValueFormatter;

/**
 * 渲染器读取的数据集: 条目、颜色、数值标签
 */
public interface ChartElement<T extends WeightedCount> extends ChartDataSet<T> {

    int getColor();

    int getValueColorAt(int index);

    int getEntryCount();

    int size();

    /** 第 index 个条目 */
    T getEntryForIndex(int index);

    T getEntry(int index);

    /** 横轴下标为 xIndex 的条目, 没有时取最近的 */
    T getEntryForXIndex(int xIndex);

    /** 重新计算 start 到 end 之间条目的最小最大值 */
    void calcMinMax(int start, int end);

    boolean isDrawable();

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();
}
