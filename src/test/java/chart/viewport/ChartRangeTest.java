/*
 * Checks a ZoomHelper built bare from a view size and content margins: each test hands it a Matrix
 * through updateMatrix and reads back the scale or translation it clamped in place, and one test
 * checks the Range bounds.
 */
package chart.viewport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chart.range.Range;

/** The chart's visible range: zoom limits, scroll bounds and the value ranges of stacked bars. */
@RunWith(RobolectricTestRunner.class)
public class ChartRangeTest {

    static ZoomHelper chart(float width, float height, float left, float top, float right, float bottom) {
        ZoomHelper zoom = new ZoomHelper();
        zoom.setViewSize(width, height);
        zoom.updateRect(left, top, right, bottom);
        return zoom;
    }

    static float[] values(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }

    @Test
    public void rangeHoldsItsUpperBoundButNotItsLowerOne() {
        Range range = new Range(1f, 2f);
        // Range is half-open, (1, 2]: the lower bound is out, the upper in.
        assertFalse(range.contains(1f));
        assertTrue(range.contains(1.5f));
        assertTrue(range.contains(2f));
        assertFalse(range.contains(2.01f));
    }

    @Test
    public void zoomStaysWithinItsLimits() {
        ZoomHelper zoom = chart(1000, 500, 0, 0, 0, 0);
        zoom.setScaleLimits(0.5f, 4f);
        // A requested minimum of 0.5 leaves minScaleX at 1, so zoom never goes below the unzoomed
        // width.
        assertEquals(1f, zoom.minScaleX, 0);

        Matrix tooFar = new Matrix();
        tooFar.setScale(10f, 1f);
        // updateMatrix clamps the passed matrix in place: 10x becomes the maximum 4.
        zoom.updateMatrix(tooFar, null, false);
        assertEquals(4f, values(tooFar)[Matrix.MSCALE_X], 0.0001f);
        assertFalse(zoom.canScaleUpX());

        Matrix tooClose = new Matrix();
        tooClose.setScale(0.2f, 1f);
        // 0.2x is raised to 1, not to the requested 0.5.
        zoom.updateMatrix(tooClose, null, false);
        assertEquals(1f, values(tooClose)[Matrix.MSCALE_X], 0.0001f);
        assertTrue(zoom.isAtMinScale());
    }

    @Test
    public void zeroMaximumMeansNoZoomLimit() {
        ZoomHelper zoom = chart(1000, 500, 0, 0, 0, 0);
        // 0 turns the upper clamp off, so 500x survives and zooming in stays possible.
        zoom.setMaxScaleX(0f);
        Matrix deep = new Matrix();
        deep.setScale(500f, 1f);
        zoom.updateMatrix(deep, null, false);
        assertEquals(500f, values(deep)[Matrix.MSCALE_X], 0.0001f);
        assertTrue(zoom.canScaleUpX());
    }

    @Test
    public void scrollingStopsAtBothEndsOfTheZoomedContent() {
        ZoomHelper zoom = chart(1000, 500, 0, 0, 0, 0);

        Matrix pastStart = new Matrix();
        pastStart.setScale(2f, 1f);
        // At 2x the 1000 px content is 2000 px wide, so the translation may run from 0 to -1000:
        // +300 is pulled back to 0 and -5000 to -1000.
        pastStart.postTranslate(300f, 0f);
        zoom.updateMatrix(pastStart, null, false);
        assertEquals(0f, values(pastStart)[Matrix.MTRANS_X], 0.0001f);

        Matrix pastEnd = new Matrix();
        pastEnd.setScale(2f, 1f);
        pastEnd.postTranslate(-5000f, 0f);
        zoom.updateMatrix(pastEnd, null, false);
        assertEquals(-1000f, values(pastEnd)[Matrix.MTRANS_X], 0.0001f);
    }

    @Test
    public void resizingKeepsTheMargins() {
        ZoomHelper zoom = chart(1000, 500, 10, 20, 30, 40);
        zoom.setViewSize(800, 400);
        RectF rect = zoom.getRect();
        // 800x400 less margins 10, 20, 30, 40 gives the rect 10..770 by 20..360; the right and
        // bottom gaps stay as set.
        assertEquals(new RectF(10, 20, 770, 360), rect);
        assertEquals(30f, zoom.getRightGap(), 0);
        assertEquals(40f, zoom.getBottomGap(), 0);
    }
}
