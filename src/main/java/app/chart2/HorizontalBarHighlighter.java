/*
 * Turns a touch position into a highlighted bar on a horizontal bar chart, where the category axis
 * is vertical, so pixel-to-value conversions put the pixel in slot [1] of the array. getHighlight
 * takes the category from getXIndexForPixel and the data set from getRelativeXOffset. It then asks
 * getClosestSelection for the bar and builds the DataPoint itself, or through buildHighlight for
 * stacked sets.
 */
package app.chart2;

import app.chart.highlight.BarHighlighter;
import axis.ChartAxis;
import chart.data.CandleData;
import chart.data.DataPoint;
import provider.ChartDataProvider;
import provider.BarChartProvider;
import ui.layout.ViewLayoutSpec;

public class HorizontalBarHighlighter extends BarHighlighter {
    public HorizontalBarHighlighter(BarChartProvider chart) {
        super(chart);
    }

    @Override
    public DataPoint getHighlight(float x, float y) {
        CandleData cataBase = this.chart.getBarData();
        int xIndex = this.getXIndexForPixel(x);
        float offset = this.getRelativeXOffset(x);
        int dcnt = cataBase.getDataSetCount();
        // The whole part of the offset, modulo the set count, picks the set: offset 7.4 with 3
        // sets gives 7 % 3 = 1, and a negative result is raised to 0.
        int dataIndex = ((int) offset) % dcnt;
        if (dataIndex < 0) {
            dataIndex = 0;
        } else if (dataIndex >= dcnt) {
            dataIndex = dcnt - 1;
        }
        ViewLayoutSpec closestSelection = this.getClosestSelection(xIndex, y, dataIndex);
        if (closestSelection == null) {
            return null;
        } else {
            ChartDataProvider set = (ChartDataProvider) cataBase.getDataSetByIndex(dataIndex);
            // For stacked sets, the y pixel is converted to a chart value and passed on to
            // buildHighlight.
            if (set.isStacked()) {
                float[] pixels = new float[2];
                pixels[0] = y;
                this.chart.getTransformer(set.getAxisDependency()).pixelsToValue(pixels);
                return this.buildHighlight(closestSelection, set, xIndex, pixels[0]);
            } else {
                return new DataPoint(xIndex, closestSelection.size, closestSelection.gravity, closestSelection.span, -1);
            }
        }
    }

    @Override
    public int getXIndexForPixel(float xpx) {
        if (!this.chart.getBarData().isGrouped()) {
            // the axes are swapped, so the pixel goes into the second slot
            float[] pos = new float[2];
            pos[1] = xpx;
            this.chart.getTransformer(ChartAxis.AxisDependency.LEFT).pixelsToValue(pos);
            return Math.round(pos[1]);
        } else {
            // The cast applies before the division: offset 7.4 with 3 sets gives 7 / 3 = 2, which
            // is then clamped into 0..xValCount-1.
            int index = (int) this.getRelativeXOffset(xpx) / this.chart.getBarData().getDataSetCount();
            int dataSetIndex = this.chart.getData().getXValCount();
            if (index < 0) {
                index = 0;
            } else if (index >= dataSetIndex) {
                index = dataSetIndex - 1;
            }

            return index;
        }
    }

    @Override
    public float getRelativeXOffset(float xpx) {
        float[] pos = new float[2];
        pos[1] = xpx;
        this.chart.getTransformer(ChartAxis.AxisDependency.LEFT).pixelsToValue(pos);
        float value = pos[1];
        // Removes the spacing of the groups before this one: with 3 sets, groupSpace 0.8 and value
        // 8.0, the group is (int)(8.0 / 3.8) = 2, and the result is 8.0 - 1.6 = 6.4.
        int dataIndex = (int) (value / (this.chart.getBarData().getDataSetCount() + this.chart.getBarData().getGroupSpace()));
        value -= this.chart.getBarData().getGroupSpace() * dataIndex;
        return value;
    }
}
