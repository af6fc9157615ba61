/*
 * Declares the drawing settings of one chart data set of WeightedCount elements: visibility,
 * per-index and default colors, value resolver, circle radius, line width and dash effect, fill
 * flag and alpha, fill mode and highlighting.
 */
package app.chart.config;

import android.graphics.DashPathEffect;

public interface ChartConfig extends app.chart.element.ChartElement<app.measure.WeightedCount> {

    boolean isVisible();

    int getColor(int index);

    int getColor();

    app.calc.resolve.ValueResolver getValueResolver();

    float getCircleRadius();

    @Deprecated
    boolean isDrawValues();

    boolean isDrawFilled();

    float getLineWidth();

    float getFillAlpha();

    DashPathEffect getDashPathEffect();

    series.LineSeries.Mode getFillFormatter();

    boolean isHighlightEnabled();
}
