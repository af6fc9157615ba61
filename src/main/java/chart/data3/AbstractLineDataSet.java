/*
 * Stores the style settings of a line data set: a second color, an alpha, a clamped and normalized
 * line width, an optional fill drawable and a draw-values flag. The getters return these fields to
 * the IDataSet and LineRadarDataSet contracts.
 */
package chart.data3;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

import app.chart.model2.LineRadarDataSet;
import app.measure.WeightedCount;
import dataset.IDataSet;
import chartutil.ChartUtils;

public abstract class AbstractLineDataSet<T extends WeightedCount> extends LineRadarDataSet<T> implements IDataSet<T> {
    public int color2 = Color.rgb(140, 234, 255);
    public int alpha = 85;
    public float lineWidth3 = 2.5f;
    public Drawable fill;
    public boolean drawValues = false;

    public AbstractLineDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    public void setColor2(int color2) {
        this.color2 = color2;
        // Changing the color drops any fill drawable, so the new color is not hidden behind an old
        // fill.
        this.fill = null;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Clamps the width to [0.2, 10] before ChartUtils.normalize, so 15 becomes 10 and 0.1 becomes
     * 0.2. getLineWidth returns the normalized value, not the argument.
     */
    public void setLineWidth(float width) {
        if (width < 0.2f) {
            width = 0.2f;
        }
        if (width > 10f) {
            width = 10f;
        }

        this.lineWidth3 = ChartUtils.normalize(width);
    }

    @Override
    public int getColor2() {
        return color2;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public float getLineWidth() {
        return lineWidth3;
    }

    @Override
    public Drawable getFill() {
        return fill;
    }

    @Override
    public boolean isDrawValues() {
        return drawValues;
    }
}
