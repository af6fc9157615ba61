/*
 * Abstract base for a bar data set that holds its styling state: the axis side, a value formatter
 * with a fallback, visibility, a label and drawing flags. It also keeps a color list and a
 * value-color list, both read cyclically by index. The no-argument constructor seeds each list
 * with one entry, which matters because lookups take the index modulo the list size. removeLast
 * and clearEntries rely on getSize, getEntryFor, removeEntry and removeRange, which this class
 * does not define.
 */
package app.chart2;

import android.graphics.Color;
import android.graphics.Typeface;

import app.chart.data.ChartDataSet;
import app.measure.WeightedCount;
import axis.ChartAxis;
import format.ValueFormatter;
import chart.formatter.DecimalTextFormatter;
import app.crypto.PairDecoder;

import java.util.ArrayList;
import java.util.List;

public abstract class BarDataSet<T extends WeightedCount> implements ChartDataSet<T> {
    public List<Integer> colors;

    public ChartAxis.AxisDependency axisDependency;

    public boolean drawValues;
    public transient ValueFormatter valueFormatter;

    public Typeface typeface;

    public boolean drawIcons;

    public float textSize = 17f;

    public boolean visible = true;

    public String label;

    /**
     * Defaults are the LEFT axis, values and icons drawn, one fixed bar color, and black for
     * values.
     */
    public BarDataSet() {
        this.colors = null;
        this.valueColors = null;
        this.axisDependency = ChartAxis.AxisDependency.LEFT;
        drawValues = true;
        this.drawIcons = true;
        this.label = PairDecoder.decodePair("", "");
        this.valueColors = new ArrayList<>();
        colors = new ArrayList<>();
        this.colors.add(Color.rgb(140, 234, 255));
        this.valueColors.add(Color.BLACK);
    }

    public BarDataSet(String label) {
        // Runs the defaults first, so only the label differs from a no-argument instance.
        this();
        this.label = label;
    }

    @Override
    public ChartAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public int getValueCount() {
        return colors.get(0);
    }

    @Override
    public boolean isDrawEnabled() {
        return this.drawValues;
    }

    @Override
    public void setStyle(ValueFormatter formatter) {
        // A null formatter is ignored, and the previous one stays in place.
        if (formatter == null) {
            return;
        }
        this.valueFormatter = formatter;
    }

    @Override
    public ValueFormatter getStyle() {
        // When no formatter is set, a new DecimalTextFormatter(1) is built on every call and is
        // not stored.
        return this.valueFormatter == null ? new DecimalTextFormatter(1) : this.valueFormatter;

    }


    @Override
    public boolean isVisible() {
        return this.visible;
    }


    public void setAxisDependency(ChartAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }


    @Override
    public String getLabel() {
        return label;
    }

    public void clearEntries() {
       removeRange(0,getSize()-1);
    }

    @Override
    public int getColorAt(int index) {
        // Indexes wrap around: with 3 colors, index 4 gives colors.get(1). An empty list throws
        // ArithmeticException from the modulo.
        return colors.get(index % colors.size());
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    public List<Integer> valueColors;

    @Override
    public int getEntryPosition(int i) {
        return valueColors.get(i % valueColors.size());
    }
    @Override
    public boolean isHighlightEnabled() {
        // Highlighting follows drawIcons, so setDrawIcons switches both.
        return drawIcons;
    }

    public void resetColors() {
        // Leaves the list empty, so getColorAt throws until a color is added.
        colors = new ArrayList<>();
    }

    public void addColor(int color) {
        // Clears the list first, so the set ends with only this color; a second call replaces it
        // rather than adding to it.
        this.resetColors();
        this.colors.add(color);
    }


    @Override
    public boolean removeLast() {
        return removeEntry(this.getEntryFor(this.getSize() - 1));
    }

    @Override
    public Typeface getTypeface() {
        return this.typeface;
    }

    @Override
    public float getYMin() {
        return textSize;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }
}
