/*
 * Draws a horizontal chart axis: the visible value range, tick labels, the axis line, vertical
 * grid lines, a zero line and vertical limit lines with their labels. Every method works on state
 * inherited from ChartRenderer: the axis model, the content rectangle viewBounds, the
 * value-to-pixel transformer and four shared paints. Axis values are turned into pixel x positions
 * by transformer.pointValuesToPixel, which rewrites an interleaved x,y array in place.
 * drawAxisLabels builds that array from axis.entries and passes it to drawLabels, so labels and
 * grid lines line up with the same entries.
 */
package app.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import transformer.ChartTransformer;
import app.chart.renderer.ChartRenderer;
import chartutil.ChartUtils;
import chart.viewport.ZoomHelper;
import app.crypto.PairDecoder;

import geo.Point;

import java.util.List;
import axis.ChartAxis;
import limitline.AxisLimitLine;

public class AxisLabelRenderer extends ChartRenderer {

    public AxisLabelRenderer(ZoomHelper viewPortHandler, ChartAxis xAxis, ChartTransformer trans) {
        super(viewPortHandler, xAxis, trans);

        // Sets a default alignment only; drawLimitLines sets the alignment again for each label it
        // draws.
        limitLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void computeAxisValues(float min, float max) {

        float minValue = min;
        float maxValue = max;

        // The range is taken from the screen only when the content is taller than 10 px and zoomed
        // in on X; otherwise the caller's min and max pass through unchanged.
        if(viewBounds.getHeight() > 10.0F && !viewBounds.isScaleXAtMin()){

            // Both points are read at the top edge because only their x values are used.
            Point p1 = transformer.pixelToValue(viewBounds.getLeft(), viewBounds.getTop());
            Point p2 = transformer.pixelToValue(viewBounds.getRight(), viewBounds.getTop());

            // On a reversed axis the right edge holds the smaller value. For example, if left maps
            // to 20 and right maps to 5, the values are swapped so the range is still min 5, max
            // 20.
            if(!axis.isReversed()){
                minValue = (float) p1.x;
                maxValue = (float) p2.x;
            }else{
                minValue = (float) p2.x;
                maxValue = (float) p1.x;
            }
        }

        setAxisValues(minValue, maxValue);
    }

    @Override
    public void drawLabels(Canvas c, float pos, float[] points, float offset) {

        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());

        // points is interleaved x,y pairs, so label i uses the x at points[2 * i]. Every label
        // shares the baseline pos - offset.
        for(int i = 0; i < axis.entryCount; i++){

            String label = axis.getFormattedLabel(i);

            // If the last label is turned off, the loop stops before the final entry. With 5
            // entries, only labels 0 to 3 are drawn.
            if(!axis.isDrawLastLabel() && i >= axis.entryCount - 1){
                return;
            }
            c.drawText(label, points[i *  2], pos - offset, labelPaint);
        }
    }

    @Override
    public void drawAxisLabels(Canvas c) {

        if(!axis.isEnabled() || !axis.isDrawLabels()){
            return;
        }

        // Even slots hold entry values and odd slots stay 0. For example, entries {0, 10, 20}
        // become {0, 0, 10, 0, 20, 0} before the in-place pixel transform.
        int cnt = axis.entryCount * 2;

        float[] pos = new float[cnt];

        for(int i = 0; i < pos.length; i += 2){
            pos[i] = axis.entries[i / 2];
        }

        transformer.pointValuesToPixel(pos);

        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());

        labelPaint.setTextAlign(Paint.Align.CENTER);

        float yOffset = ChartUtils.dpToPixel(2.5f);

        // The height of a sample string measured with the label paint is used to push bottom
        // labels down by one text height.
        float labelHeight = ChartUtils.calcTextSize(labelPaint, PairDecoder.decodePair("", ""));

        ChartAxis.AxisDependency axisDependency = axis.getDependency();
        ChartAxis.LabelPosition position = axis.getLabelPosition();

        float yPos;

        // LEFT places labels above the top edge. The other dependency places them below the bottom
        // edge, adding labelHeight because drawText positions text by its baseline. drawLabels
        // then subtracts the label offset from either position.
        if(axisDependency == ChartAxis.AxisDependency.LEFT){
            yPos = position == ChartAxis.LabelPosition.OUTSIDE_CHART ?
                    viewBounds.getTop()
                    : viewBounds.getTop();
            yPos -= yOffset;
        }else{
            yPos = position == ChartAxis.LabelPosition.OUTSIDE_CHART ?
                    viewBounds.getBottom()
                    : viewBounds.getBottom();
            yPos = yPos + labelHeight + yOffset;
        }

        drawLabels(c, yPos, pos, axis.getLabelOffset());
    }

    @Override
    public void drawAxisLine(Canvas c) {

        if(!axis.isEnabled() || !axis.isDrawAxisLine())
            return;

        axisLinePaint.setColor(axis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(axis.getAxisLineWidth());

        // The line follows the same edge as the labels: the top edge for LEFT and the bottom edge
        // otherwise.
        if(axis.getDependency() == ChartAxis.AxisDependency.LEFT){
            c.drawLine(viewBounds.getLeft(),
                    viewBounds.getTop(),
                    viewBounds.getRight(),
                    viewBounds.getTop(),
                    axisLinePaint);
        }else{
            c.drawLine(viewBounds.getLeft(),
                    viewBounds.getBottom(),
                    viewBounds.getRight(),
                    viewBounds.getBottom(),
                    axisLinePaint);
        }
    }

    @Override
    public void drawGridLines(Canvas c) {

        if(!axis.isEnabled())
            return;

        // This buffer is reused for every entry. Only index 0, the x value, is read after each
        // transform.
        float[] position = new float[2];

        if(axis.isDrawGridLines()){

            gridPaint.setColor(axis.getGridColor());
            gridPaint.setStrokeWidth(axis.getGridLineWidth());

            for(int i = 0; i < axis.entryCount; i++){
                position[0] = axis.entries[i];
                transformer.pointValuesToPixel(position);
                c.drawLine(position[0],
                        viewBounds.getTop(),
                        position[0],
                        viewBounds.getBottom(),
                        gridPaint);
            }
        }

        if(axis.isDrawZeroLine()){
            // Value 0 is converted to its pixel x, and the zero line is drawn 1 px to the right of
            // it, spanning top to bottom.
            position[0] = 0f;
            transformer.pointValuesToPixel(position);
            drawZeroLine(c,
                    position[0]+ 1,
                    position[0]+ 1,
                    viewBounds.getTop(),
                    viewBounds.getBottom());
        }
    }

    @Override
    public void drawLimitLines(Canvas c) {

        List<AxisLimitLine> limitLines = axis.getLimitLines();

        // A null or empty list draws nothing.
        if(limitLines == null || (limitLines.size() <= 0))
            return;

        // pts holds two points, x0,y0,x1,y1. Only the x values are set before the transform. The y
        // values are overwritten afterwards with the content's top and bottom, so the line always
        // spans the full height.
        float[] pts = new float[4];
        Path line = new Path();

        for(int i = 0; i < limitLines.size(); i++){

            AxisLimitLine l = limitLines.get(i);

            if(!l.isEnabled())
                continue;

            pts[0] = l.getLimit();
            pts[2] = l.getLimit();

            transformer.pointValuesToPixel(pts);

            pts[1] = viewBounds.getTop();
            pts[3] = viewBounds.getBottom();

            line.moveTo(pts[0], pts[1]);
            line.lineTo(pts[2], pts[3]);

            // draw the limit line
            limitLabelPaint.setStyle(Paint.Style.STROKE);
            // The paint is shared across lines and text, so the stroke settings are set again for
            // every limit line.
            limitLabelPaint.setColor(l.getLineColor());
            limitLabelPaint.setPathEffect(l.getDashPathEffect());
            limitLabelPaint.setStrokeWidth(l.getLineWidth());

            c.drawPath(line, limitLabelPaint);
            // The path is reused, so it is cleared after each draw to stop earlier segments from
            // being drawn again.
            line.reset();

            String label = l.getLabel();

            // draw the label if it is not empty
            if(label != null && !"".equals(label)){

                limitLabelPaint.setStyle(l.getTextStyle());
                // The dash effect is cleared so it does not carry over from the line onto the
                // label text.
                limitLabelPaint.setPathEffect(null);
                limitLabelPaint.setColor(l.getTextColor());
                limitLabelPaint.setTypeface(l.getTypeface());
                limitLabelPaint.setStrokeWidth(0.5f);
                limitLabelPaint.setTextSize(l.getTextSize());

                final float labelLineHeight = ChartUtils.calcTextSize(limitLabelPaint, label);
                // Example: a line at x 100 with width 1 and x offset 3 gives xOffset 4. LEFT_*
                // text then starts at 104, and RIGHT_* text ends at 96.
                float xOffset = l.getLineWidth() + l.getXOffset();
                float yOffset = ChartUtils.dpToPixel(2f) + l.getYOffset();

                final AxisLimitLine.LabelPosition position = l.getLabelPosition();

                if(position == AxisLimitLine.LabelPosition.LEFT_TOP){

                    float xPos1 = pts[0] + xOffset;
                    // Top labels add the text height because y is the baseline. Bottom labels only
                    // move up by yOffset.
                    float yPos1 = viewBounds.getTop() + yOffset + labelLineHeight;
                    limitLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, xPos1, yPos1, limitLabelPaint);

                }else if(position == AxisLimitLine.LabelPosition.LEFT_BOTTOM){

                    float xPos1 = pts[0] + xOffset;
                    float yPos1 = viewBounds.getBottom() - yOffset;
                    limitLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, xPos1, yPos1, limitLabelPaint);

                }else if(position == AxisLimitLine.LabelPosition.RIGHT_TOP){

                    // RIGHT_* alignment makes the text end at xPos1, so the label sits to the left
                    // of the line.
                    float xPos1 = pts[0] - xOffset;
                    float yPos1 = viewBounds.getTop() + yOffset + labelLineHeight;
                    limitLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, xPos1, yPos1, limitLabelPaint);

                }else{
                    // LabelPosition.RIGHT_BOTTOM

                    float xPos1 = pts[0] - xOffset;
                    // Any position other than the three checked above is drawn as RIGHT_BOTTOM.
                    float yPos1 = viewBounds.getBottom() - yOffset;
                    limitLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, xPos1, yPos1, limitLabelPaint);
                }
            }
        }
    }
}
