/*
 * Exposes the chart's largest X value and its Y range as floats.
 */
package app.chart4;

public interface ChartBounds {
    float getXChartMax();

    float getYChartMin();

    float getYChartMax();
}
