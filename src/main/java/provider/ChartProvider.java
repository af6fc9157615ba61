/*
 * Chart view contract that exposes its line data as a CandleData object.
 */
package provider;

import chart.data.CandleData;
import chart.view.ChartView;

/**
 * 带折线数据的图表
 */
public interface ChartProvider extends ChartView {

    CandleData getLineData();
}
