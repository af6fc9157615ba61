/*
 * Checks how the chart turns data into axis ranges, axis labels and pixels, using the chart helper
 * to build a fixed-size chart and the zoom helper to replace its viewport matrix. Each test builds
 * its own axis, renderer, transformer or chart, so no state is shared between them. On an 11-label
 * chart one x step is 420 / 10 = 42 px wide and one y unit is 270 / 100 = 2.7 px tall.
 */
package dust.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.config.ChartConfig;
import app.chart.renderer.ChartRenderer;
import app.measure.WeightedCount;
import axis.ChartAxis;
import chart.data.DataPoint;
import chart.transform.InvertedTransformer;
import chart.viewport.ZoomHelper;
import search.model.SearchList;
import series.LineSeries;

/** Axis ranges and labels, value to pixel mapping, the visible index range and the crosshair highlight of a chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartMappingTest {

    /**
     * A 500 x 300 chart whose content area is (40, 10) - (460, 280), with x labels 0..count-1, the left axis fixed
     * to 0..100 and one line with the given values from x 0.
     */
    static TemporaryPan<SearchList> chart(int count, float... values) {
        TemporaryPan<SearchList> chart = new TemporaryPan<SearchList>(RuntimeEnvironment.getApplication()) {
        };
        List<WeightedCount> entries = new ArrayList<>();
        // Each value becomes an entry whose x index is its position in the array.
        for (int i = 0; i < values.length; i++) entries.add(new WeightedCount(values[i], i));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < count; i++) labels.add("" + i);
        chart.getAxisLeft().setMinValue(0f);
        chart.getAxisLeft().setMaxValue(100f);
        chart.getViewPortHandler().setViewSize(500, 300);
        // Left, top, right and bottom offsets: the content spans x 40..460 (420 px) and y 10..280
        // (270 px).
        chart.setViewPortOffsets(40, 10, 40, 20);
        chart.setData(new SearchList(labels, new ArrayList<ChartConfig>(Arrays.asList(new LineSeries(entries, "")))));
        return chart;
    }

    /**
     * Scales only along x, then shifts, and installs the result as the viewport's matrix, so value
     * x maps to 40 + x * step * scaleX + translateX.
     */
    static void zoom(TemporaryPan<?> chart, float scaleX, float translateX) {
        Matrix m = new Matrix();
        m.setScale(scaleX, 1f);
        m.postTranslate(translateX, 0f);
        chart.getViewPortHandler().updateMatrix(m, null, false);
    }

    @Test
    public void axisRangeLeavesRoomAroundTheDataUnlessFixedOrFromZero() {
        ChartAxis axis = new ChartAxis(ChartAxis.AxisDependency.LEFT);
        axis.setStartAtZero(false);
        // The data range is 10, so one is added at each end: 9..21.
        axis.calculate(10f, 20f);
        assertEquals(9f, axis.getAxisMinimum(), 1e-4);
        assertEquals(21f, axis.getAxisMaximum(), 1e-4);

        // Equal values still get 1.2 either side of 5.
        axis.calculate(5f, 5f); // flat data still gets a range
        assertEquals(3.8f, axis.getAxisMinimum(), 1e-4);
        assertEquals(6.2f, axis.getAxisMaximum(), 1e-4);

        axis.setStartAtZero(true);
        axis.calculate(10f, 20f);
        assertEquals(0f, axis.getAxisMinimum(), 0);

        // Fixed limits win over the data, and the range becomes 18 - 12 = 6.
        axis.setMinValue(12f);
        axis.setMaxValue(18f);
        axis.calculate(10f, 20f);
        assertEquals(12f, axis.getAxisMinimum(), 0);
        assertEquals(6f, axis.axisRange, 0);
    }

    @Test
    public void axisLabelsFallOnRoundStepsOrSplitTheRangeEvenlyWhenForced() {
        ChartAxis axis = new ChartAxis(ChartAxis.AxisDependency.RIGHT);
        ChartRenderer renderer = new ChartRenderer(new ZoomHelper(), axis, null);
        // For 0..100 the labels step by 20 (six labels), so no decimals are needed.
        renderer.setAxisValues(0f, 100f);
        assertArrayEquals(new float[]{0, 20, 40, 60, 80, 100}, axis.entries, 1e-4f);
        assertEquals(0, axis.decimals);

        // Forcing five labels splits -1..1 into four equal steps of 0.5, which needs one decimal.
        axis.setLabelCount(5, true);
        renderer.setAxisValues(-1f, 1f);
        assertArrayEquals(new float[]{-1f, -0.5f, 0f, 0.5f, 1f}, axis.entries, 1e-4f);
        assertEquals(1, axis.decimals);

        // the time chart colours its labels by rise and fall around the middle of the axis
        axis.setMinValue(-1f);
        axis.setMaxValue(1f);
        axis.calculate(-1f, 1f);
        renderer.setPrimaryColor(Color.RED);
        renderer.setSecondaryColor(Color.GREEN);
        renderer.setUnchangedColor(Color.GRAY);
        // The middle of -1..1 is 0, so 0.5 is above it, -1 below it, and 0 exactly at it.
        assertEquals(Color.RED, renderer.labelColor(0.5f));
        assertEquals(Color.GREEN, renderer.labelColor(-1f));
        assertEquals(Color.GRAY, renderer.labelColor(0f));
    }

    @Test
    public void valuesMapOntoTheContentAreaAndBack() {
        TemporaryPan<SearchList> chart = chart(11, 10f, 50f);
        float[] pts = {0f, 0f, 10f, 100f, 5f, 50f};
        chart.getTransformer(ChartAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        // (5, 50) lands at x 40 + 5 * 42 = 250 and y 280 - 50 * 2.7 = 145.
        assertArrayEquals(new float[]{40f, 280f, 460f, 10f, 250f, 145f}, pts, 1e-3f);

        chart.getTransformer(ChartAxis.AxisDependency.LEFT).pixelsToValue(pts);
        assertArrayEquals(new float[]{0f, 0f, 10f, 100f, 5f, 50f}, pts, 1e-3f);

        // a reversed axis puts its minimum at the top
        chart.getAxisLeft().reversed = true;
        // Rebuilds the value matrices so the next mapping uses the reversed axis.
        chart.prepareOffsetMatrices();
        float[] flipped = {0f, 0f, 0f, 100f};
        chart.getTransformer(ChartAxis.AxisDependency.LEFT).pointValuesToPixel(flipped);
        assertEquals(10f, flipped[1], 1e-3f);
        assertEquals(280f, flipped[3], 1e-3f);

        // a zoomed and scrolled viewport shifts the mapping: at 2x one x step is 84 px
        chart.getAxisLeft().reversed = false;
        chart.prepareOffsetMatrices();
        // At 2x a step is 84 px, so shifting left by 84 puts x 1 on the content's left edge, 40.
        zoom(chart, 2f, -84f);
        float[] zoomed = {1f, 0f};
        chart.getTransformer(ChartAxis.AxisDependency.LEFT).pointValuesToPixel(zoomed);
        assertEquals(40f, zoomed[0], 1e-3f);
    }

    @Test
    public void mirroredTransformerRunsTheValuesFromTheRightEdge() {
        ZoomHelper zoom = new ZoomHelper();
        zoom.setViewSize(500, 300);
        zoom.updateRect(40, 10, 40, 20);
        InvertedTransformer trans = new InvertedTransformer(zoom);
        // Sets up the mapping from x 0..10 and y 0..100.
        trans.prepareMatrixValuePx(0f, 10f, 100f, 0f);

        // Mirrored: x 0 goes to the right edge (460) and x 10 to the left edge (40).
        trans.prepareMatrix(true);
        float[] pts = {0f, 0f, 10f, 0f};
        trans.pointValuesToPixel(pts);
        assertEquals(460f, pts[0], 1e-3f);
        assertEquals(40f, pts[2], 1e-3f);

        trans.prepareMatrix(false);
        pts = new float[]{0f, 0f};
        trans.pointValuesToPixel(pts);
        assertEquals(40f, pts[0], 1e-3f);
        assertEquals(280f, pts[1], 1e-3f);
    }

    @Test
    public void visibleIndexRangeFollowsZoomAndScroll() {
        TemporaryPan<SearchList> chart = chart(11, 10f, 50f);
        assertEquals(0, chart.getLowestVisibleXIndex());

        // 210 / 84 = 2.5 steps are scrolled away and 420 / 84 = 5 steps are shown, so x 2.5..7.5
        // is visible. Its whole indexes are 3 to 7.
        zoom(chart, 2f, -210f); // 2x, scrolled by two and a half steps
        assertEquals(2f, chart.getScaleX(), 0);
        assertEquals(3, chart.getLowestVisibleXIndex());
        assertEquals(7, chart.getHighestVisibleXIndex());
    }

    @Test
    public void crosshairStaysWithinTheVisibleIndexesAndTheAxisRange() {
        float[] values = new float[101];
        Arrays.fill(values, 30f);
        TemporaryPan<SearchList> chart = chart(1001, values);
        // With 1001 labels a step is 0.42 px, or 4.2 px at 10x. Shifting by 600.5 steps shows 420
        // / 4.2 = 100 steps.
        zoom(chart, 10f, -600.5f * 4.2f); // x 600.5 to 700.5 visible
        assertEquals(601, chart.getLowestVisibleXIndex());

        // no entry at x 650: the crosshair keeps the touched index and the touched value
        DataPoint h = chart.highlighter.getHighlight(40f + 49.5f * 4.2f, 145f);
        assertEquals(650, h.getIndex());
        assertEquals(50f, h.getRatio(), 1e-3f);

        // beyond the top of the content the value is held at the axis maximum
        h = chart.highlighter.getHighlight(40f + 49.5f * 4.2f, 2f);
        assertEquals(100f, h.getRatio(), 0);
    }
}
