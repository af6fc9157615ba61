/*
 * Draws the scatter layer of a combined chart, read from the chart object supplied at
 * construction. drawBackground maps each visible set's entries to pixels through that set's axis
 * transformer and fills a square per point. drawSeries strokes a circle around each highlighted
 * point. Both passes scale y by the animator's Y scale, and the background pass also uses the X
 * scale to limit how many entries it draws. prepare, drawOverlay and drawGrid draw nothing.
 */
package app.chart.scatter;

import android.graphics.Canvas;

import app.anim.AnimScaleState;
import app.chart.element.ChartElement;
import app.measure.WeightedCount;
import chart.ChartRenderer;
import chart.data.DataPoint;
import chart.third.ThirdLayerData;
import chart.viewport.ZoomHelper;
import chartutil.ChartUtils;
import rating.remind.specialist.dress.GuidelineChanging;
import transformer.ChartTransformer;

/**
 * 组合图中散点数据的渲染: 每个条目一个小方块, 高亮的点外加一圈
 */
public class ScatterChartRenderer extends ChartRenderer {

    public GuidelineChanging chart;
    /**
     * This value is both the side of each square and the radius of each highlight circle, 4 dp
     * converted to pixels. Squares are centred by offsetting half of it each way.
     */
    public final float shapeSize = ChartUtils.convertDpToPixel(4f);

    public ScatterChartRenderer(GuidelineChanging chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void drawBackground(Canvas c) {
        ThirdLayerData scatterData = chart.getScatterData();
        if (scatterData == null) return;
        float half = shapeSize / 2f;
        float[] pt = new float[2];
        for (ChartElement<?> set : scatterData.getDataSets()) {
            if (!set.isVisible()) continue;
            ChartTransformer trans = chart.getTransformer(set.getAxisDependency());
            // The X scale, clamped to 0..1, picks how many leading entries show. For example, 10
            // entries at scale 0.35 give ceil(3.5) = 4 drawn.
            int count = (int) Math.ceil(set.getEntryCount() * Math.max(0f, Math.min(1f, model.getScaleX())));
            for (int i = 0; i < count; i++) {
                WeightedCount e = set.getEntryForIndex(i);
                pt[0] = e.getCount();
                pt[1] = e.getWeight() * model.getScaleY();
                trans.pointValuesToPixel(pt);
                // A point is painted only when the zoom helper's isAtEdges accepts its pixel
                // position; otherwise it is skipped.
                if (!zoomHelper.isAtEdges(pt[0], pt[1])) continue;
                fillPaint.setColor(set.getColorAt(i));
                c.drawRect(pt[0] - half, pt[1] - half, pt[0] + half, pt[1] + half, fillPaint);
            }
        }
    }

    @Override
    public void drawSeries(Canvas c, DataPoint[] highlights) {
        ThirdLayerData scatterData = chart.getScatterData();
        if (scatterData == null) return;
        for (DataPoint h : highlights) {
            // The highlight's getY selects the data set and getIndex gives x. getRatio, scaled by
            // the Y scale like the entries, gives y.
            ChartElement<?> set = scatterData.getDataSetByIndex(h.getY());
            if (set == null || !set.isHighlightEnabled()) continue;
            float[] pt = new float[]{h.getIndex(), h.getRatio() * model.getScaleY()};
            chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
            c.drawCircle(pt[0], pt[1], shapeSize, strokePaint);
        }
    }

    @Override
    public void drawOverlay(Canvas c) {
    }

    @Override
    public void drawGrid(Canvas c) {
    }
}
