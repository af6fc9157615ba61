/*
 * Contract for one series of chart entries of type T, each a WeightedCount. It combines lookups by
 * index or x value, the series' y range and mutation of its entries. It also covers the series'
 * formatter, colors and axis dependency, and the flags for visibility, drawing and highlighting.
 * Entries are addressed both by position and by x value, and getEntriesForX returns a list because
 * several entries may share one x.
 */
package app.chart.data;

import android.graphics.Typeface;

import axis.ChartAxis;

import chart.base.BaseDataSet;

import app.measure.WeightedCount;

import format.ValueFormatter;

import java.util.List;

/**
 * 图表Data模型
 */
public interface ChartDataSet<T extends WeightedCount> {

    /**
     * 数据标签
     */
    String getLabel();

    /**
     * 获取条目下标
     */
    int getEntryIndexForX(int x);

    /**
     * 获取Y轴的最大值
     */
    float getYMax();

    /**
     * 获取Y轴的最小值
     */
    float getYMin();

    /**
     * 获取Y值
     */
    float getYValue(int index);

    /**
     * 返回条目值的数组
     *
     * @param index 数组下标
     */
    float[] getValuesArray(int index);

    /**
     * 根据下标获取条目
     */
    T getEntryAt(int index);

    /**
     * 根据条目获取下标
     */
    int getEntryIndex(T entry);

    /**
     * 返回给定x轴对应的条目
     */
    T getEntryByRounding(int xValue, BaseDataSet.EntryRounding rounding);

    /**
     * 根据index获取Entry
     */
    T getEntryFor(int index);

    /**
     * 返回给定x轴对应的条目
     *
     * @param xValue x值
     */
    List<T> getEntriesForX(int xValue);

    /**
     * 获取线宽
     */
    float getLineWidth();

    /**
     * 添加条目
     */
    boolean addEntry(T e);

    /**
     * 删除条目
     */
    boolean removeEntry(T e);

    /**
     * 删除最后一个值
     */
    boolean removeLast();

    /**
     * 删除值范围
     */
    void removeRange(int startIndex, int endIndex);

    /**
     * 清除所有的条目数据
     */
    void clear();

    /**
     * 设置线宽样式
     */
    void setStyle(ValueFormatter style);

    /**
     * 获取线宽样式
     */
    ValueFormatter getStyle();

    /**
     * 返回条目数量
     */
    int getSize();

    /**
     * 获取条目位置
     */
    int getEntryPosition(int index);

    /**
     * 获取值的总数量。
     */
    int getValueCount();

    /**
     * 返回被数据集表示的分布式坐标轴
     */
    ChartAxis.AxisDependency getAxisDependency();

    /**
     * 返回所有绘图的颜色列表。
     */
    List<Integer> getColors();

    /**
     * Looks up a single color by index, the one-value counterpart of getColors.
     */
    int getColorAt(int index);

    /**
     * 是否高亮
     */
    boolean isHighlightEnabled();

    /**
     * 是否可见
     */
    boolean isVisible();

    /**
     * 是否绘制
     */
    boolean isDrawEnabled();

    /**
     * Typeface for text drawn for this series.
     */
    Typeface getTypeface();
}
