/*
 * Draws the line data of a combined chart read from a ChartCallback. drawBackground strokes each
 * visible non-empty set as a path over the visible index range, optionally filling down to a level
 * given by the set's value resolver. drawSeries draws crosshair grid lines at highlighted points
 * of sets that are DashedLineStyle. drawOverlay writes value labels just above the points. Every
 * pass maps values to pixels through the transformer for the set's axis, with y multiplied by
 * model.getScaleY().
 */
package app.chart.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.anim.AnimScaleState;
import app.chart.config.ChartConfig;
import app.measure.WeightedCount;
import app.render.GridLineRenderer;
import callback.ChartCallback;
import chart.data.DataPoint;
import chart.viewport.ZoomHelper;
import chart2.DashedLineStyle;
import chartutil.ChartUtils;
import dataset.IDataSet;
import search.model.SearchList;
import transformer.ChartTransformer;

/**
 * 组合图中折线数据的渲染: 连线、线下填充、数值标签, 高亮处画十字线
 */
public class LineChartRenderer extends GridLineRenderer {

    public ChartCallback chart;

    public LineChartRenderer(ChartCallback chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void drawBackground(Canvas c) {
        SearchList lineData = chart.getLineData();
        if (lineData == null) return;
        for (ChartConfig set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    /**
     * 可见范围内的条目依次连线, 数值为 NaN 处断开; 需要填充时把折线与填充位置之间填上颜色
     */
    public void drawDataSet(Canvas c, ChartConfig set) {
        ChartTransformer trans = chart.getTransformer(set.getAxisDependency());
        // phaseX is clamped to 0..1 and shortens the drawn range counted from its start, so a
        // partial value draws only the first part of the visible points.
        float phaseX = Math.max(0f, Math.min(1f, model.getScaleX()));
        float phaseY = model.getScaleY();
        int from = Math.max(rangeStart, 0);
        // The end index is exclusive: rangeEnd + 1 capped at the entry count, then scaled from
        // `from`. For example, from 10, rangeEnd 29, 50 entries and phaseX 0.5 give ceil(20 × 0.5
        // + 10) = 20.
        int to = (int) Math.ceil((Math.min(rangeEnd + 1, set.getEntryCount()) - from) * phaseX + from);

        Path line = new Path();
        Path area = new Path();
        float fillY = 0f;
        if (set.isDrawFilled()) {
            // The fill level is turned from data units into a pixel y once, because every segment
            // closes down to that same y.
            float[] fill = new float[]{0f, set.getValueResolver().measure(set, chart)};
            trans.pointValuesToPixel(fill);
            fillY = fill[1];
        }
        float[] pt = new float[2];
        boolean started = false;
        float firstX = 0f;
        float lastX = 0f;
        for (int i = from; i < to; i++) {
            WeightedCount e = set.getEntryForIndex(i);
            // A missing entry also ends the current segment, just as NaN does.
            if (e == null || Float.isNaN(e.getWeight())) {
                started = false;
                continue;
            }
            pt[0] = e.getCount();
            pt[1] = e.getWeight() * phaseY;
            trans.pointValuesToPixel(pt);
            if (!started) {
                // Starting a new segment closes the previous area down to fillY, between that
                // segment's first and last x, so each piece between gaps becomes its own closed
                // shape.
                if (!line.isEmpty()) {
                    area.lineTo(lastX, fillY);
                    area.lineTo(firstX, fillY);
                    area.close();
                }
                line.moveTo(pt[0], pt[1]);
                area.moveTo(pt[0], pt[1]);
                firstX = pt[0];
                started = true;
            } else {
                line.lineTo(pt[0], pt[1]);
                area.lineTo(pt[0], pt[1]);
            }
            lastX = pt[0];
        }

        // The last segment is closed here, because no later segment closes it.
        if (set.isDrawFilled() && !line.isEmpty()) {
            area.lineTo(lastX, fillY);
            area.lineTo(firstX, fillY);
            area.close();
            // Sets that implement IDataSet are filled with getColor2; other sets use their line
            // colour.
            int color = set instanceof IDataSet ? ((IDataSet<?>) set).getColor2() : set.getColor();
            fillPaint.setColor(color);
            fillPaint.setAlpha((int) set.getFillAlpha());
            c.drawPath(area, fillPaint);
        }

        strokePaint.setColor(set.getColor());
        strokePaint.setStrokeWidth(set.getLineWidth());
        strokePaint.setPathEffect(set.getDashPathEffect());
        strokePaint.setStyle(Paint.Style.STROKE);
        c.drawPath(line, strokePaint);
        // The dash effect is cleared so it does not carry into other strokes drawn with this
        // paint.
        strokePaint.setPathEffect(null);
    }

    /**
     * 高亮的点上画横竖两条线
     */
    @Override
    public void drawSeries(Canvas c, DataPoint[] highlights) {
        SearchList lineData = chart.getLineData();
        if (lineData == null) return;
        for (DataPoint h : highlights) {
            ChartConfig set = lineData.getDataSetByIndex(h.getY());
            // Only DashedLineStyle sets carry the style drawGridLines needs; other sets are
            // skipped.
            if (!(set instanceof DashedLineStyle) || !set.isHighlightEnabled()) continue;
            // y is the highlight's ratio times the same y scale used for the line.
            float[] pos = new float[]{h.getIndex(), h.getRatio() * model.getScaleY()};
            chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
            drawGridLines(c, pos, (DashedLineStyle) set);
        }
    }

    /**
     * 可见的点上方画出数值
     */
    @Override
    public void drawOverlay(Canvas c) {
        SearchList lineData = chart.getLineData();
        if (lineData == null) return;
        float offset = ChartUtils.dpToPixel(5f);
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            ChartConfig set = lineData.getDataSetByIndex(i);
            if (!set.isDrawValues() || set.getEntryCount() == 0) continue;
            applyTextStyle(set);
            ChartTransformer trans = chart.getTransformer(set.getAxisDependency());
            float[] pt = new float[2];
            for (int j = Math.max(rangeStart, 0); j <= Math.min(rangeEnd, set.getEntryCount() - 1); j++) {
                WeightedCount e = set.getEntryForIndex(j);
                pt[0] = e.getCount();
                pt[1] = e.getWeight() * model.getScaleY();
                trans.pointValuesToPixel(pt);
                if (zoomHelper.isAtEdges(pt[0], pt[1])) {
                    // The label is raised 5 dp above the point. i is the data set index, and j
                    // selects the value colour.
                    drawLabel(c, set.getValueFormatter(), e.getWeight(), e, i, pt[0], pt[1] - offset, set.getValueColorAt(j));
                }
            }
        }
    }

    @Override
    public void drawGrid(Canvas c) {
    }
}
