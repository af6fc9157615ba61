/*
 * Maps a touch position on a bar chart to a highlighted bar and, for stacked bars, to the stack
 * segment under the touch. getHighlight converts the pixel x into a group-adjusted chart x through
 * getRelativeXOffset. From that value it derives both the x index and the data set index.
 * getClosestSelection then checks that a finite y value exists at that spot. Stacked sets go on
 * through buildHighlight, which turns the bar's samples into value ranges with getRanges and picks
 * the touched one with findRangeIndex.
 */
package app.chart.highlight;

import axis.ChartAxis;
import chart.data.CandleData;
import provider.ChartDataProvider;
import app.chart.data.ChartDataSet;
import chart.model.SampleRange;
import chart.highlight.ChartHighlighter;
import chart.data.DataPoint;
import provider.BarChartProvider;
import app.chart.range.Range;
import ui.layout.ViewLayoutSpec;

    /**
     * Reads the chart through the inherited mChart, a BarChartProvider, for bar data, axis
     * transformers and x value counts.
     */
    public class BarHighlighter extends ChartHighlighter <BarChartProvider> {

        public BarHighlighter(BarChartProvider chart) {
            super(chart);
        }


        @Override
        public DataPoint getHighlight(float x, float y) {

            CandleData barData = mChart.getBarData();

            // Both values come from the same relative offset, so the x index and the data set
            // index always describe one consistent bar inside a group.
            int xIndex = getXIndexForPixel(x);
            float xRelative = getRelativeXOffset(x);

            int dataSetCount = barData.getDataSetCount();

            // The cast binds before %, so the offset is truncated first: with 3 data sets and a
            // relative offset of 7.4, (int) 7.4 % 3 gives 7 % 3 = 1.
            int dataSetIndex = (int) xRelative % dataSetCount;
            // A negative offset gives a negative remainder in Java, so the index is clamped into
            // [0, dataSetCount - 1] before it selects a data set.
            if(dataSetIndex < 0){
                dataSetIndex = 0;
            }else if(dataSetIndex >= dataSetCount){
                dataSetIndex = dataSetCount - 1;
            }

            // A null result means no data set or a NaN value at this x index, and then nothing is
            // highlighted.
            ViewLayoutSpec selection = getClosestSelection(xIndex, y, dataSetIndex);


            if (selection == null) {
                return null;
            }

            // The data set is cast to ChartDataProvider so that isStacked, getAxisDependency and
            // getEntryAt can be called on it.
            ChartDataProvider chartDataProvider = (ChartDataProvider) barData.getDataSetByIndex(dataSetIndex);


            if(chartDataProvider.isStacked()){

                DataPoint dataPoint = null;
                // Only the y slot matters here; x is left at 0 because the x index is already
                // known and only the touched value height is needed.
                float[] pos = new float[]{
                        0f,
                        y
                };
                
                // Converts the touch y in place into a value on the axis this data set depends on,
                // so it is comparable with the stack's sample ranges.
                mChart.getTransformer(chartDataProvider.getAxisDependency())
                .pixelsToValue(pos);

                dataPoint = buildHighlight(selection, chartDataProvider, xIndex, pos[1]);

                return dataPoint;
            }
            else {
                // create the highlight object
                return new DataPoint(xIndex, selection.size, selection.gravity, selection.span, -1);
            }
        }

        @Override
        public ViewLayoutSpec getClosestSelection(int xIndex, float yPixel, int dataSetIndex) {
            CandleData barData = null;



            // Negative indices fall back to the first data set; indices past the end fail the
            // count check below.
            int dataSetN = Math.max(dataSetIndex, 0);

            boolean correctNumber = false;

            barData = mChart.getBarData();
            correctNumber = barData.getDataSetCount() > dataSetN;

            ChartDataSet selectedDataSet = null;
            if (correctNumber) {
                selectedDataSet = barData.getDataSetByIndex(dataSetN);
            }

            if(selectedDataSet == null){
                return null;
            }

            // A NaN y value at this x index is treated as "no bar here" and ends the lookup with
            // null.
            float scaleValue = selectedDataSet.getYValue(xIndex);
            if (Float.isNaN(scaleValue)) {
                return null;
            }

            return new ViewLayoutSpec(
                    scaleValue, // value
                    dataSetN, // data set index
                    selectedDataSet // data set
            );

        }

        @Override
        public int getXIndexForPixel(float xPixel) {

            // Ungrouped data uses the base pixel-to-index mapping; grouped data needs the
            // group-space correction below.
            if (!mChart.getBarData().isGrouped()) {
                return super.getXIndexForPixel(xPixel);

            } else {
                // The cast applies to the offset before the division, so this is integer division:
                // an offset of 7.4 with 3 data sets gives 7 / 3 = 2.
                int index = (int) getRelativeXOffset(xPixel) / mChart.getBarData().getDataSetCount();
                int xIndexCount = mChart.getData().getXValCount();

                // Clamps to [0, xValCount - 1] so touches left of the first group or right of the
                // last still select a valid x index.
                if(index < 0){
                    index = 0;
                }else if(index >= xIndexCount){
                    index = xIndexCount - 1;
                }

                return index;
            }
        }


        /**
         * Returns the touch x as a left-axis value with the accumulated gap between groups
         * removed, so that each data set occupies one unit within a group.
         */
        public float getRelativeXOffset(float xOffsetAbsolute){
            // convert the touch position into a value on the left axis
            float[] pts = new float[2];
            pts[0] = xOffsetAbsolute;
            mChart.getTransformer(ChartAxis.AxisDependency.LEFT).pixelsToValue(pts);
            float x = pts[0];

            // Counts how many whole groups, each dataSetCount plus groupSpace wide, lie left of x;
            // for 3 sets, a space of 0.8 and x = 9.0, that is (int) (9.0 / 3.8) = 2.
            int groupStepDistance = (int) (x / (mChart.getBarData().getDataSetCount() + mChart.getBarData().getGroupSpace()));

            // Removes one gap per passed group: 9.0 - 0.8 * 2 = 7.4, the offset used by the
            // callers.
            x -= (mChart.getBarData().getGroupSpace() * groupStepDistance);

            return x;
        }

        /**
         * Returns the position of the first range whose contains accepts the coordinate, and 0 for
         * a null or empty array.
         */
        public int findRangeIndex(Range[] rangeArr, float coordinate){

            if(rangeArr == null || rangeArr.length == 0){
                return 0;
            }

            int idx = 0;
            for(Range range : rangeArr){
                if(range.contains(coordinate)){
                    return idx;
                }else{
                    idx++;
                }
            }

            // With no match, the coordinate is compared only with the upper bound of the last
            // range: above it gives the last index, and anything else gives 0.
            idx = Math.max(rangeArr.length -1, 0);

            // If greater then the range set idx to rangeArr.length - 1
            if(coordinate > rangeArr[idx].upper){
                idx = rangeArr.length - 1;
            }
            // Else, it lesser then the smallest range value. Set idx to 0
            else{
                idx = 0;
            }

            return idx;

        }

        /**
         * Builds one range per sample, in sample order. Positive samples stack upward from 0, and
         * negative samples stack upward from the negated start value.
         */
        public Range[] getRanges(SampleRange yValsObject){
            float[] vals = yValsObject.getSamples();

            if(vals == null || vals.length == 0){
                return new Range[0];
            }

            Range[] ranges = new Range[vals.length];

            // For start 5 and samples {3, -2, 4}, the ranges are [0,3], [-5,-3] and [3,7]; the
            // negative and positive cursors advance independently.
            float negRange = -1 * yValsObject.getStart();
            float posRange = 0f;

            int rangesIndex = 0;
            float value = 0f;
            for(float val : vals){

                value = val;
                // If negative get range value
                if(val < 0){
                    // A negative sample covers its absolute size from the current negative cursor,
                    // which then moves up by that size.
                    ranges[rangesIndex++] = new Range(
                            negRange,
                            negRange + Math.abs(value)
                    );

                    // Update the negative range
                    negRange += Math.abs(value);

                }else{

                    // A positive sample covers [posRange, posRange + value], and the positive
                    // cursor advances by value.
                    ranges[rangesIndex++] = new Range(
                            posRange,
                            posRange + value
                    );

                    posRange += value;
                }
            }

            return ranges;
        }

        /**
         * yValue must already be in axis value units, as getHighlight produces from pixelsToValue;
         * the result carries the chosen segment index and its range.
         */
        public DataPoint buildHighlight(ViewLayoutSpec viewLayoutSpec, ChartDataProvider barDataSet, int xIndex, double yValue){
            // No entry at this x index means no highlight.
            SampleRange rangeYVals = barDataSet.getEntryAt(xIndex);
            if(rangeYVals == null){
                return null;
            }

            float[] vals = rangeYVals.getSamples();

            // An entry without samples is not a stack, so a plain highlight is returned that uses
            // the entry's weight.
            if(vals == null){
                return new DataPoint(
                        xIndex,
                        rangeYVals.getWeight(),
                        viewLayoutSpec.gravity,
                        viewLayoutSpec.span
                );
            }

            // Load ranges for this bar.
            Range[] ranges = getRanges(rangeYVals);
            if(ranges.length > 0){
                // With the example ranges, a yValue of 8 matches nothing and exceeds the last
                // upper bound 7, so index 2 is chosen; -9 falls back to index 0.
                int rangeIndex = findRangeIndex(ranges, (float) yValue);

                // The highlighted size is the entry's end minus its start rather than the touched
                // segment's own size.
                return new DataPoint(
                        xIndex,

                        rangeYVals.getEnd() - rangeYVals.getStart(),
                        viewLayoutSpec.gravity,
                        viewLayoutSpec.span,
                        rangeIndex,
                        ranges[rangeIndex]
                );
            }else{
                return null;
            }

        }

    }
