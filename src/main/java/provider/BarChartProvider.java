/*
 * Chart view contract that exposes its bar data as a CandleData object.
 */
package provider;

import chart.data.CandleData;
import chart.view.ChartView;

/**
 * 带柱状图数据的图表
 */
public interface BarChartProvider extends ChartView {

    CandleData getBarData();
}
