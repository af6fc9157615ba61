/*
 * Maps a touch position on a chart to a DataPoint. getHighlight turns the touch x into a rounded
 * x-index and asks getClosestSelection for the drawn value nearest the touch y at that index.
 * collectSelections supplies the candidates by converting each value of the enabled data sets to a
 * pixel y through the chart's transformer. The point's y is the touch y in data units, clamped to
 * the left axis minimum and maximum. The x-index is clamped to the data or visible range depending
 * on the chart type, and the nearest value's gravity and span are carried into the point in some
 * branches.
 */
package chart.highlight;

import android.util.Log;

import app.chart.data.ChartDataSet;
import app.crypto.PairDecoder;
import axis.ChartAxis;
import chart.data.DataPoint;
import chartutil.ChartUtils;
import chart.view.ChartView;
import chart.view.DataRangeChart;
import chart.view.VisibleRangeChart;
import ui.layout.ViewLayoutSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the point of a chart that belongs to a touch position.
 */
public class ChartHighlighter<T extends ChartView> {

    /** the chart whose values are highlighted */
    public T chart;
    /**
     * Refers to the same chart as chart; the constructor assigns both from one argument.
     */
    public T mChart;

    public ChartHighlighter(T chart) {
        this.chart= chart;
        this.mChart= chart;
    }

    /**
     * Example: with a left axis of 0 to 100, a touch whose y converts to 120 gives a point with y
     * 100, and one converting to 42.5 keeps 42.5.
     */
    public DataPoint getHighlight(float x, float y) {
        int xIndex= getXIndexForPixel(x);
        // A data set index of -1 searches every enabled data set.
        ViewLayoutSpec closest= getClosestSelection(xIndex, y, -1);
        // For a chart of neither type both bounds stay 0, so the clamps below always produce a y
        // of 0.
        float minValue= 0;
        float maxValue= 0;
        if (chart instanceof DataRangeChart) {
            minValue= ((DataRangeChart) chart).getAxisLeft().getAxisMinimum();
            maxValue= ((DataRangeChart) chart).getAxisLeft().getAxisMaximum();
        } else if (chart instanceof VisibleRangeChart) {
            minValue= ((VisibleRangeChart) chart).getAxisLeft().getAxisMinimum();
            maxValue= ((VisibleRangeChart) chart).getAxisLeft().getAxisMaximum();
        }
        // With no drawn value at this index, the point is built with gravity and span 0.
        if (closest == null) {
            if (chart instanceof DataRangeChart) {
                if (x < 0) {
                    xIndex= 0;
                } else if (xIndex >= chart.getData().getDataSetByIndex(0).getSize() - 1) {
                    xIndex= chart.getData().getDataSetByIndex(0).getSize() - 1;
                }
                if (getYValueForPixel(y) >= maxValue) {
                    return new DataPoint(xIndex, maxValue, 0, 0);
                } else if (getYValueForPixel(y) <= minValue) {
                    return new DataPoint(xIndex, minValue, 0, 0);
                } else {
                    return new DataPoint(xIndex, getYValueForPixel(y), 0, 0);
                }
            } else if (chart instanceof VisibleRangeChart) {
                int highestVisibleXIndex= chart.getHighestVisibleXIndex();
                int lowestVisibleXIndex= chart.getLowestVisibleXIndex();
                Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + highestVisibleXIndex);
                Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + lowestVisibleXIndex);
                Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + xIndex);
                // Keeps the index inside the visible window; with lowest 10 and highest 30, index
                // 5 becomes 10 and index 40 becomes 30.
                if (xIndex < lowestVisibleXIndex) {
                    xIndex= lowestVisibleXIndex;
                } else if (xIndex >= highestVisibleXIndex) {
                    xIndex= highestVisibleXIndex;
                }
                if (getYValueForPixel(y) >= maxValue) {
                    return new DataPoint(xIndex, maxValue, 0, 0);
                } else if (getYValueForPixel(y) <= minValue) {
                    return new DataPoint(xIndex, minValue, 0, 0);
                } else {
                    return new DataPoint(xIndex, getYValueForPixel(y), 0, 0);
                }
            } else {
                if (getYValueForPixel(y) >= maxValue) {
                    return new DataPoint(xIndex, maxValue, 0, 0);
                } else if (getYValueForPixel(y) <= minValue) {
                    return new DataPoint(xIndex, minValue, 0, 0);
                } else {
                    return new DataPoint(xIndex, getYValueForPixel(y), 0, 0);
                }
            }

        }
        // Here a nearest value exists, so visible-range charts carry its gravity and span in every
        // case.
        if (chart instanceof VisibleRangeChart) {
            int highestVisibleXIndex= chart.getHighestVisibleXIndex();
            int lowestVisibleXIndex= chart.getLowestVisibleXIndex();
            Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + highestVisibleXIndex);
            Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + lowestVisibleXIndex);
            Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + xIndex);
            if (xIndex < lowestVisibleXIndex) {
                xIndex= lowestVisibleXIndex;
            } else if (xIndex >= highestVisibleXIndex) {
                xIndex= highestVisibleXIndex;
            }
            if (getYValueForPixel(y) >= maxValue) {
                return new DataPoint(xIndex, maxValue, closest.gravity, closest.span);
            } else if (getYValueForPixel(y) <= minValue) {
                return new DataPoint(xIndex, minValue, closest.gravity, closest.span);
            } else {
                return new DataPoint(xIndex, getYValueForPixel(y), closest.gravity, closest.span);
            }
        } else {
            // For other charts the gravity and span survive only when the y lies strictly between
            // the axis bounds; clamped points get 0.
            if (getYValueForPixel(y) >= maxValue) {
                return new DataPoint(xIndex, maxValue, 0, 0);
            } else if (getYValueForPixel(y) <= minValue) {
                return new DataPoint(xIndex, minValue, 0, 0);
            } else {
                return new DataPoint(xIndex, getYValueForPixel(y), closest.gravity, closest.span);
            }
        }

    }

    /**
     * Returns the corresponding Selection object for the given x-index.
     *Ищем элемент с минимальной дистанцией (по Y) в определенном диапазоне (по X)
     *
     * @param xIndex
     * @param y the touch y-position
     * @return
     */
    public ViewLayoutSpec getClosestSelection(int xIndex, float y, int dataSetIndex) {
        // Candidates at this index, each with its pixel y, used to measure distance to the touch
        // y.
        List<ViewLayoutSpec> corpPictureSpecs= collectSelections(xIndex, dataSetIndex);
        float leftdist= ChartUtils.getClosestDistance(corpPictureSpecs,
                y, ChartAxis.AxisDependency.LEFT);
        float rightdist= ChartUtils.getClosestDistance(corpPictureSpecs,
                y, ChartAxis.AxisDependency.RIGHT);
        // Picks the axis whose closest candidate is nearer to the touch; on a tie the right axis
        // is used.
        ChartAxis.AxisDependency axis= leftdist < rightdist ? ChartAxis.AxisDependency.LEFT :
                ChartAxis.AxisDependency.RIGHT;
        // идентифицируем выделенную точку на графике
        ViewLayoutSpec closest= ChartUtils.getClosestEntry(corpPictureSpecs, y, axis);

        return closest;
    }

    /**
     * Returns the selections of all enabled data sets (or only of the given
     * data set index) at the given x-index, with their y-position in pixels.
     *
     * @param xIndex
     * @return
     */
    public List<ViewLayoutSpec> collectSelections(int xIndex, int dataSetIndex) {
        // An empty list is returned when the chart has no data, which leads getHighlight to its
        // no-selection branch.
        List<ViewLayoutSpec> corpPictureSpecs= new ArrayList<ViewLayoutSpec>();
        if (chart.getData() == null)
            return corpPictureSpecs;
        float[] vals= new float[2];
        float pos;
        int dataSets= chart.getData().getDataSetCount();
        for (int i= 0; i < dataSets; i++) {
            // Only the requested data set is kept unless the index is -1.
            if (dataSetIndex > -1 && dataSetIndex != i)
                continue;
            ChartDataSet dataSet= chart.getData().getDataSetByIndex(i);
            // don't include disabled datasets
            if (!dataSet.isDrawEnabled())
                continue;
            // One data set can yield several values at a single x-index; each non-NaN value
            // becomes its own candidate.
            float[] ys= dataSet.getValuesArray(xIndex);
            for (float y : ys) {
                if (!Float.isNaN(y)) {
                    pos= y;
                    vals[1]= pos;
                    // position of the y-value
                    chart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(vals);

                    // A value whose pixel conversion gives NaN is dropped; each kept entry holds
                    // the pixel y, the raw value, the data set index and the data set.
                    if (!Float.isNaN(vals[1]))
                        corpPictureSpecs.add(new ViewLayoutSpec(vals[1], pos, i, dataSet));
                }
            }
        }
        return corpPictureSpecs;
    }

    /**
     * Returns the x-value for the given x-position that should be used for
     * highlighting.
     *
     * @param x
     * @return
     */
    public int getXIndexForPixel(float x) {
        float[] pts= new float[2];
        pts[0]= x;
        // The converted x is rounded to the nearest index, so 3.4 gives 3 and 3.5 gives 4.
        chart.getTransformer(ChartAxis.AxisDependency.LEFT).pixelsToValue(pts);

        // take any transformer to determine the x-axis value
        return Math.round(pts[0]);
    }

    /**
     * Returns the y-value for the given y-position that should be used for
     * highlighting.
     *
     * @param y
     * @return
     */
    public float getYValueForPixel(float y) {
        // The y is returned unrounded, in data units, so getHighlight can compare it directly with
        // the axis bounds.
        float[] pts= new float[2];
        pts[1]= y;
        chart.getTransformer(ChartAxis.AxisDependency.LEFT).pixelsToValue(pts);

        // take any transformer to determine the y-axis value
        return pts[1];
    }
}
