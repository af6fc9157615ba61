/*
 * Draws the stick layer of a combined chart. drawBackground passes each visible, non-empty set to
 * drawDataSet, which maps every entry in the visible index range to three line segments and
 * strokes them in a colour chosen by colorOf. drawSeries maps highlights through the set's
 * transformer and hands them to the inherited drawGridLines. drawDataSet leaves the shared
 * fillPaint in stroke style, with the set's circle radius as its width.
 */
package app.chart.stick;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.anim.AnimScaleState;
import app.chart.style.ChartStyle;
import app.lists.ItemList;
import app.render.GridLineRenderer;
import chart.data.DataPoint;
import chart.viewport.ZoomHelper;
import range.RangeValue;
import rating.remind.specialist.dress.GuidelineChanging;
import transformer.ChartTransformer;

/**
 * 组合图中美国线的渲染: 每个条目一根最高到最低的竖线, 左边短横为开盘, 右边短横为收盘; 颜色按涨跌
 */
public class StickChartRenderer extends GridLineRenderer {

    public GuidelineChanging chart;

    public StickChartRenderer(GuidelineChanging chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void drawBackground(Canvas c) {
        ItemList stickData = chart.getStickData();
        if (stickData == null) return;
        for (ChartStyle set : stickData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    public void drawDataSet(Canvas c, ChartStyle set) {
        ChartTransformer trans = chart.getTransformer(set.getAxisDependency());
        float phaseX = Math.max(0f, Math.min(1f, model.getScaleX()));
        float phaseY = model.getScaleY();
        float tick = set.getLineWidth();
        // from and to clamp the inherited rangeStart..rangeEnd to the data, with to exclusive, and
        // the X scale then trims the tail. For example, rangeStart 2, rangeEnd 11, 20 entries and
        // scale 0.5 give from 2, to 12 and last ceil(7) = 7, so indices 2 to 6 are drawn.
        int from = Math.max(rangeStart, 0);
        int to = Math.min(rangeEnd + 1, set.getEntryCount());
        int last = (int) Math.ceil((to - from) * phaseX + from);

        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(set.getCircleRadius());
        float[] pts = new float[12];
        for (int i = from; i < last; i++) {
            RangeValue e = set.getEntryForIndex(i);
            int x = e.getCount();
            // An entry whose own x value lies outside from..to is skipped, even when its index is
            // inside the range.
            if (x < from || x >= to) continue;

            // 竖线: 最高到最低; 开盘在左, 收盘在右
            pts[0] = x;
            pts[1] = e.getStart() * phaseY;
            pts[2] = x;
            pts[3] = e.getEnd() * phaseY;
            // The left tick runs from x - 0.5 + line width to x at getLow, and the right tick
            // mirrors it at getHigh. The twelve values form six points, which drawLines draws as
            // three segments.
            pts[4] = x - 0.5f + tick;
            pts[5] = e.getLow() * phaseY;
            pts[6] = x;
            pts[7] = pts[5];
            pts[8] = x + 0.5f - tick;
            pts[9] = e.getHigh() * phaseY;
            pts[10] = x;
            pts[11] = pts[9];
            trans.pointValuesToPixel(pts);

            fillPaint.setColor(colorOf(set, e, i));
            c.drawLines(pts, fillPaint);
        }
    }

    /**
     * 开盘高于收盘用跌的颜色, 低于用涨的颜色, 相等用平的颜色; 未设置时用数据集的颜色
     */
    public int colorOf(ChartStyle set, RangeValue e, int index) {
        int color;
        // When getLow is above getHigh the highlight colour is used, when it is below the hole
        // colour is used, and when they are equal the value text colour is used.
        if (e.getLow() > e.getHigh()) {
            color = set.getHighlightColor();
        } else if (e.getLow() < e.getHigh()) {
            color = set.getHoleColor();
        } else {
            color = set.getValueTextColor();
        }
        // If the chosen colour equals 0x112233, the set's colour at this entry index is used
        // instead.
        return color == 0x112233 ? set.getColorAt(index) : color;
    }

    @Override
    public void drawSeries(Canvas c, DataPoint[] highlights) {
        ItemList stickData = chart.getStickData();
        if (stickData == null) return;
        for (DataPoint h : highlights) {
            ChartStyle set = stickData.getDataSetByIndex(h.getY());
            if (set == null || !set.isHighlightEnabled()) continue;
            // Unlike the scatter layer, the y value from getRatio is not multiplied by the
            // animator's Y scale here.
            float[] pos = new float[]{h.getIndex(), h.getRatio()};
            chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
            drawGridLines(c, pos, set);
        }
    }

    @Override
    public void drawOverlay(Canvas c) {
    }

    @Override
    public void drawGrid(Canvas c) {
    }
}
