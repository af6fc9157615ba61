/*
 * Chart selection callback: a value picked with its data-set index and highlight, or the selection
 * cleared.
 */
package selection;

import app.measure.WeightedCount;
import chart.data.DataPoint;

/**
 * 图表上选中或取消选中一个值
 */
public interface ValueSelectedListener {

    void onValueSelected(WeightedCount entry, int dataSetIndex, DataPoint highlight);

    void onNothingSelected();
}
