/*
 * Draws the bar data of a combined chart read from a GuidelineChanging chart. prepare creates one
 * BarBuffer per data set. drawBackground calls prepare again when the set count has changed; then,
 * for each visible non-empty set, it fills the buffer, converts it to pixels and draws the
 * rectangles that lie inside the viewport horizontally. drawSeries redraws highlighted bars with
 * the stroke paint at reduced alpha. The overlay and grid passes draw nothing.
 */
package app.chart.bar;

import android.graphics.Canvas;

import app.anim.AnimScaleState;
import chart.ChartRenderer;
import chart.data.DataPoint;
import chart.model.SampleRange;
import chart.second.SecondLayerData;
import chart.viewport.ZoomHelper;
import provider.ChartDataProvider;
import rating.remind.specialist.dress.GuidelineChanging;
import transformer.ChartTransformer;

/**
 * 组合图中柱状图数据的渲染: 每个数据集的柱子按组并排, 高亮的柱子半透明覆盖
 */
public class BarChartRenderer extends ChartRenderer {

    public GuidelineChanging chart;
    public BarBuffer[] buffers;

    public BarChartRenderer(GuidelineChanging chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    /**
     * 每个数据集一个缓冲, 大小够放下它全部 (含堆积的每一段) 柱子的四个坐标
     */
    @Override
    public void prepare() {
        SecondLayerData barData = chart.getBarData();
        if (barData == null) return;
        buffers = new BarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < buffers.length; i++) {
            ChartDataProvider set = barData.getDataSetByIndex(i);
            int size = 0;
            for (int j = 0; j < set.getEntryCount(); j++) {
                float[] samples = set.getEntryForIndex(j).getSamples();
                // A stacked entry needs one rectangle per sample; any other entry, or a stacked
                // one with null samples, needs one rectangle. For example, a stacked set whose
                // entries have 3 and 2 samples gives size 5, so the buffer holds 20 floats.
                size += set.isStacked() && samples != null ? samples.length : 1;
            }
            buffers[i] = new BarBuffer(size * 4, barData.getGroupSpace(), barData.getDataSetCount(), set.isStacked());
        }
    }

    @Override
    public void drawBackground(Canvas c) {
        SecondLayerData barData = chart.getBarData();
        if (barData == null) return;
        // The buffers are rebuilt when the set count has changed, which keeps buffers[index] in
        // drawDataSet within range.
        if (buffers == null || buffers.length != barData.getDataSetCount()) prepare();
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            ChartDataProvider set = barData.getDataSetByIndex(i);
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set, i);
            }
        }
    }

    public void drawDataSet(Canvas c, ChartDataProvider set, int index) {
        ChartTransformer trans = chart.getTransformer(set.getAxisDependency());
        BarBuffer buffer = buffers[index];
        // The shared buffer gets its scale, offset, inversion and entries again on every draw,
        // before pointValuesToPixel turns its values into pixels in place.
        buffer.setScale(model.getScaleX(), model.getScaleY());
        buffer.setXOffset(index);
        buffer.setInverted(chart.isInverted(set.getAxisDependency()));
        buffer.generateBars(set);
        trans.pointValuesToPixel(buffer.values);

        for (int j = 0; j < buffer.values.length; j += 4) {
            // Rectangles whose right edge is left of the viewport are skipped. The first one whose
            // left edge is past the right edge ends the loop, which relies on the rectangles
            // coming in ascending x order.
            if (!zoomHelper.isLeft(buffer.values[j + 2])) continue;
            if (!zoomHelper.isRight(buffer.values[j])) break;
            // j / 4 is the rectangle index, so colours follow the rectangle order.
            fillPaint.setColor(set.getColorAt(j / 4));
            c.drawRect(buffer.values[j], buffer.values[j + 1], buffer.values[j + 2], buffer.values[j + 3], fillPaint);
        }
    }

    /**
     * 高亮的柱子以半透明的描边色覆盖
     */
    @Override
    public void drawSeries(Canvas c, DataPoint[] highlights) {
        SecondLayerData barData = chart.getBarData();
        if (barData == null) return;
        for (DataPoint h : highlights) {
            ChartDataProvider set = barData.getDataSetByIndex(h.getY());
            if (set == null || !set.isHighlightEnabled()) continue;
            SampleRange e = set.getEntryForXIndex(h.getIndex());
            if (e == null || e.getCount() != h.getIndex()) continue;
            // Bar centre in x units: the entry's x times the set count, plus the set index, plus
            // one group space per earlier group, plus half a space. For example, x 2, 3 sets, set
            // 1 and space 0.8 give 6 + 1 + 1.6 + 0.4 = 9.
            float x = e.getCount() * barData.getDataSetCount() + h.getY()
                    + barData.getGroupSpace() * e.getCount() + barData.getGroupSpace() / 2f;
            float[] rect = new float[]{x - 0.5f, e.getWeight() * model.getScaleY(), x + 0.5f, 0f};
            chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(rect);
            // The paint's alpha is saved and then restored, so the highlight's 120 does not carry
            // into later strokes.
            int alpha = strokePaint.getAlpha();
            strokePaint.setAlpha(120);
            c.drawRect(rect[0], Math.min(rect[1], rect[3]), rect[2], Math.max(rect[1], rect[3]), strokePaint);
            strokePaint.setAlpha(alpha);
        }
    }

    @Override
    public void drawOverlay(Canvas c) {
    }

    @Override
    public void drawGrid(Canvas c) {
    }
}
