package provider;

import app.chart.element.ChartElement;
import chart.model.SampleRange;

/**
 * 柱状图数据集: 每个条目一根柱, 条目带多段数值时可叠成一根堆积柱
 */
public interface ChartDataProvider extends ChartElement<SampleRange> {

    /** 条目带多段数值 (堆积柱) */
    boolean isStacked();
}
