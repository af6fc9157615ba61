/*
 * Adds one mutable color, shared by every entry, to a BaseDataSet of WeightedCount values, and
 * reports it through ChartElement's getColor.
 */
package app.chart.data2;

import android.graphics.Color;

import app.measure.WeightedCount;
import chart.base.BaseDataSet;
import app.chart.element.ChartElement;

import java.util.List;

public abstract class ColoredDataSet<T extends WeightedCount> extends BaseDataSet<T> implements ChartElement<T> {
    /**
     * the color assigned to this DataSet
     */
    public int color = Color.rgb(255, 187, 115);

    public ColoredDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
