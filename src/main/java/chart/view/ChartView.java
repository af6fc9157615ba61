/*
 * Declares what a chart exposes to its renderers beyond ChartBounds: its data set, the visible x
 * index range, the maximum displayable count, and per-axis inversion flags and transformers.
 */
package chart.view;

import app.chart.data3.ChartDataSetBase;
import app.chart4.ChartBounds;
import axis.ChartAxis.AxisDependency;
import transformer.ChartTransformer;

public interface ChartView extends ChartBounds {
    /**
     * 返回所属轴的是否反转数据的标识
     */
    boolean isInverted(AxisDependency axis);
    /**
     * 返回数据源
     */
    ChartDataSetBase getData();
    /**
     * 返回x轴最低可见x坐标值
     */
    int getLowestVisibleXIndex();
    /**
     * 返回x轴最高可见x坐标值
     */
    int getHighestVisibleXIndex();
    /**
     * 返回最大可以显示的数据元素个数
     */
    int getMaxVisibleCount();
    /**
     * 返回给定轴的坐标转换器
     */
    ChartTransformer getTransformer(AxisDependency axis);

    void invalidate();
}
