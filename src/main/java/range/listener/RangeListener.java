/*
 * Chart data set interface over WeightedCount entries that adds no members.
 */
package range.listener;

import app.chart.data.ChartDataSet;
import app.measure.WeightedCount;

public interface RangeListener extends ChartDataSet<WeightedCount> {
}
