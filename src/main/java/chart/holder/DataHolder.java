/*
 * Fixes ChartDataSetBase to ChartElement entries of any type argument.
 */
package chart.holder;

import app.chart.data3.ChartDataSetBase;
import app.chart.element.ChartElement;

public class DataHolder extends ChartDataSetBase<ChartElement<?>> {
}
