/*
 * Renders one y axis. It turns the axis range into label values stored on the ChartAxis, then
 * draws the axis line, horizontal grid lines, the zero line, limit lines and labels at pixel
 * positions from the transformer. computeAxisValues has to run before the draw methods, because
 * they read axis.entries and axis.entryCount. The paints are created once and reconfigured from
 * the axis or limit line on every draw.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import axis.ChartAxis;
import chart.viewport.ZoomHelper;
import chartutil.ChartUtils;
import geo.Point;
import limitline.AxisLimitLine;
import transformer.ChartTransformer;

/**
 * 纵轴渲染器: 算出标签值, 画轴线、网格线、零线、限制线和标签
 */
public class ChartRenderer {

    public final ZoomHelper viewBounds;
    public final ChartAxis axis;
    public final ChartTransformer transformer;

    public final Paint labelPaint;
    public final Paint axisLinePaint;
    public final Paint gridPaint;
    public final Paint zeroLinePaint;
    public final Paint limitLabelPaint;

    /** 设了涨跌颜色时, 标签按高于、低于、等于轴中点 (基准) 分别着色 */
    public boolean colorByBase = false;
    /**
     * Colour for labels above the base, red by default. Setting any of the three colours turns on
     * colorByBase.
     */
    public int primaryColor = Color.RED;
    public int secondaryColor = Color.GREEN;
    public int unchangedColor = Color.GRAY;

    public ChartRenderer(ZoomHelper viewBounds, ChartAxis axis, ChartTransformer transformer) {
        this.viewBounds = viewBounds;
        this.axis = axis;
        this.transformer = transformer;

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(ChartUtils.convertDpToPixel(10f));

        axisLinePaint = new Paint();
        axisLinePaint.setColor(Color.GRAY);
        axisLinePaint.setStrokeWidth(1f);
        axisLinePaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint();
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAlpha(90);

        zeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        zeroLinePaint.setStyle(Paint.Style.STROKE);

        limitLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        limitLabelPaint.setStyle(Paint.Style.STROKE);
    }

    public ChartTransformer getTransformer() {
        return transformer;
    }

    /**
     * 由纵轴的最小最大值算出标签值; 视口放大时只取可见部分的范围
     */
    public void computeAxisValues(float min, float max) {
        // The range is replaced only when the viewport is wider than 10 px and zoomed on y. It
        // then becomes the data values at the top and bottom edges, so the labels cover just the
        // visible part.
        if (viewBounds.getWidth() > 10f && !viewBounds.isScaleYAtMin()) {
            Point top = transformer.pixelToValue(viewBounds.getLeft(), viewBounds.getTop());
            Point bottom = transformer.pixelToValue(viewBounds.getLeft(), viewBounds.getBottom());
            // On a reversed axis the smaller value is at the top, so the two edges swap roles.
            if (!axis.isReversed()) {
                min = (float) bottom.y;
                max = (float) top.y;
            } else {
                min = (float) top.y;
                max = (float) bottom.y;
            }
        }
        setAxisValues(min, max);
    }

    /**
     * 在 [min, max] 内取 axis.labelCount 个左右的标签值: 强制个数时等分, 否则取整到有效数字的间隔上
     */
    public void setAxisValues(float min, float max) {
        int labelCount = axis.labelCount;
        double range = Math.abs(max - min);

        // Asking for no labels, or giving a zero or infinite range, leaves the axis with no
        // entries.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            axis.entries = new float[0];
            axis.entryCount = 0;
            return;
        }

        // A leading digit above 5 pushes the step to the next power of ten. For example, with
        // magnitude 1, an interval of 7 gives 7 > 5, so the step becomes 10.
        double interval = ChartUtils.roundToNextSignificant(range / labelCount);
        double magnitude = ChartUtils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }

        if (axis.forceLabels) {
            // Forced labels start at min and advance by range / (labelCount - 1). For example, 0
            // to 100 with 5 labels gives 0, 25, 50, 75, 100.
            float step = (float) range / (labelCount - 1);
            axis.entryCount = labelCount;
            axis.entries = new float[labelCount];
            float v = min;
            for (int i = 0; i < labelCount; i++) {
                axis.entries[i] = v;
                v += step;
            }
            interval = step;
        } else {
            // Labels sit on multiples of the interval: first is min rounded up to a multiple, and
            // last is max rounded down, passed through ChartUtils.nextUp before the count loop
            // compares against it. For example, min 3, max 47 and interval 10 give 10, 20, 30, 40.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            double last = interval == 0.0 ? 0.0 : ChartUtils.nextUp(Math.floor(max / interval) * interval);

            int n = 0;
            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) n++;
            }
            axis.entryCount = n;
            axis.entries = new float[n];
            double f = first;
            for (int i = 0; i < n; i++, f += interval) {
                if (f == 0.0) f = 0.0; // -0.0 画成 0
                axis.entries[i] = (float) f;
            }
        }

        // Decimal places follow the step. Steps below 1 get just enough digits: 0.25 gives
        // ceil(0.602) = 1 and 0.05 gives 2. Steps of 1 or more get none.
        axis.decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /**
     * 标签画在左右哪一侧、内侧还是外侧
     */
    public void drawAxisLabels(Canvas c) {
        if (!axis.isEnabled() || !axis.isDrawLabels()) return;

        // Only y is set in each {x, y} pair, because labels are drawn at one fixed x.
        float[] positions = new float[axis.entryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = axis.entries[i / 2];
        }
        transformer.pointValuesToPixel(positions);

        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setColor(axis.getTextColor());

        float xoffset = ChartUtils.convertDpToPixel(5f);
        // The text height of "A" divided by 2.5, plus the axis label offset, is added to each y to
        // place the text relative to its value's line.
        float yoffset = ChartUtils.calcTextSize(labelPaint, "A") / 2.5f + axis.getLabelOffset();
        boolean outside = axis.getLabelPosition() == ChartAxis.LabelPosition.OUTSIDE_CHART;
        float xPos;
        // Left-axis labels sit at the left edge and right-axis labels at the right edge, 5 dp
        // away. Outside the chart they extend away from the plot; inside, they extend into it.
        if (axis.getDependency() == ChartAxis.AxisDependency.LEFT) {
            labelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            xPos = outside ? viewBounds.getLeft() - xoffset : viewBounds.getLeft() + xoffset;
        } else {
            labelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            xPos = outside ? viewBounds.getRight() + xoffset : viewBounds.getRight() - xoffset;
        }
        drawLabels(c, xPos, positions, yoffset);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        colorByBase = true;
    }

    public void setSecondaryColor(int color) {
        secondaryColor = color;
        colorByBase = true;
    }

    public void setUnchangedColor(int color) {
        unchangedColor = color;
        colorByBase = true;
    }

    /**
     * 标签值的颜色: 高于轴中点为涨, 低于为跌, 与中点相差不到范围的万分之一为平
     */
    public int labelColor(float value) {
        // For example, with minimum 90 and axisRange 20, the base is 100 and the tolerance 0.002.
        // So 100.001 is unchanged, 101 gets the primary colour and 99 the secondary colour.
        float base = axis.getAxisMinimum() + axis.axisRange / 2f;
        if (Math.abs(value - base) <= axis.axisRange * 1e-4f) return unchangedColor;
        return value > base ? primaryColor : secondaryColor;
    }

    /**
     * 在横坐标 fixedPosition 处逐个画出标签, positions 为 {x, y, ...} 像素
     */
    public void drawLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < axis.entryCount; i++) {
            // With the last label turned off, the loop stops before the final entry.
            if (!axis.isDrawLastLabel() && i >= axis.entryCount - 1) return;
            // Each label gets its own colour only when colouring by base; otherwise the paint's
            // current colour applies to all labels.
            if (colorByBase) labelPaint.setColor(labelColor(axis.entries[i]));
            c.drawText(axis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
        }
    }

    public void drawAxisLine(Canvas c) {
        if (!axis.isEnabled() || !axis.isDrawAxisLine()) return;

        axisLinePaint.setColor(axis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(axis.getAxisLineWidth());
        float x = axis.getDependency() == ChartAxis.AxisDependency.LEFT ? viewBounds.getLeft() : viewBounds.getRight();
        c.drawLine(x, viewBounds.getTop(), x, viewBounds.getBottom(), axisLinePaint);
    }

    /**
     * 每个标签值处一条横向网格线, 以及数值 0 处的零线
     */
    public void drawGridLines(Canvas c) {
        if (!axis.isEnabled()) return;

        float[] position = new float[2];
        if (axis.isDrawGridLines()) {
            gridPaint.setColor(axis.getGridColor());
            gridPaint.setStrokeWidth(axis.getGridLineWidth());
            gridPaint.setPathEffect(axis.getGridDashPathEffect());
            Path path = new Path();
            for (int i = 0; i < axis.entryCount; i++) {
                position[1] = axis.entries[i];
                // position is reused across lines. Only its converted y is read, because each line
                // spans the full viewport width.
                transformer.pointValuesToPixel(position);
                path.moveTo(viewBounds.getLeft(), position[1]);
                path.lineTo(viewBounds.getRight(), position[1]);
                c.drawPath(path, gridPaint);
                // The path is reset after each draw, so the next grid line is not stroked together
                // with the earlier ones.
                path.reset();
            }
        }

        if (axis.isDrawZeroLine()) {
            // Both values are reset, because the grid loop left pixel values in the array.
            position[0] = 0f;
            position[1] = 0f;
            transformer.pointValuesToPixel(position);
            drawZeroLine(c, viewBounds.getLeft(), viewBounds.getRight(), position[1], position[1]);
        }
    }

    /**
     * 从 (x1, y1) 到 (x2, y2) 画零线
     */
    public void drawZeroLine(Canvas c, float x1, float x2, float y1, float y2) {
        zeroLinePaint.setColor(axis.zeroLineColor);
        zeroLinePaint.setStrokeWidth(axis.getGridLineWidth());
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        c.drawPath(path, zeroLinePaint);
    }

    /**
     * 每条启用的限制线画一条横线, 有标签时在线的上方画出
     */
    public void drawLimitLines(Canvas c) {
        List<AxisLimitLine> limitLines = axis.getLimitLines();
        if (limitLines == null || limitLines.isEmpty()) return;

        float[] pts = new float[2];
        Path line = new Path();
        for (AxisLimitLine l : limitLines) {
            if (!l.isEnabled()) continue;

            pts[1] = l.getLimit();
            transformer.pointValuesToPixel(pts);

            // Style, colour, width and dash are set again for each line, because the label branch
            // below changes them.
            limitLabelPaint.setStyle(Paint.Style.STROKE);
            limitLabelPaint.setColor(l.getLineColor());
            limitLabelPaint.setStrokeWidth(l.getLineWidth());
            limitLabelPaint.setPathEffect(l.getDashPathEffect());

            line.moveTo(viewBounds.getLeft(), pts[1]);
            line.lineTo(viewBounds.getRight(), pts[1]);
            c.drawPath(line, limitLabelPaint);
            line.reset();

            String label = l.getLabel();
            if (label != null && !label.isEmpty()) {
                limitLabelPaint.setStyle(l.getTextStyle());
                limitLabelPaint.setPathEffect(null);
                limitLabelPaint.setColor(l.getTextColor());
                limitLabelPaint.setTypeface(l.getTypeface());
                limitLabelPaint.setStrokeWidth(0.5f);
                limitLabelPaint.setTextSize(l.getTextSize());
                limitLabelPaint.setTextAlign(Paint.Align.RIGHT);
                // The label is right-aligned at the right edge minus the x offset, and raised by
                // the y offset plus the line width so it sits above the line.
                c.drawText(label, viewBounds.getRight() - l.getXOffset(), pts[1] - l.getYOffset() - l.getLineWidth(), limitLabelPaint);
            }
        }
    }
}
