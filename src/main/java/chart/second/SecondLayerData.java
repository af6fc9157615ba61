package chart.second;

import app.chart.data3.ChartDataSetBase;
import provider.ChartDataProvider;

/**
 * 组合图中的柱状图数据
 */
public class SecondLayerData extends ChartDataSetBase<ChartDataProvider> {
}
