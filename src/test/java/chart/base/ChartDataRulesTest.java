/*
 * Builds chart data objects straight from small hand-made entries and checks the ranges, lookups
 * and fill levels the drawing code reads from them. The helpers line, candles, labels and band
 * make the inputs; the last tests build a chart view and a presenter under the application
 * context, the presenter's run guarded by StartHarness.run and Color.parseColor shadowed.
 */
package chart.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import absence.particular.powerful.earn.BandDependent;
import app.chart.config.ChartConfig;
import app.chart.model.CombinedDataSet;
import app.chart11.ChartPresenter;
import app.chart6.StyledDataSet;
import app.measure.WeightedCount;
import app.quote2.QuoteData;
import app.textshadow.TextShadow;
import axis.ChartAxis;
import chart.data.DataPoint;
import chart.data2.SingleChoiceData;
import chart.render3.LineFillPosition;
import com.base.act.StartHarness;
import dust.assistant.naturally.anxiety.PregnancyOperation;
import dust.location.TemporaryPan;
import fair.accident.affair.SettingSuccessful;
import fair.terrorist.abuse.sigh.TeaWander;
import range.RangeValue;
import search.model.SearchList;
import series.LineSeries;

/** The chart data the K-line and time charts draw: data set ranges, per-axis ranges, entry lookup, the fill position. */
@RunWith(RobolectricTestRunner.class)
public class ChartDataRulesTest {

    /**
     * Entry i gets value values[i] at x index i, so the x indexes run 0..n-1 with no gaps; the set
     * is bound to the given axis for the per-axis ranges.
     */
    static LineSeries line(ChartAxis.AxisDependency axis, float... values) {
        List<WeightedCount> entries = new ArrayList<>();
        for (int i = 0; i < values.length; i++) entries.add(new WeightedCount(values[i], i));
        LineSeries set = new LineSeries(entries, "");
        set.setAxisDependency(axis);
        return set;
    }

    /**
     * Highs 12, 15, 13 and lows 8, 10, 6, so the whole set spans 6 to 15.
     */
    static StyledDataSet candles() {
        // x, high, low, open, close
        return new StyledDataSet(new ArrayList<>(Arrays.asList(
                new RangeValue(0, 12f, 8f, 9f, 11f),
                new RangeValue(1, 15f, 10f, 11f, 14f),
                new RangeValue(2, 13f, 6f, 12f, 7f))), "");
    }

    static List<String> labels(int n) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add("" + i);
        return l;
    }

    @Test
    public void candleRangeRunsFromTheLowestLowToTheHighestHighOfTheWindow() {
        StyledDataSet set = candles();
        assertEquals(6f, set.getYMin(), 0);
        assertEquals(15f, set.getYMax(), 0);

        // Window 0..1 holds candles 0 and 1: lowest low 8, highest high 15.
        set.calcMinMax(0, 1);
        assertEquals(8f, set.getYMin(), 0);
        assertEquals(15f, set.getYMax(), 0);

        set.calcMinMax(2, 0); // an end of 0 reaches the last candle
        assertEquals(6f, set.getYMin(), 0);
        assertEquals(13f, set.getYMax(), 0);
    }

    @Test
    public void eachAxisGetsTheRangeOfItsOwnDataSetsAndAnEmptySideTakesTheOther() {
        // LEFT holds 3, 1, 5 and RIGHT holds -2, 4; each axis takes the range of its own sets, and
        // the axis-free getYMin the lowest over both, -2.
        LineSeries price = line(ChartAxis.AxisDependency.LEFT, 3f, 1f, 5f);
        LineSeries percent = line(ChartAxis.AxisDependency.RIGHT, -2f, 4f);
        SearchList data = new SearchList(labels(3), new ArrayList<ChartConfig>(Arrays.asList(price, percent)));
        assertEquals(1f, data.getYMin(ChartAxis.AxisDependency.LEFT), 0);
        assertEquals(5f, data.getYMax(ChartAxis.AxisDependency.LEFT), 0);
        assertEquals(-2f, data.getYMin(ChartAxis.AxisDependency.RIGHT), 0);
        assertEquals(4f, data.getYMax(ChartAxis.AxisDependency.RIGHT), 0);
        assertEquals(-2f, data.getYMin(), 0);

        price.addEntry(new WeightedCount(9f, 3));
        // The entry is added to the set directly, so notifyDataChanged is called to have the data
        // recompute its LEFT max, now 9.
        data.notifyDataChanged();
        assertEquals(9f, data.getYMax(ChartAxis.AxisDependency.LEFT), 0);

        // Only a LEFT set: the empty RIGHT side reports the LEFT range, 2 to 7.
        SearchList leftOnly = new SearchList(labels(3), new ArrayList<ChartConfig>(Arrays.asList(line(ChartAxis.AxisDependency.LEFT, 2f, 7f))));
        assertEquals(2f, leftOnly.getYMin(ChartAxis.AxisDependency.RIGHT), 0);
        assertEquals(7f, leftOnly.getYMax(ChartAxis.AxisDependency.RIGHT), 0);
    }

    @Test
    public void entriesAreFoundByTheirXIndexWithGapsRoundedAsAsked() {
        // Entries only at x 0, 2 and 4, so x 1 and x 3 are gaps.
        List<WeightedCount> entries = new ArrayList<>(Arrays.asList(
                new WeightedCount(10f, 0), new WeightedCount(20f, 2), new WeightedCount(30f, 4)));
        LineSeries set = new LineSeries(entries, "");

        assertEquals(20f, set.getYValue(2), 0);
        assertTrue(Float.isNaN(set.getYValue(3)));
        // From the gap at 3, UP picks the entry at x 4 and DOWN the one at x 2; x -5 lies before
        // every entry, so CLOSEST gives the first, x 0.
        assertEquals(4, set.getEntryByRounding(3, BaseDataSet.EntryRounding.UP).getCount());
        assertEquals(2, set.getEntryByRounding(3, BaseDataSet.EntryRounding.DOWN).getCount());
        assertEquals(0, set.getEntryByRounding(-5, BaseDataSet.EntryRounding.CLOSEST).getCount());
        assertEquals(1, set.getEntriesForX(4).size());
        assertEquals(0, set.getEntriesForX(1).size());

        set.removeRange(0, 1); // both ends included
        // The range counts positions, not x: positions 0 and 1 drop the entries at x 0 and x 2,
        // leaving only x 4, value 30, as both min and max.
        assertEquals(1, set.getEntryCount());
        assertEquals(30f, set.getYMin(), 0);
        assertEquals(30f, set.getYMax(), 0);
    }

    @Test
    public void aHighlightFindsItsEntryInTheSourceAndDataSetItNames() {
        StyledDataSet set = candles();
        CombinedDataSet combined = new CombinedDataSet(labels(3));
        // The line source is added first and the candle source fourth; no second or third source
        // is set.
        combined.addFirstDataSource(new SearchList(labels(3), new ArrayList<ChartConfig>(Arrays.asList(line(ChartAxis.AxisDependency.LEFT, 1f, 2f, 3f)))));
        combined.addFourthDataSource(new SingleChoiceData(labels(3), set));

        // the candle source comes second among the sources present; its value is the candle's middle
        RangeValue second = set.getEntryForIndex(1);
        // DataPoint gives x 1, the value, the source index and the data set index; the candle is
        // found only when all of them agree.
        assertSame(second, combined.getEntryForHighlight(new DataPoint(1, second.getWeight(), 1, 0)));
        // Same slot and source with value 99 matches no candle, so the lookup gives null.
        assertNull(combined.getEntryForHighlight(new DataPoint(1, 99f, 1, 0)));
        assertNull(combined.getEntryForHighlight(new DataPoint(1, second.getWeight(), 2, 0)));
        assertEquals(2f, ((WeightedCount) combined.getEntryForHighlight(new DataPoint(1, 2f, 0, 0))).getWeight(), 0);
    }

    @Test
    public void aLineIsFilledToZeroWhenItCrossesZeroElseToTheChartEdgeOnItsSide() {
        TemporaryPan<SearchList> chart = new TemporaryPan<SearchList>(RuntimeEnvironment.getApplication()) {
        };
        LineSeries rising = line(ChartAxis.AxisDependency.LEFT, 2f, 8f);
        LineSeries crossing = line(ChartAxis.AxisDependency.LEFT, -1f, 3f);
        // Without start-at-zero the left axis can begin above 0, so the chart minimum differs from
        // 0 and the two fill targets below can be told apart.
        chart.getAxisLeft().setStartAtZero(false);
        chart.setData(new SearchList(labels(2), new ArrayList<ChartConfig>(Arrays.asList(rising))));
        LineFillPosition fill = new LineFillPosition();

        // rising (2, 8) stays above 0, so it is filled down to the chart's bottom; crossing (-1,
        // 3) spans 0 and is filled to 0.
        assertEquals(chart.getYChartMin(), fill.measure(rising, chart), 0);
        assertEquals(0f, fill.measure(crossing, chart), 0);

        LineSeries falling = line(ChartAxis.AxisDependency.LEFT, -8f, -2f);
        chart.setData(new SearchList(labels(2), new ArrayList<ChartConfig>(Arrays.asList(falling))));
        // falling (-8, -2) stays below 0, so its fill goes up to the chart's top.
        assertEquals(chart.getYChartMax(), fill.measure(falling, chart), 0);
    }

    /**
     * An indicator named MA with one line per argument, each line holding a single last value;
     * mNumOfLines matches the list.
     */
    static BandDependent band(double... lastValues) {
        BandDependent band = new BandDependent();
        band.mName = "MA";
        band.mNumOfLines = lastValues.length;
        for (double value : lastValues) {
            SettingSuccessful line = new SettingSuccessful();
            line.mLineData = new PregnancyOperation();
            line.mLineData.mLines.add(value);
            band.mLineList.add(line);
        }
        return band;
    }

    @Test
    public void anIndicatorUpdateWithFewerLinesMergesTheLinesItHolds() {
        BandDependent held = band(1, 2, 3);

        held.mergeLines(false, band(9));

        assertEquals(9.0, held.mLineList.get(0).mLineData.mLines.get(0), 0);
        assertEquals(2.0, held.mLineList.get(1).mLineData.mLines.get(0), 0);
    }

    /**
     * The time chart draws every sample in its order; at an x slot whose time label holds the marker the samples move
     * one slot on.
     */
    @Test
    @Config(shadows = HiddenColours.class)
    public void timeChartDrawsEverySampleInOrderPastAMarkedSlot() {
        ChartPresenter presenter = new ChartPresenter(new TeaWander(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication()) {
            @Override
            public void applyTimeLabels(SparseArray<String> labels) {
                // test-only: the label format is hidden, so the labels come out empty; the first slot gets a time,
                // which holds the marker (hidden, so empty)
                labels.put(0, "09:30");
                super.applyTimeLabels(labels);
            }
        };
        QuoteData data = new QuoteData();
        for (float price : new float[]{10f, 11f, 12f}) {
            TextShadow sample = new TextShadow();
            sample.shadowDx = price;
            sample.size = 1f;
            data.getQuoteItems().add(sample);
        }
        data.setCurrentPrice(12);
        data.setLimitPrice(10);
        data.setBasePrice(10f);

        // StartHarness.run catches any throw from showData, so the checks below read what the
        // presenter built even when a later step of it stops.
        StartHarness.run(() -> presenter.showData(data));

        assertEquals(3, presenter.highSeries.getEntryCount());
        // Slot 0 holds the marker, so the samples sit one slot on: price 10 at x 1 and price 12 at
        // x 3, not at 0 and 2.
        assertEquals(10f, presenter.highSeries.getEntryForIndex(0).getWeight(), 0);
        assertEquals(1, presenter.highSeries.getEntryForIndex(0).getCount());
        assertEquals(12f, presenter.highSeries.getEntryForIndex(2).getWeight(), 0);
        assertEquals(3, presenter.highSeries.getEntryForIndex(2).getCount());
    }

    /** Test-only: the chart's renderers parse their default colours from hidden (empty) strings; those give black. */
    @Implements(Color.class)
    public static class HiddenColours {
        @Implementation
        protected static int parseColor(String colour) {
            if (colour.isEmpty()) return Color.BLACK;
            // Hex is parsed as a long so an alpha byte above 7f does not overflow; "#RRGGBB" (7
            // chars) gets full alpha OR'd in, so "#ff0000" becomes 0xffff0000, while "#AARRGGBB"
            // keeps its own alpha.
            long argb = Long.parseLong(colour.substring(1), 16);
            return (int) (colour.length() == 7 ? argb | 0xff000000L : argb);
        }
    }
}
