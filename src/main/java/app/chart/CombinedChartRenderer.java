/*
 * Draws a combined chart by handing each drawing phase to a list of per-type renderers, one for
 * each chart type whose data is present, built in the chart's draw order. The list order is the
 * paint order, so a renderer later in the list draws over the ones before it. drawSeries also
 * splits the incoming points: each renderer gets only the points whose x equals its data set's
 * index in the combined data, plus the points marked -1. The chart is held weakly, and drawSeries
 * does nothing once it has been collected.
 */
package app.chart;

import absence.wheel.dirty.overlook.AnyoneBorrow;

import android.graphics.Canvas;

import app.anim.AnimScaleState;
import app.chart.bar.BarChartRenderer;
import app.chart.bubble.BubbleChartRenderer;
import app.chart.data3.ChartDataSetBase;
import app.chart.line.LineChartRenderer;
import app.chart.model.CombinedDataSet;
import app.chart.scatter.ScatterChartRenderer;
import app.chart.stick.StickChartRenderer;
import app.chart9.CandleChartRenderer;

import chart.ChartRenderer;
import chart.data.DataPoint;
import chart.view.ChartView;
import chart.viewport.ZoomHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rating.remind.specialist.dress.GuidelineChanging;

public class CombinedChartRenderer extends ChartRenderer {

    /**
     * Read at the start of each drawSeries call; a cleared reference makes that call return before
     * any renderer draws.
     */
    public WeakReference<AnyoneBorrow> chartRef;
    /**
     * Filled by initRenderers. Every phase method walks it in order, so its order decides which
     * series paints on top.
     */
    public List<ChartRenderer> renderers;

    public CombinedChartRenderer(GuidelineChanging chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        super(animator, viewPortHandler);
        chartRef = new WeakReference<>(chart);
        initRenderers(chart, animator, viewPortHandler);
    }

    @Override
    public void drawSeries(Canvas c, DataPoint[] seriesPoints) {
        AnyoneBorrow chart = chartRef.get();
        if (chart == null)
            return;
        List<DataPoint> pointsList;
        ChartDataSetBase dataSet;
        int dataSetIndex;
        for (ChartRenderer renderer : renderers) {
            // Find the data set index so that only points of this renderer's data are passed on
            dataSet = null;
            if (renderer instanceof BarChartRenderer) {
                dataSet = ((BarChartRenderer) renderer).chart.getBarData();
            } else if (renderer instanceof LineChartRenderer) {
                dataSet = ((LineChartRenderer) renderer).chart.getLineData();
            } else if (renderer instanceof CandleChartRenderer) {
                dataSet = ((CandleChartRenderer) renderer).chart.getCandleData();
            } else if (renderer instanceof ScatterChartRenderer) {
                dataSet = ((ScatterChartRenderer) renderer).chart.getScatterData();
            } else if (renderer instanceof BubbleChartRenderer) {
                ((BubbleChartRenderer) renderer).chart.getBubbleData();
            } else if (renderer instanceof StickChartRenderer) {
                dataSet = ((StickChartRenderer) renderer).chart.getStickData();
            }
            // Point x is used as a data set index here. Example: with combined data sets [bar,
            // line], the line renderer gets index 1 and draws the points whose x is 1 or -1. A
            // renderer whose data set is not found, or is not looked up, gets -1 and so receives
            // only the points with x -1.
            dataSetIndex = dataSet == null ? -1
                    : ((CombinedDataSet) chart.getData()).getAllDataSets().indexOf(dataSet);
            // A fresh list is built for each renderer, so a point with x -1 is passed to every
            // renderer.
            pointsList = new ArrayList<>();
            for (DataPoint point : seriesPoints) {
                if (point.getX() == dataSetIndex || point.getX() == -1) {
                    pointsList.add(point);
                }
            }
            renderer.drawSeries(c, pointsList.toArray(new DataPoint[pointsList.size()]));
        }
    }

    /**
     * Replaces the renderer list rather than adding to it. A type is skipped when its data getter
     * returns null, so a chart with no line data gets no line renderer. Calling it again rebuilds
     * the list from the chart's current data.
     */
    public void initRenderers(GuidelineChanging chart, AnimScaleState animator, ZoomHelper viewPortHandler) {
        renderers = new ArrayList<>();
        for (GuidelineChanging.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null)
                        renderers.add(new BarChartRenderer(chart, animator, viewPortHandler));
                    break;
                case BUBBLE:
                    chart.getBubbleData();
                    break;
                case LINE:
                    if (chart.getLineData() != null)
                        renderers.add(new LineChartRenderer(chart, animator, viewPortHandler));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null)
                        renderers.add(new CandleChartRenderer(chart, animator, viewPortHandler));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null)
                        renderers.add(new ScatterChartRenderer(chart, animator, viewPortHandler));
                    break;
                case STICK:
                    if (chart.getStickData() != null)
                        renderers.add(new StickChartRenderer(chart, animator, viewPortHandler));
                    break;
            }
        }
    }

    /**
     * This and the remaining phase methods pass the same arguments to each renderer in list order;
     * an empty list makes each of them do nothing.
     */
    @Override
    public void updateVisibleRange(ChartView chartView, int selectedIndex) {
        for (ChartRenderer renderer : renderers) {
            renderer.updateVisibleRange(chartView, selectedIndex);
        }
    }

    @Override
    public void drawBackground(Canvas c) {
        for (ChartRenderer renderer : renderers) {
            renderer.drawBackground(c);
        }
    }

    @Override
    public void drawGrid(Canvas c) {
        for (ChartRenderer renderer : renderers) {
            renderer.drawGrid(c);
        }
    }

    @Override
    public void drawOverlay(Canvas c) {
        for (ChartRenderer renderer : renderers) {
            renderer.drawOverlay(c);
        }
    }

    @Override
    public void prepare() {
        for (ChartRenderer renderer : renderers) {
            renderer.prepare();
        }
    }
}
