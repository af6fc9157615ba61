/*
 * Chart element contract that adds dash settings: a path effect, a phase and enabled and visible
 * flags.
 */
package chart2;

import android.graphics.DashPathEffect;

import app.chart.element.ChartElement;
import app.measure.WeightedCount;

public interface DashedLineStyle<T extends WeightedCount> extends ChartElement<T> {
    DashPathEffect getPathEffect();
    boolean isEnabled();
    boolean isVisible();
    float getDashPhase();
}
