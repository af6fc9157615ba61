package chart.third;

import app.chart.data3.ChartDataSetBase;
import app.chart.element.ChartElement;

/**
 * 组合图中的散点图数据
 */
public class ThirdLayerData extends ChartDataSetBase<ChartElement<?>> {
}
