/*
 * Single-method contract that computes one float from a chart config and chart data.
 */
package app.calc.resolve;

import app.chart.config.ChartConfig;

import provider.ChartProvider;

public interface ValueResolver {
    float measure(ChartConfig config, ChartProvider data);
}
