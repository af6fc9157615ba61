/*
 * Abstract base for chart renderers that owns the shared paints and leaves the preparation,
 * series, overlay, background and grid passes to subclasses. The constructor passes the zoom
 * helper to ChartRangeStyle, keeps the animation state in model and configures each paint once.
 * Subclasses then reuse these paint instances instead of creating paints while drawing.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.anim.AnimScaleState;
import app.chart.data.ChartDataSet;
import app.chart.range2.ChartRangeStyle;
import app.measure.WeightedCount;
import chart.data.DataPoint;
import chart.viewport.ZoomHelper;
import format.ValueFormatter;
import chartutil.ChartUtils;

/**
 * Abstract renderer for the chart.
 */
public abstract class ChartRenderer extends ChartRangeStyle {

    /**
     * Centered alignment means the x passed to drawLabel is the middle of the label. The default
     * 9dp size is converted to pixels through ChartUtils.
     */
    public Paint textPaint;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint bitmapPaint;

    public AnimScaleState model;

    public ChartRenderer(AnimScaleState animScaleState, ZoomHelper zoom) {

        super(zoom);
        this.model = animScaleState;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint = new Paint(Paint.DITHER_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.rgb(63, 63, 63));
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.textPaint.setTextSize(ChartUtils.dpToPx(9f));

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Outline width of 2 px with a fixed color, shared by every stroke drawn through this
        // paint.
        strokePaint.setStrokeWidth(2f);
        strokePaint.setColor(Color.rgb(255,187,115));
    }

    public void applyTextStyle(ChartDataSet dataSet) {
        textPaint.setTypeface(dataSet.getTypeface());
        textPaint.setTextSize(dataSet.getYMin());
    }

    public abstract void prepare();

    public abstract void drawSeries( Canvas target, DataPoint[] data );

    public abstract void drawOverlay( Canvas target );

    public abstract void drawBackground( Canvas target );

    public abstract void drawGrid( Canvas target );

    public void drawLabel(Canvas target, ValueFormatter formatter, float value, WeightedCount target2, int target3, float target4, float target5, int color) {

        // The color stays on the shared textPaint after this call, so text drawn with it later
        // inherits the last label's color.
        textPaint.setColor(color);
        target.drawText(formatter.format(value), target4, target5, this.textPaint);
    }

    /**
     * Returns the field itself, so changes made by the caller affect later drawing.
     */
    public Paint getStrokePaint() {
        return strokePaint;
    }
}
