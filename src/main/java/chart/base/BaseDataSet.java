/*
 * Base for chart data sets over WeightedCount entries, where count is the x index and weight is
 * the value. Lookup by x index uses binary search, so the list must stay sorted by count, and
 * addEntry appends without sorting. Each change through addEntry, removeEntry, removeRange or
 * clear recomputes minValue and maxValue over the whole list, and getYMin and getYMax report them.
 * Many getters are aliases that route to getEntryAt, getEntryIndex or getStyle.
 */
package chart.base;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import app.chart.data.ChartDataSet;
import app.measure.WeightedCount;
import axis.ChartAxis;
import chart.formatter.DecimalTextFormatter;
import format.ValueFormatter;

/**
 * 数据集的基类: 按横轴下标 (count) 升序排列的条目, 以及它们数值 (weight) 的最小最大值
 */
public abstract class BaseDataSet<T extends WeightedCount> implements ChartDataSet<T> {

    /** 按横轴下标找条目时, 没有正好相等的条目时取哪一个 */
    public enum EntryRounding {
        /**
         * UP takes the next higher count and DOWN the next lower; CLOSEST takes the nearer one,
         * with ties going to the lower count.
         */
        UP, DOWN, CLOSEST
    }

    /**
     * Never null after construction, because a null list is replaced by an empty one.
     */
    public List<T> values;
    public String label;

    /**
     * Both are 0 for an empty list, or when every entry is null or has a NaN weight.
     */
    public float minValue = 0f;
    public float maxValue = 0f;

    /**
     * Each list starts with one color; getColorAt and getValueColorAt cycle through them by index
     * modulo size.
     */
    public List<Integer> colors = new ArrayList<>();
    public List<Integer> valueColors = new ArrayList<>();
    public ChartAxis.AxisDependency axisDependency = ChartAxis.AxisDependency.LEFT;
    public ValueFormatter valueFormatter;
    public Typeface typeface;

    public boolean drawValues = true;
    public boolean highlightEnabled = true;
    public boolean visible = true;
    public boolean drawCircles = true;
    public int circleColor = Color.rgb(140, 234, 255);

    /**
     * Adds the default colors and computes the range, so a fresh set already has correct bounds.
     */
    public BaseDataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
        calcMinMax(0, this.values.size());
    }

    /**
     * 重新计算 start 到 end 之间条目数值的最小最大值; end 为 0 或超出时算到最后一个
     */
    public void calcMinMax(int start, int end) {
        // An empty list sets the range to 0 instead of leaving the sentinel extremes.
        if (values.isEmpty()) {
            minValue = 0f;
            maxValue = 0f;
            return;
        }
        // After this, end is inclusive: 0 or anything past the list means the last index, for
        // example size 5 with end 5 gives 4. So end 0 cannot limit the scan to the first entry.
        if (end == 0 || end >= values.size()) {
            end = values.size() - 1;
        }
        // Sentinels chosen so that the first valid weight replaces both bounds.
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        for (int i = start; i <= end; i++) {
            T e = values.get(i);
            // Null entries and NaN weights are skipped.
            if (e == null || Float.isNaN(e.getWeight())) continue;
            if (e.getWeight() < minValue) minValue = e.getWeight();
            if (e.getWeight() > maxValue) maxValue = e.getWeight();
        }
        // If min is still MAX_VALUE, no valid weight was seen, so both bounds fall back to 0.
        if (minValue == Float.MAX_VALUE) {
            minValue = 0f;
            maxValue = 0f;
        }
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public float getYMax() {
        return maxValue;
    }

    @Override
    public float getYMin() {
        return minValue;
    }

    @Override
    public int getSize() {
        return values.size();
    }

    public int getEntryCount() {
        return values.size();
    }

    public int size() {
        return values.size();
    }

    @Override
    public int getValueCount() {
        return values.size();
    }

    @Override
    public T getEntryAt(int index) {
        // An index outside the list gives null instead of throwing.
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    @Override
    public T getEntryFor(int index) {
        return getEntryAt(index);
    }

    public T getEntryForIndex(int index) {
        return getEntryAt(index);
    }

    public T getEntry(int index) {
        return getEntryAt(index);
    }

    @Override
    public int getEntryIndex(T entry) {
        // Matches by equals through List.indexOf, and returns -1 when the entry is absent.
        return values.indexOf(entry);
    }

    /**
     * 横轴下标为 xIndex 的条目在列表中的位置, 没有时按 rounding 取相邻的; 没有条目时 -1
     */
    public int getEntryIndex(int xIndex, EntryRounding rounding) {
        int low = 0;
        int high = values.size() - 1;
        int closest = -1;
        // Binary search over count. Each miss records the probed midpoint in closest, so it ends
        // next to where xIndex would sit.
        while (low <= high) {
            int m = (low + high) / 2;
            int x = values.get(m).getCount();
            // On a hit, walks left past duplicates so the first entry with that count is returned.
            if (x == xIndex) {
                while (m > 0 && values.get(m - 1).getCount() == xIndex) m--;
                return m;
            }
            if (xIndex > x) {
                low = m + 1;
            } else {
                high = m - 1;
            }
            closest = m;
        }
        // closest stays -1 only for an empty list. Example with counts 1, 3, 5 and xIndex 4: the
        // search probes 3 and then 5, so closest is index 2. UP keeps 2, DOWN moves to 1, and
        // CLOSEST also moves to 1 because 4-3 equals 5-4 and the tie goes lower.
        if (closest != -1) {
            int x = values.get(closest).getCount();
            if (rounding == EntryRounding.UP && x < xIndex && closest < values.size() - 1) {
                closest++;
            } else if (rounding == EntryRounding.DOWN && x > xIndex && closest > 0) {
                closest--;
            } else if (rounding == EntryRounding.CLOSEST) {
                // Moves up only if the next count is strictly nearer; the strict < here and the <=
                // below make ties pick the lower count.
                if (x < xIndex && closest < values.size() - 1
                        && values.get(closest + 1).getCount() - xIndex < xIndex - x) {
                    closest++;
                } else if (x > xIndex && closest > 0
                        && xIndex - values.get(closest - 1).getCount() <= x - xIndex) {
                    closest--;
                }
            }
        }
        return closest;
    }

    @Override
    public int getEntryIndexForX(int x) {
        return getEntryIndex(x, EntryRounding.CLOSEST);
    }

    @Override
    public T getEntryByRounding(int xValue, EntryRounding rounding) {
        int index = getEntryIndex(xValue, rounding);
        // -1, which comes only from an empty list, gives null.
        return index > -1 ? values.get(index) : null;
    }

    public T getEntryForXIndex(int xIndex) {
        return getEntryByRounding(xIndex, EntryRounding.CLOSEST);
    }

    /**
     * 横轴下标为 xValue 的所有条目
     */
    @Override
    public List<T> getEntriesForX(int xValue) {
        List<T> entries = new ArrayList<>();
        // CLOSEST may land on a neighbour whose count differs, and then the loop adds nothing.
        // Otherwise index is the first duplicate, and the loop collects the run of equal counts.
        int index = getEntryIndex(xValue, EntryRounding.CLOSEST);
        if (index < 0) return entries;
        for (int i = index; i < values.size() && values.get(i).getCount() == xValue; i++) {
            entries.add(values.get(i));
        }
        return entries;
    }

    /**
     * 横轴下标为 index 的条目的数值, 没有这个下标的条目时为 NaN
     */
    @Override
    public float getYValue(int index) {
        T e = getEntryForXIndex(index);
        // The count check rejects a neighbour found by CLOSEST, so an index with no entry gives
        // NaN.
        return e != null && e.getCount() == index ? e.getWeight() : Float.NaN;
    }

    /**
     * 横轴下标为 index 的所有条目的数值
     */
    @Override
    public float[] getValuesArray(int index) {
        List<T> entries = getEntriesForX(index);
        float[] result = new float[entries.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = entries.get(i).getWeight();
        }
        return result;
    }

    @Override
    public boolean addEntry(T e) {
        // Appends at the end without reordering, then rescans the whole list.
        if (e == null) return false;
        boolean added = values.add(e);
        calcMinMax(0, values.size());
        return added;
    }

    @Override
    public boolean removeEntry(T e) {
        if (e == null) return false;
        boolean removed = values.remove(e);
        // Rescans only when something was actually removed.
        if (removed) calcMinMax(0, values.size());
        return removed;
    }

    @Override
    public boolean removeLast() {
        // Returns false on an empty list. Otherwise it removes by equals, which takes the first
        // equal entry in the list.
        return !values.isEmpty() && removeEntry(values.get(values.size() - 1));
    }

    /**
     * 删去位置从 startIndex 到 endIndex (都含) 的条目
     */
    @Override
    public void removeRange(int startIndex, int endIndex) {
        // Clamps both ends into the list, for example on 4 entries removeRange(-2, 9) removes
        // positions 0 to 3. A clamped range that ends up empty changes nothing.
        if (startIndex < 0) startIndex = 0;
        if (endIndex >= values.size()) endIndex = values.size() - 1;
        if (startIndex > endIndex) return;
        // The subList end is exclusive, hence endIndex + 1 for an inclusive range.
        values.subList(startIndex, endIndex + 1).clear();
        calcMinMax(0, values.size());
    }

    @Override
    public void clear() {
        values.clear();
        // The list is now empty, so calcMinMax resets both bounds to 0.
        calcMinMax(0, 0);
    }

    @Override
    public float getLineWidth() {
        return 1f;
    }

    @Override
    public void setStyle(ValueFormatter style) {
        // Null is ignored, so the current formatter is kept.
        if (style != null) valueFormatter = style;
    }

    @Override
    public ValueFormatter getStyle() {
        // With no formatter set, each call returns a new DecimalTextFormatter(1).
        return valueFormatter == null ? new DecimalTextFormatter(1) : valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return getStyle();
    }

    @Override
    public int getEntryPosition(int index) {
        // Maps an x index to a list position using CLOSEST rounding.
        return getEntryIndexForX(index);
    }

    public void setAxisDependency(ChartAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public ChartAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    public int getColorAt(int index) {
        // Cycles colors: with two colors, index 3 uses colors.get(1).
        return colors.get(index % colors.size());
    }

    public int getValueColorAt(int index) {
        return valueColors.get(index % valueColors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public boolean isDrawEnabled() {
        return highlightEnabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public boolean isDrawable() {
        // True only when the set is visible and holds at least one entry.
        return visible && !values.isEmpty();
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
