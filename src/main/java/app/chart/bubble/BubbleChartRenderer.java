/*
 * Abstract renderer for bubble data in a combined chart. It only stores the chart and passes the
 * animator and viewport handler on to ChartRenderer, leaving the drawing to subclasses.
 */
package app.chart.bubble;

import app.anim.AnimScaleState;
import chart.ChartRenderer;
import chart.viewport.ZoomHelper;
import rating.remind.specialist.dress.GuidelineChanging;

/**
 * 组合图中气泡图数据的渲染器; 组合数据中没有气泡图数据, 所以没有具体实现
 */
public abstract class BubbleChartRenderer extends ChartRenderer {

    public GuidelineChanging chart;

    public BubbleChartRenderer(GuidelineChanging chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }
}
