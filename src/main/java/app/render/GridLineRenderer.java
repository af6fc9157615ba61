/*
 * Draws a crosshair through one point: a vertical line at positions[0] from the content area's top
 * to its bottom, and a horizontal line at positions[1] from left to right. Each line is drawn only
 * when its flag on the style is set, and both share one Path and one stroke paint.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Path;

import app.anim.AnimScaleState;
import chart.ChartRenderer;
import chart.viewport.ZoomHelper;
import chart2.DashedLineStyle;

public abstract class GridLineRenderer extends ChartRenderer {
    public Path gridPath = new Path();

    public GridLineRenderer(AnimScaleState animState, ZoomHelper zoomHelper) {
        super(animState, zoomHelper);
    }

    public void drawGridLines(Canvas c, float[] positions, DashedLineStyle dashedline) {
        this.strokePaint.setColor(dashedline.getColor());
        this.strokePaint.setStrokeWidth(dashedline.getDashPhase());
        this.strokePaint.setPathEffect(dashedline.getPathEffect());
        if (dashedline.isEnabled()) {
            // Resetting first means the path holds only this line and does not redraw the previous
            // one.
            this.gridPath.reset();
            this.gridPath.moveTo(positions[0], this.zoomHelper.getTop());
            this.gridPath.lineTo(positions[0], this.zoomHelper.getBottom());
            c.drawPath(this.gridPath, this.strokePaint);
        }
        if (dashedline.isVisible()) {
            this.gridPath.reset();
            this.gridPath.moveTo(this.zoomHelper.getLeft(), positions[1]);
            this.gridPath.lineTo(this.zoomHelper.getRight(), positions[1]);
            c.drawPath(this.gridPath, this.strokePaint);
        }
    }
}
