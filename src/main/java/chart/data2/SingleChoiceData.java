/*
 * Wraps one ChartStyle in a one-element list so the base data set, which takes a list of styles,
 * can carry a single series over the given x labels.
 */
package chart.data2;

import app.chart.data3.ChartDataSetBase;
import app.chart.style.ChartStyle;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceData extends ChartDataSetBase<ChartStyle> {

    public SingleChoiceData(List<String> xLabels, ChartStyle style) {
        super(xLabels, toList(style));
    }

    public static List<ChartStyle> toList(ChartStyle style) {
        List<ChartStyle> styles = new ArrayList<>();
        styles.add(style);
        return styles;
    }
}
