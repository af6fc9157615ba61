package app.calc.resolve;

import app.chart.config.ChartConfig;

import chart.ChartData;

public interface ValueResolver {
    float measure(ChartConfig config, ChartData data);
}
