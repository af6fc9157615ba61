/*
 * Computes and draws the value axis of a radar chart. computeAxisValues fills the axis's entries,
 * centeredEntries, entryCount, decimals and its minimum, maximum and range. The two render methods
 * read those fields and the chart's center, factor and rotation angle to place the labels and
 * limit-line polygons. Entries must therefore be computed before drawing. The render methods
 * borrow ChartPoint instances from a pool and return them afterwards.
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;

import app.chart.components.AxisBase;
import app.chart.components.LimitLine;
import app.chart.components.YAxis;
import app.chart.utils.ChartPoint;
import chartutil.ChartUtils;
import app.chart.utils.ViewPortHandler;

import java.util.List;

public class RadarYAxisRenderer extends YAxisRenderer {
    public RadarChart radarChart;
    public Path path = new Path();

    public RadarYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, RadarChart radarChart) {
        // Passes null as the third constructor argument; the radar chart itself supplies center,
        // factor and angles.
        super(viewPortHandler, yAxis, null);
        this.radarChart = radarChart;
    }

    @Override
    public void computeAxisValues(float min, float max) {
        int labelCount = this.axis.getLabelCount();
        double range = (double) Math.abs(max - min);
        // With no labels, an empty span or an infinite span, the axis is left with zero entries,
        // and the method returns before any minimum or maximum is set.
        if (labelCount == 0 || range <= 0.0d || Double.isInfinite(range)) {
            AxisBase axisBase = this.axis;
            axisBase.entries = new float[0];
            axisBase.centeredEntries = new float[0];
            axisBase.entryCount = 0;
            return;
        }
        double rawInterval = range / ((double) labelCount);
        double interval = (double) ChartUtils.roundToNextSignificant(rawInterval);
        if (this.axis.isGranularityEnabled() && interval < ((double) this.axis.getGranularity())) {
            interval = (double) this.axis.getGranularity();
        }
        // Takes the power of ten at or below the interval. For an interval of 70 the magnitude is
        // 10, and 7 > 5, so the interval becomes 100.
        double intervalMagnitude = (double) ChartUtils.roundToNextSignificant(Math.pow(10.0d, (double) ((int) Math.log10(interval))));
        if (((int) (interval / intervalMagnitude)) > 5) {
            interval = Math.floor(10.0d * intervalMagnitude);
        }
        boolean centeringEnabled = this.axis.isCenterAxisLabelsEnabled();
        if (this.axis.isForceLabelsEnabled()) {
            float first = min;
            // Forced labels divide the span evenly: min 0, max 100 and 5 labels give a step of 25
            // and entries 0, 25, 50, 75, 100.
            float span = (float) range / (labelCount - 1);
            AxisBase axisBase = this.axis;
            axisBase.entryCount = labelCount;
            if (axisBase.entries.length < labelCount) {
                axisBase.entries = new float[labelCount];
            }
            float v = first;
            for (int i = 0; i < labelCount; i++) {
                this.axis.entries[i] = v;
                v += span;
            }
        } else {
            // Snaps the first entry up to a multiple of the interval; centering moves it one
            // interval lower.
            double first = interval == 0.0d ? 0.0d : Math.ceil((double) min / interval) * interval;
            if (centeringEnabled) {
                first -= interval;
            }
            // The last entry is nudged up by nextUp so a maximum lying exactly on a multiple is
            // still counted despite rounding.
            double last = interval == 0.0d ? 0.0d : ChartUtils.nextUp(Math.floor((double) max / interval) * interval);
            // The centered layout needs one extra entry in front
            int entryCount = centeringEnabled ? 1 : 0;
            if (interval != 0.0d) {
                double value = first;
                while (true) {
                    double current = value;
                    if (current > last) {
                        break;
                    }
                    entryCount++;
                    value = current + interval;
                }
            }
            // One entry more than fits between first and last is kept. With min 0, max 100 and
            // interval 20, the count is 6 (0 to 100), so 7 entries run from 0 to 120 and the axis
            // maximum becomes 120.
            labelCount = entryCount + 1;
            AxisBase axisBase = this.axis;
            axisBase.entryCount = labelCount;
            if (axisBase.entries.length < labelCount) {
                axisBase.entries = new float[labelCount];
            }
            double value = first;
            for (int i = 0; i < labelCount; i++) {
                // Comparing with 0.0 is also true for -0.0, so a negative zero is stored as plain
                // 0.
                if (value == 0.0d) {
                    value = 0.0d;
                }
                this.axis.entries[i] = (float) value;
                value += interval;
            }
        }
        // The digit count follows from the interval: 0.25 gives ceil(0.60) = 1 and 0.05 gives
        // ceil(1.30) = 2. This uses the interval even when labels were forced.
        if (interval < 1.0d) {
            this.axis.decimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            this.axis.decimals = 0;
        }
        if (centeringEnabled) {
            AxisBase axisBase = this.axis;
            if (axisBase.centeredEntries.length < labelCount) {
                axisBase.centeredEntries = new float[labelCount];
            }
            float[] entries = axisBase.entries;
            // Half the gap between the first two entries; this needs at least two entries.
            float offset = (entries[1] - entries[0]) / 2.0f;
            for (int i = 0; i < labelCount; i++) {
                this.axis.centeredEntries[i] = this.axis.entries[i] + offset;
            }
        }
        AxisBase axisBase = this.axis;
        float[] entries = axisBase.entries;
        // The radar's own axis limits come from the first and last computed entries rather than
        // from min and max.
        float minimum = entries[0];
        axisBase.axisMinimum = minimum;
        axisBase.axisMaximum = entries[labelCount + -1];
        axisBase.axisRange = Math.abs(axisBase.axisMaximum - minimum);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (this.yAxis.isEnabled() && this.yAxis.isDrawLabelsEnabled()) {
            this.axisLabelPaint.setTypeface(this.yAxis.getTypeface());
            this.axisLabelPaint.setTextSize(this.yAxis.getTextSize());
            this.axisLabelPaint.setColor(this.yAxis.getTextColor());
            ChartPoint center = this.radarChart.getCenterOffsets();
            ChartPoint pOut = ChartPoint.getInstance(0.0f, 0.0f);
            float factor = this.radarChart.getFactor();
            // Skips the bottom entry or the top entry when their drawing is turned off.
            int from = !this.yAxis.isDrawBottomYLabelEntryEnabled() ? 1 : 0;
            int to = this.yAxis.isDrawTopYLabelEntryEnabled() ? this.yAxis.entryCount : this.yAxis.entryCount - 1;
            for (int j = from; j < to; j++) {
                // Each label sits along the rotation angle at a radius of (entry - axisMinimum)
                // times the chart factor, drawn 10 pixels to the right of that point.
                ChartUtils.getPosition(center, (this.yAxis.entries[j] - this.yAxis.axisMinimum) * factor, this.radarChart.getRotationAngle(), pOut);
                c.drawText(this.yAxis.getFormattedLabel(j), pOut.x + 10.0f, pOut.y, this.axisLabelPaint);
            }
            ChartPoint.recycleInstance(center);
            ChartPoint.recycleInstance(pOut);
        }
    }

    @Override
    public void renderLimitLines(Canvas c) {
        List<LimitLine> items = this.yAxis.getLimitLines();
        if (items != null) {
            // Each enabled limit line becomes a closed polygon with one vertex per entry of the
            // largest data set, spaced by the slice angle.
            float sliceangle = this.radarChart.getSliceAngle();
            float factor = this.radarChart.getFactor();
            ChartPoint center = this.radarChart.getCenterOffsets();
            ChartPoint pOut = ChartPoint.getInstance(0.0f, 0.0f);
            for (int j = 0; j < items.size(); j++) {
                LimitLine set = items.get(j);
                if (set.isEnabled()) {
                    this.limitLinePaint.setColor(set.getLineColor());
                    this.limitLinePaint.setPathEffect(set.getDashPathEffect());
                    this.limitLinePaint.setStrokeWidth(set.getLineWidth());
                    // The radius is measured from the chart's Y minimum, the same scale the data
                    // uses.
                    float r = (set.getLimit() - this.radarChart.getYChartMin()) * factor;
                    Path surface = this.path;
                    // The shared path is reset for each line so that polygons from earlier lines
                    // are not drawn again.
                    surface.reset();
                    for (int k = 0; k < this.radarChart.getData().getMaxEntryCountSet().getEntryCount(); k++) {
                        ChartUtils.getPosition(center, r, (((float) k) * sliceangle) + this.radarChart.getRotationAngle(), pOut);
                        if (k == 0) {
                            surface.moveTo(pOut.x, pOut.y);
                        } else {
                            surface.lineTo(pOut.x, pOut.y);
                        }
                    }
                    surface.close();
                    c.drawPath(surface, this.limitLinePaint);
                }
            }
            ChartPoint.recycleInstance(center);
            ChartPoint.recycleInstance(pOut);
        }
    }
}
