/*
 * Draws candlestick or OHLC-bar series, their value labels and highlight markers onto a Canvas.
 * Entry values are scaled vertically by the animation phase from model, written into reusable
 * float buffers and converted to pixels by the data set's ChartTransformer before being drawn with
 * the inherited fillPaint. Only the index window rangeStart..rangeEnd is drawn, and the horizontal
 * animation phase shortens that window further. For each entry, comparing getLow with getHigh
 * chooses both its colour and the shape of its body.
 */
package app.chart9;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import app.render.GridLineRenderer;
import app.anim.AnimScaleState;
import chart.viewport.ZoomHelper;
import chart.candle.CandleDataProvider;
import chart.data.CandleData;
import chart.data.DataPoint;
import app.chart.style.ChartStyle;
import range.RangeValue;
import transformer.ChartTransformer;
import chartutil.ChartUtils;

/**
 * Renderer class for the CandleStickChart.
 */
public class CandleChartRenderer extends GridLineRenderer {

    /**
     * buffer for storing the shadows
     */
    public float[] shadowBuffer = new float[8];

    /**
     * buffer for storing the body space
     */
    public float[] bodyBuffer = new float[4];

    /**
     * buffer for the vertical line in bar mode
     */
    public float[] upperShadowBuffer = new float[4];

    /**
     * buffer for the open tick
     */
    public float[] openTickBuffer = new float[4];

    /**
     * buffer for the close tick
     */
    public float[] closeTickBuffer = new float[4];

    /**
     * Source of the candle data and of the per-axis transformers used for every coordinate
     * conversion.
     */
    public CandleDataProvider chart;

    public CandleChartRenderer(CandleDataProvider chart, AnimScaleState animator,
                               ZoomHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void drawBackground(Canvas c) {

        // Candles are drawn in this background pass, once per visible data set that has at least
        // one entry.
        for (ChartStyle set : chart.getCandleData().getDataSets()) {

            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }


    @Override
    public void drawSeries(Canvas c, DataPoint[] mHighlightBuffer) {
        CandleData candleData = chart.getCandleData();

        for (DataPoint dentry : mHighlightBuffer) {

            // getY() selects the data set: -1 means every index from 0 to
            // candleData.getEntryCount(), otherwise only that one; for example, getY()=2 gives the
            // single pass j=2.
            int left = dentry.getY() == -1 ? 0 : dentry.getY();
            int right = dentry.getY() == -1 ? candleData.getEntryCount() : dentry.getY() + 1;

            int b = right - left;
            if (b < 1) {
                continue;
            }
            for (int j = left; j < right; j++) {
                // getIndex() serves as the x index of the entry to mark, and the entry is
                // highlighted only if its getCount() matches it exactly.
                int dataSetIndex = dentry.getIndex();
                ChartStyle set = chart.getCandleData().getDataSetByIndex(j);

                if (set == null || !set.isDrawable()) {
                    continue;
                }
                RangeValue e = set.getEntryForXIndex(dataSetIndex);

                if (e != null && e.getCount() == dataSetIndex) {

                    float low = e.getEnd() * model.getScaleY();
                    float high = e.getStart() * model.getScaleY();

                    // The marker point pairs that x index with the highlight's ratio and is
                    // converted to pixels before drawGridLines.
                    float[] lowHigh = new float[]{dataSetIndex, dentry.getRatio()};

                    chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(lowHigh);
                    drawGridLines(c, lowHigh, set);
                }
            }
        }
    }

    /**
     * draws the candles of one data set
     *
     * @param canvas
     */
    public void drawDataSet(Canvas canvas, ChartStyle dataSet) {

        ChartTransformer trans = chart.getTransformer(dataSet.getAxisDependency());

        // Clamped to 0..1 so an overshooting animation never extends the loop past maxx.
        float phaseX = Math.max(0.f, Math.min(1.f, model.getScaleX()));
        float phaseY = model.getScaleY();

        float candleBodyWidth = dataSet.getLineWidth();
        boolean showCandleBar = dataSet.isHighlightEnabled();

        // minx..maxx is the visible window clipped to the data set; for example, rangeStart 10,
        // rangeEnd 29 and 25 entries give minx 10 and maxx 25.
        int minx = Math.max(this.rangeStart, 0);
        int maxx = Math.min((this.rangeEnd + 1), dataSet.getEntryCount());


        fillPaint.setStrokeWidth(dataSet.getCircleRadius());

        // The animation trims the loop end: with phaseX 0.5 that window gives ceil(15*0.5 + 10) =
        // 18, so indices 10 to 17 are drawn.
        int Y = (int) Math.ceil((float) (maxx - minx) * phaseX + (float) minx);

        for (int Ycount = minx; Ycount < Y; Ycount++) {
            RangeValue e = dataSet.getEntryForIndex(Ycount);

            int xIndex = e.getCount();

            // An entry's own getCount() can differ from its list position, so it is checked
            // against the window as well.
            if (xIndex < minx || xIndex >= maxx)
                continue;

            float barStart = e.getLow();
            float barStop = e.getHigh();
            float barOpen = e.getStart();
            float barClose = e.getEnd();

            // isHighlightEnabled() switches between candle mode (shadow lines plus a body) and bar
            // mode (one vertical line with two side ticks).
            if (showCandleBar) {
                // draw the candle shadow

                shadowBuffer[0] = xIndex;
                // The eight floats make two vertical segments at xIndex for Canvas.drawLines: open
                // to one value of the low/high pair and close to the other, with the larger of
                // getLow and getHigh paired with open.
                shadowBuffer[2] = xIndex;
                shadowBuffer[4] = xIndex;
                shadowBuffer[6] = xIndex;
                if (barStart > barStop) {
                    shadowBuffer[1] = barOpen * phaseY;
                    shadowBuffer[3] = barStart * phaseY;
                    shadowBuffer[5] = barClose * phaseY;
                    shadowBuffer[7] = barStop * phaseY;
                } else if (barStart < barStop) {
                    shadowBuffer[1] = barOpen * phaseY;
                    shadowBuffer[3] = barStop * phaseY;
                    shadowBuffer[5] = barClose * phaseY;
                    shadowBuffer[7] = barStart * phaseY;
                } else {
                    shadowBuffer[1] = barOpen * phaseY;
                    shadowBuffer[3] = barStart * phaseY;
                    shadowBuffer[5] = barClose * phaseY;
                    shadowBuffer[7] = shadowBuffer[3];
                }
                trans.pointValuesToPixel(shadowBuffer);

                // Colour rule used throughout: getLow above getHigh takes highlightColor, below
                // takes holeColor and equal takes valueTextColor, and any of these equal to
                // 1122867 falls back to getColorAt(Ycount). With isDrawCircles() off, the shadow
                // uses circleColor instead.
                if (dataSet.isDrawCircles()) {
                    if (barStart > barStop) {
                        if (dataSet.getHighlightColor() == 1122867) {
                            fillPaint.setColor(dataSet.getColorAt(Ycount));
                        } else {
                            fillPaint.setColor(dataSet.getHighlightColor());
                        }

                    } else if (barStart < barStop) {
                        if (dataSet.getHoleColor() == 1122867) {
                            fillPaint.setColor(dataSet.getColorAt(Ycount));
                        } else {
                            fillPaint.setColor(dataSet.getHoleColor());
                        }

                    } else {
                        if (dataSet.getValueTextColor() == 1122867) {
                            fillPaint.setColor(dataSet.getColorAt(Ycount));
                        } else {
                            fillPaint.setColor(dataSet.getValueTextColor());
                        }

                    }
                } else {
                    if (dataSet.getCircleColor() == 1122867) {
                        fillPaint.setColor(dataSet.getColorAt(Ycount));
                    } else {
                        fillPaint.setColor(dataSet.getCircleColor());
                    }
                }
                fillPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLines(shadowBuffer, fillPaint);


                // draw the body
                bodyBuffer[0] = xIndex - 0.4f + candleBodyWidth;
                // The body spans xIndex ± (0.4 - lineWidth) horizontally; for example, lineWidth
                // 0.1 gives 0.3 on either side.
                bodyBuffer[1] = barStop * phaseY;
                bodyBuffer[2] = xIndex + 0.4f - candleBodyWidth;
                bodyBuffer[3] = barStart * phaseY;
                trans.pointValuesToPixel(bodyBuffer);

                // In both rectangle branches the top argument is the transformed y of the larger
                // of getLow and getHigh; the branches also differ in paint style, stroke versus
                // fill.
                if (barStart > barStop) {

                    if (dataSet.getHighlightColor() == 1122867) {
                        fillPaint.setColor(dataSet.getColorAt(Ycount));
                    } else {
                        fillPaint.setColor(dataSet.getHighlightColor());
                    }

                    fillPaint.setStyle(dataSet.getStrokeStyle());
                    canvas.drawRect(bodyBuffer[0], bodyBuffer[3], bodyBuffer[2], bodyBuffer[1], fillPaint);
                } else if (barStart < barStop) {
                    if (dataSet.getHoleColor() == 1122867) {
                        fillPaint.setColor(dataSet.getColorAt(Ycount));
                    } else {
                        fillPaint.setColor(dataSet.getHoleColor());
                    }
                    fillPaint.setStyle(dataSet.getFillStyle());
                    canvas.drawRect(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], fillPaint);
                } else {
                    // With equal values the body becomes a horizontal line, drawn with the STROKE
                    // style left over from the shadow pass.
                    if (dataSet.getValueTextColor() == 1122867) {
                        fillPaint.setColor(dataSet.getColorAt(Ycount));
                    } else {
                        fillPaint.setColor(dataSet.getValueTextColor());
                    }
                    canvas.drawLine(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], fillPaint);//蜡烛缩成线了。
                }

            } else {

                // Bar mode draws a vertical line from open to close, a left tick at getLow and a
                // right tick at getHigh, each tick 0.5 - lineWidth long.
                upperShadowBuffer[0] = xIndex;
                upperShadowBuffer[1] = barOpen * phaseY;
                upperShadowBuffer[2] = xIndex;
                upperShadowBuffer[3] = barClose * phaseY;
                openTickBuffer[0] = xIndex - 0.5f + candleBodyWidth;
                openTickBuffer[1] = barStart * phaseY;
                openTickBuffer[2] = xIndex;
                openTickBuffer[3] = openTickBuffer[1];
                closeTickBuffer[0] = xIndex + 0.5f - candleBodyWidth;
                closeTickBuffer[1] = barStop * phaseY;
                closeTickBuffer[2] = xIndex;
                closeTickBuffer[3] = closeTickBuffer[1];
                trans.pointValuesToPixel(upperShadowBuffer);
                trans.pointValuesToPixel(openTickBuffer);
                trans.pointValuesToPixel(closeTickBuffer);

                // check the color
                int barColor;
                // Same colour rule as candle mode, but without the isDrawCircles branch.
                if (barStart > barStop)
                    if (dataSet.getHighlightColor() == 1122867) {
                        barColor = dataSet.getColorAt(Ycount);
                    } else {
                        barColor = dataSet.getHighlightColor();
                    }
                else if (barStart < barStop)
                    if (dataSet.getHoleColor() == 1122867) {
                        barColor = dataSet.getColorAt(Ycount);
                    } else {
                        barColor = dataSet.getHoleColor();
                    }
                else
                if (dataSet.getValueTextColor() == 1122867) {
                    barColor = dataSet.getColorAt(Ycount);
                } else {
                    barColor = dataSet.getValueTextColor();
                }

                fillPaint.setColor(barColor);
                canvas.drawLine(
                        upperShadowBuffer[0],
                        upperShadowBuffer[1],
                        upperShadowBuffer[2],
                        upperShadowBuffer[3],
                        fillPaint);

                canvas.drawLine(
                        openTickBuffer[0],
                        openTickBuffer[1],
                        openTickBuffer[2],
                        openTickBuffer[3],
                        fillPaint);
                canvas.drawLine(
                        closeTickBuffer[0],
                        closeTickBuffer[1],
                        closeTickBuffer[2],
                        closeTickBuffer[3],
                        fillPaint);
            }
        }
    }

    @Override
    public void drawGrid(Canvas canvas) {

    }

    /**
     * For example, with 100 x values, a limit of 50 and scaleX 2.5, the check is 100 < 125, so
     * labels are drawn.
     */
    @Override
    public void drawOverlay(Canvas canvas) {

        // draw value labels only when not too many entries are visible

        if (chart.getCandleData().getXValCount() < chart.getMaxVisibleCount() * zoomHelper.getScaleX()) {

            List<ChartStyle> dataSets = chart.getCandleData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {

                ChartStyle dataSet = dataSets.get(i);

                if (!dataSet.isDrawValuesEnabled() || dataSet.getEntryCount() == 0)
                    continue;


                applyTextStyle(dataSet);

                ChartTransformer trans = chart.getTransformer(dataSet.getAxisDependency());

                int minx = Math.max(this.rangeStart, 0);
                int maxx = Math.min((this.rangeEnd + 1), dataSet.getEntryCount());

                // pixelPoints holds x,y pairs for entries minx..maxx, so pair j/2 corresponds to
                // entry j/2 + minx; for example, j=6 with minx 10 reads entry 13.
                float[] pixelPoints = trans.getPixelPoints(dataSet, model.getScaleX(), model.getScaleY(), minx, maxx);

                float yOffset = ChartUtils.dpToPixel(5f);


                for (int j = 0; j < pixelPoints.length; j += 2) {

                    float x = pixelPoints[j];
                    float y = pixelPoints[j + 1];

                    // The first point that fails isRight ends this data set's loop, whereas points
                    // that fail isLeft or isAtVerticalLimit are only skipped.
                    if (!zoomHelper.isRight(x))
                        break;

                    if (!zoomHelper.isLeft(x) || !zoomHelper.isAtVerticalLimit(y))
                        continue;

                    int val = j / 2 + minx;
                    RangeValue dentry = dataSet.getEntryForIndex(val);
                    // The label text comes from the entry's getStart() and is drawn 5 dp above the
                    // point; its colour is looked up by the window-relative index j/2.
                    drawLabel(canvas, dataSet.getValueFormatter(), dentry.getStart(), dentry, i, x, y - yOffset, dataSet.getValueColorAt(j / 2));
                }
            }
        }
    }

}
