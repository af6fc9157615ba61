package app.chart.entry;

/**
 * 图表数据点的类型标记
 */
public interface Entry<T> {
}
