/*
 * Returns each label unchanged and ignores the type code and the viewport.
 */
package app.chart.format;

import chart.viewport.ZoomHelper;
import chart.format.LabelFormatter;

public class PassthroughFormatter implements LabelFormatter {

    @Override
    public String format(String label, int type, ZoomHelper vph) {
        return label;
    }
}
