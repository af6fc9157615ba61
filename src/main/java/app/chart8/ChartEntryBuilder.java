/*
 * Finds the chart points at a given x value. It walks every candle data group inside the chart's
 * combined data and reads the values at that x from each set whose drawing is enabled. Each value
 * is converted to a screen y through the transformer for that set's axis. It returns one
 * ViewLayoutSpec per value whose pixel result is not NaN, tagged with group index i and set index
 * j.
 */
package app.chart8;

import java.util.ArrayList;
import java.util.List;

import chart.data.CandleData;
import app.chart.model.CombinedDataSet;
import app.chart.data.ChartDataSet;
import chart.highlight.ChartHighlighter;
import ui.layout.ViewLayoutSpec;
import chart.view.ChartView;

public class ChartEntryBuilder extends ChartHighlighter<ChartView> {
    public ChartEntryBuilder(ChartView chart) {
        super(chart);
    }

    @Override
    public List<ViewLayoutSpec> collectSelections(int xVal, int rangeVal) {
        List<ViewLayoutSpec> vals = new ArrayList<>();
        float[] pos = new float[2];

        // The cast throws ClassCastException if the chart holds any other data type.
        CombinedDataSet cd = (CombinedDataSet) mChart.getData();
        List<CandleData> lineDataSets = cd.getAllDataSets();

        for (int i = 0; i < lineDataSets.size(); i++) {
            for (int j = 0; j < lineDataSets.get(i).getDataSetCount(); j++) {
                ChartDataSet set = lineDataSets.get(i).getDataSetByIndex(j);

                if (set.isDrawEnabled()) {
                    float[] vi = set.getValuesArray(xVal);
                    for (float v : vi) {
                        pos[1] = v;
                        // 将数值转换为屏幕坐标
                        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
                        // A value that maps to a NaN pixel yields no entry, so the list can be
                        // shorter than the number of values read.
                        if (!Float.isNaN(pos[1])) {
                            vals.add(new ViewLayoutSpec(pos[1], v, i, j, set));
                        }
                    }
                }
            }
        }
        return vals;
    }
}
