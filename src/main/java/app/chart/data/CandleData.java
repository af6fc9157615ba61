package app.chart.data;

/**
 * 图表数据点的基类
 */
public class CandleData<T> {
}
