package app.chart.data3;

import java.util.List;

import app.chart.data.BaseChartData;
import app.chart.element.ChartElement;
import app.measure.WeightedCount;

/**
 * Chart data base whose entries wrap WeightedCount values; each constructor only forwards its x
 * labels and data sets to BaseChartData.
 */
public abstract class ChartDataSetBase<T extends ChartElement<? extends WeightedCount>> extends BaseChartData<T> {

    public ChartDataSetBase() {
        super();
    }

    public ChartDataSetBase(List<String> xVals) {
        super(xVals);
    }

    public ChartDataSetBase(String[] xVals, List<T> data) {
        super(xVals,data);
    }

    public ChartDataSetBase(List<String> xVals, List<T> sets) {
        super(xVals,sets);
    }


}
