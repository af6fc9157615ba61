/*
 * Base for chart data, holding x-axis labels in xVals, data sets in dataSets, and cached y ranges
 * both overall and per axis. Every constructor ends in calcMinMax. notifyDataChanged must be
 * called after sets or entries change, because the getters return the cached fields and do not
 * scan the sets. Sets are looked up by index (out of range gives null), by label, or through a
 * highlight, which matches only an entry whose x equals the highlight's index.
 */
package app.chart.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.element.ChartElement;
import app.measure.WeightedCount;
import axis.ChartAxis;
import chart.data.CandleData;
import chart.data.DataPoint;

/**
 * 图表数据的基类: 横轴标签 xVals 与数据集 dataSets; 数据变化后 notifyDataChanged 重新算出各纵轴的数值范围
 */
public abstract class BaseChartData<T extends ChartElement<? extends WeightedCount>> implements CandleData<T> {

    /**
     * Never null after construction, because a null list passed in is replaced with an empty one.
     * A list passed in is stored as it is and shared with the caller.
     */
    public List<String> xVals;
    public List<T> dataSets;

    public float yMax = 0f;
    public float yMin = 0f;
    public float leftAxisMax = 0f;
    public float leftAxisMin = 0f;
    public float rightAxisMax = 0f;
    public float rightAxisMin = 0f;

    /**
     * Space between bar groups in x units. BarChartRenderer adds it once per group when placing
     * bars.
     */
    public float groupSpace = 0.8f;

    public BaseChartData() {
        this(new ArrayList<String>(), new ArrayList<T>());
    }

    public BaseChartData(List<String> xVals) {
        this(xVals, new ArrayList<T>());
    }

    public BaseChartData(String[] xVals, List<T> sets) {
        this(new ArrayList<>(Arrays.asList(xVals)), sets);
    }

    public BaseChartData(List<String> xVals, List<T> sets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = sets == null ? new ArrayList<T>() : sets;
        calcMinMax();
    }

    public void calcMinMax() {
        calcMinMax(0, 0);
    }

    /**
     * 由各数据集第 start 到 end 个条目 (end 为 0 时到最后) 的最小最大值算出整体及左右纵轴各自的范围; 一侧没有数据集时用另一侧的
     */
    public void calcMinMax(int start, int end) {
        // Each pass starts from the opposite extremes, so the first set's values replace them.
        // Sets with no entries are skipped.
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        leftAxisMax = -Float.MAX_VALUE;
        leftAxisMin = Float.MAX_VALUE;
        rightAxisMax = -Float.MAX_VALUE;
        rightAxisMin = Float.MAX_VALUE;
        boolean left = false;
        boolean right = false;

        for (T set : dataSets) {
            if (set.getEntryCount() == 0) continue;
            // Each set first recomputes its own range over start..end, so the values read next
            // belong to that window.
            set.calcMinMax(start, end);
            yMax = Math.max(yMax, set.getYMax());
            yMin = Math.min(yMin, set.getYMin());
            if (set.getAxisDependency() == ChartAxis.AxisDependency.LEFT) {
                left = true;
                leftAxisMax = Math.max(leftAxisMax, set.getYMax());
                leftAxisMin = Math.min(leftAxisMin, set.getYMin());
            } else {
                right = true;
                rightAxisMax = Math.max(rightAxisMax, set.getYMax());
                rightAxisMin = Math.min(rightAxisMin, set.getYMin());
            }
        }

        // With no non-empty sets, every range is 0. For example, if only right-axis sets exist and
        // they span 2 to 8, the left axis also gets 2 to 8.
        if (!left && !right) {
            yMax = yMin = leftAxisMax = leftAxisMin = rightAxisMax = rightAxisMin = 0f;
        } else if (!left) {
            leftAxisMax = rightAxisMax;
            leftAxisMin = rightAxisMin;
        } else if (!right) {
            rightAxisMax = leftAxisMax;
            rightAxisMin = leftAxisMin;
        }
    }

    public void notifyDataChanged() {
        calcMinMax();
    }

    public int getXValCount() {
        return xVals.size();
    }

    public List<String> getXVals() {
        return xVals;
    }

    /**
     * 末尾追加一个横轴标签
     */
    public void appendLabel(String label) {
        xVals.add(label);
    }

    /**
     * 最后一个数据集的下标
     */
    public int getLastIndex() {
        // Returns -1 when there are no sets.
        return dataSets.size() - 1;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    @Override
    public int getDataSetCount() {
        return dataSets.size();
    }

    @Override
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public T getDataSetAt(int index) {
        return getDataSetByIndex(index);
    }

    /**
     * 标签为 label 的数据集, 没有时为 null
     */
    public T getDataSetByLabel(String label, boolean ignoreCase) {
        for (T set : dataSets) {
            String l = set.getLabel();
            // The label is the receiver here, so a null label throws, while a set with a null
            // label simply does not match.
            if (ignoreCase ? label.equalsIgnoreCase(l) : label.equals(l)) return set;
        }
        return null;
    }

    /**
     * 全部数据集的条目总数
     */
    @Override
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    public int getValueCount() {
        return getEntryCount();
    }

    /**
     * 高亮点对应的条目: 第 highlight.getY() 个数据集中横轴下标为 highlight.getIndex() 的条目
     */
    public WeightedCount getEntryForHighlight(DataPoint highlight) {
        T set = getDataSetByIndex(highlight.getY());
        if (set == null) return null;
        WeightedCount e = set.getEntryForXIndex(highlight.getIndex());
        // getEntryForXIndex may return a nearby entry, so an entry whose x differs from the
        // highlight's index gives null instead.
        return e != null && e.getCount() == highlight.getIndex() ? e : null;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    public float getYMax(ChartAxis.AxisDependency axis) {
        return axis == ChartAxis.AxisDependency.LEFT ? leftAxisMax : rightAxisMax;
    }

    public float getYMin(ChartAxis.AxisDependency axis) {
        return axis == ChartAxis.AxisDependency.LEFT ? leftAxisMin : rightAxisMin;
    }

    @Override
    public float getGroupSpace() {
        return groupSpace;
    }

    @Override
    public boolean isGrouped() {
        return dataSets.size() > 1;
    }
}
