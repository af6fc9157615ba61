/*
 * Turns a value on a chart axis into its label text.
 */
package formatter;

import axis.ChartAxis;

/**
 * 纵轴标签的格式化
 */
public interface AxisLabelFormatter {
    String format(float value, ChartAxis axis);
}
