package chart.candle;

import chart.data2.SingleChoiceData;
import chart.view.ChartView;

/**
 * 对于有蜡烛图数据的视图来说，可以访问的一些重要的数据源访问方法
 */
public interface CandleDataProvider extends ChartView {
    /**
     * 返回蜡烛图数据源
     */
    SingleChoiceData getCandleData();
}
