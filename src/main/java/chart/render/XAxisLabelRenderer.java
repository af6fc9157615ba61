/*
 * Draws x-axis labels and vertical grid lines at the keys of the axis's string array, each key
 * being an x value converted to pixels through the base transformer. A label is drawn only where
 * the viewport reports its pixel within the horizontal limit, and is shifted inward to keep its
 * text between the left and right edges of the TemporaryPan's viewport. Grid lines span the
 * viewport from top to bottom, and the last one is skipped when the TemporaryPan says not to draw
 * it.
 */
package chart.render;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import chart.viewport.ZoomHelper;

import chartutil.ChartUtils;

import dust.location.TemporaryPan;

import renderer.BaseAxisRenderer;

import savedstate.SavedStringState;

import transformer.ChartTransformer;

public class XAxisLabelRenderer extends BaseAxisRenderer {
    public SavedStringState axis;
    public final TemporaryPan transformer;

    public XAxisLabelRenderer(ZoomHelper viewPortHandler, SavedStringState xAxis, ChartTransformer trans, TemporaryPan boundFillChartTransformer) {
        super(viewPortHandler, xAxis, trans);
        this.axis = xAxis;
        this.transformer = boundFillChartTransformer;
    }

    @Override
    public void renderAxisLabels(Canvas c, float pos, PointF anchor) {

        // pointValuesToPixel converts in place; only index 0, the x coordinate, is used.
        float[] position = new float[] {0,0};
        int size = axis.getStringArray().size();
        for(int i=0; i<size; i++){
            position[0] = axis.getStringArray().keyAt(i);
            chartTransformer.pointValuesToPixel(position);
            if(viewPortHandler.isAtHorizontalLimit(position[0])){
                String textItem = axis.getStringArray().valueAt(i);
                // Example: a 40-pixel label gives halfWidth 20; at x 590 with the right edge at
                // 600, 610 exceeds 600, so the label moves to 580.
                float halfWidth = ChartUtils.calcTextWidth(labelPaint, textItem) / 2;
                // 标签超出左右边界时向内收回
                if(position[0]+halfWidth > transformer.getViewPortHandler().getRight()){
                    position[0] = transformer.getViewPortHandler().getRight()-halfWidth;
                }
                else if(position[0]-halfWidth < transformer.getViewPortHandler().getLeft()){
                    position[0] = transformer.getViewPortHandler().getLeft()+halfWidth;
                }
                // The y position is the passed pos plus the viewport's bottom gap converted from
                // dp to pixels.
                c.drawText(textItem, position[0], ChartUtils.convertDpToPixel(transformer.getViewPortHandler().getBottomGap()) + pos, labelPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {

        if(axis.isDrawGridLinesEnabled()){
            if( axis.isEnabled()) {
                float [] mLineBuffer = new float[] {0, 0};
                gridPaint.setColor(axis.getGridColor());
                gridPaint.setStrokeWidth(axis.getGridLineWidth());
                gridPaint.setPathEffect(axis.getGridDashPathEffect());

                int size = axis.getStringArray().size();
                // With 5 keys and the last grid line disabled, only the first 4 lines are drawn.
                if(!transformer.isDrawLastGridLine()){
                    size--;
                }

                for (int i = 0; i < size; i++) {
                    mLineBuffer[0] = axis.getStringArray().keyAt(i);
                    chartTransformer.pointValuesToPixel(mLineBuffer);
                    Path path = new Path();
                    // Each line runs the full height of the base viewport at the key's pixel x.
                    path.moveTo(mLineBuffer[0], viewPortHandler.getTop());
                    path.lineTo(mLineBuffer[0], viewPortHandler.getBottom());
                    c.drawPath(path, gridPaint);
                }
            }

        }
    }

}
