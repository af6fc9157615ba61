/*
 * Computes the population standard deviation of an array in two passes, first the mean and then
 * the mean of the squared deviations.
 */
package com.networkbench.agent.impl.plugin.dns;

/**
 * Statistics of probe times.
 */
public class StatsCalculator {

    public double standardDeviation(double[] values) {
        if (values == null || values.length == 0) {
            return 0;
        }
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        double mean = sum / values.length;
        double squares = 0;
        for (double v : values) {
            squares += (v - mean) * (v - mean);
        }
        // Divides by the count, not by count minus one: {1, 3} gives mean 2, squares 2, and a
        // result of 1.
        return Math.sqrt(squares / values.length);
    }
}
