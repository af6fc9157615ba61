/*
 * Line renderer that draws the lines into an off-screen bitmap the size of the view, then copies
 * that bitmap onto the real canvas in one call. The bitmap and its canvas are reused for as long
 * as the view size stays the same.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.anim.AnimScaleState;
import app.chart.line.LineChartRenderer;
import callback.ChartCallback;
import chart.viewport.ZoomHelper;

/**
 * 折线图的渲染: 折线先画在与图表同大的图层上, 再整层画到画布; 图表离开窗口时释放图层
 */
public class LineRenderer extends LineChartRenderer {

    public Bitmap drawBitmap;
    public Canvas bitmapCanvas;

    public LineRenderer(ChartCallback chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawBackground(Canvas c) {
        int width = (int) zoomHelper.getViewWidth();
        int height = (int) zoomHelper.getViewHeight();
        // Before layout the size can be zero, and Bitmap.createBitmap rejects zero sizes, so
        // nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A size change frees the old bitmap before a new one is allocated, so only one layer is
        // held at a time.
        if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {
            release();
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(drawBitmap);
        }
        // Clearing to transparent stops the previous frame's lines from showing under the new
        // ones.
        drawBitmap.eraseColor(Color.TRANSPARENT);
        super.drawBackground(bitmapCanvas);
        c.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
    }

    public void release() {
        if (drawBitmap != null) {
            // recycle frees the pixel memory, and the fields are set to null so that the next draw
            // allocates afresh.
            drawBitmap.recycle();
            drawBitmap = null;
            bitmapCanvas = null;
        }
    }
}
