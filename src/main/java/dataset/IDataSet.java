/*
 * Interface for a chart data set that can be filled below its line, adding fill color, alpha, fill
 * drawable, line width and whether values are drawn to the base element.
 */
package dataset;

import android.graphics.drawable.Drawable;

import app.chart.element.ChartElement;
import app.measure.WeightedCount;

/**
 * 折线下方可填充的数据集: 填充色、透明度、填充图, 以及线宽
 */
public interface IDataSet<T extends WeightedCount> extends ChartElement<T> {

    int getColor2();

    int getAlpha();

    float getLineWidth();

    Drawable getFill();

    boolean isDrawValues();
}
