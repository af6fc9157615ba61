/*
 * X-axis renderer that draws the labels held in values, the axis line and vertical grid lines.
 * computeLabelModulus sets the stride labelModulus from the widest label and the pixel width each
 * entry gets. renderAxisLabels and renderAxisLine walk values with that stride and map each index
 * to pixels through chartTransformer. Labels are kept only where
 * viewPortHandler.isAtHorizontalLimit passes, and grid lines only between the content area's left
 * and right edges. Text must be measured with the axis style applied, which getLabelHeight and
 * computeLabelModulus do through applyLabelStyle.
 */
package renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import axis.AxisStyle;
import chart.viewport.ZoomHelper;
import chartutil.ChartUtils;
import transformer.ChartTransformer;

/**
 * 横轴渲染器: 横轴标签取自数据的横轴标签 values, 可见范围内每隔 labelModulus 个画一个, 并在这些位置画竖向网格线
 */
public class BaseAxisRenderer {

    public final ZoomHelper viewPortHandler;
    public final AxisStyle xAxis;
    public final ChartTransformer chartTransformer;

    public final Paint labelPaint;
    public final Paint gridPaint;
    public final Paint axisLinePaint;

    /**
     * Holds one label per x index, and null entries are skipped both when measuring and when
     * drawing.
     */
    public List<String> values = new ArrayList<>();
    /**
     * Only every labelModulus-th index gets a label and a grid line. The value stays at least 1 so
     * that both loops always advance.
     */
    public int labelModulus = 1;

    public BaseAxisRenderer(ZoomHelper viewPortHandler, AxisStyle xAxis, ChartTransformer chartTransformer) {
        this.viewPortHandler = viewPortHandler;
        this.xAxis = xAxis;
        this.chartTransformer = chartTransformer;

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint();
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);

        axisLinePaint = new Paint();
        axisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 按横轴的字体、字号和颜色设好标签画笔
     */
    public void applyLabelStyle() {
        labelPaint.setTypeface(xAxis.typeface);
        labelPaint.setTextSize(xAxis.textSize);
        labelPaint.setColor(xAxis.textColor);
    }

    /**
     * 标签行的高度, 图表据此在上方或下方留出位置
     */
    public float getLabelHeight() {
        applyLabelStyle();
        return ChartUtils.calcTextSize(labelPaint, "Q");
    }

    /**
     * 最长标签的宽度加上左右留白, 算出相邻标签之间隔几个才不重叠
     */
    public void computeLabelModulus(float scaleX) {
        applyLabelStyle();
        int widest = 0;
        for (String v : values) {
            if (v != null) widest = Math.max(widest, ChartUtils.calcTextWidth(labelPaint, v));
        }
        // A 4dp gap is added so that neighbouring labels do not touch.
        float space = ChartUtils.convertDpToPixel(4f);
        // This is the pixel width per entry at the current zoom, so a 1000-pixel view at scaleX 2
        // with 50 labels gives 40.
        float perEntry = values.isEmpty() ? 0f : viewPortHandler.getWidth() * scaleX / values.size();
        // With a widest label of 60 and a gap of 4 pixels, ceil(64 / 40) = 2, so every second
        // label is drawn. Empty values or zero width fall back to 1.
        labelModulus = perEntry <= 0f ? 1 : Math.max(1, (int) Math.ceil((widest + space) / perEntry));
    }

    /**
     * 在纵坐标 pos 处画出可见的标签; anchor.y 为 0 时标签在 pos 之下, 为 1 时在其上
     */
    public void renderAxisLabels(Canvas c, float pos, PointF anchor) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabels()) return;
        // The label height is measured with whatever style labelPaint already carries, so
        // applyLabelStyle must have run before this.
        float height = ChartUtils.calcTextSize(labelPaint, "Q");
        // Text is drawn from its baseline, so a label placed below pos is pushed down by one text
        // height, while a label above pos rests on pos.
        float baseline = anchor.y == 0f ? pos + height : pos;
        float[] position = new float[2];
        for (int i = 0; i < values.size(); i += labelModulus) {
            // Only the x of the reused pair is set, and pointValuesToPixel is read back from
            // position[0] as the pixel x.
            position[0] = i;
            chartTransformer.pointValuesToPixel(position);
            if (viewPortHandler.isAtHorizontalLimit(position[0]) && values.get(i) != null) {
                c.drawText(values.get(i), position[0], baseline, labelPaint);
            }
        }
    }

    /**
     * 轴线画在内容区的上边或下边, 网格线画在有标签的位置
     */
    public void renderAxisLine(Canvas c) {
        if (!xAxis.isEnabled()) return;

        if (xAxis.drawAxisLine) {
            axisLinePaint.setColor(xAxis.axisLineColor);
            axisLinePaint.setStrokeWidth(xAxis.axisLineWidth);
            // The axis line goes on the content area's top edge for TOP and on its bottom edge for
            // every other position.
            float y = xAxis.position == xaxis.XAxis.XAxisPosition.TOP ? viewPortHandler.getTop() : viewPortHandler.getBottom();
            c.drawLine(viewPortHandler.getLeft(), y, viewPortHandler.getRight(), y, axisLinePaint);
        }

        if (xAxis.isDrawGridLinesEnabled()) {
            gridPaint.setColor(xAxis.getGridColor());
            gridPaint.setStrokeWidth(xAxis.getGridLineWidth());
            gridPaint.setPathEffect(xAxis.getGridDashPathEffect());
            float[] position = new float[2];
            Path path = new Path();
            for (int i = 0; i < values.size(); i += labelModulus) {
                position[0] = i;
                chartTransformer.pointValuesToPixel(position);
                if (position[0] >= viewPortHandler.getLeft() && position[0] <= viewPortHandler.getRight()) {
                    path.moveTo(position[0], viewPortHandler.getBottom());
                    path.lineTo(position[0], viewPortHandler.getTop());
                    c.drawPath(path, gridPaint);
                    // The path is reset after each line so that the next drawPath does not repaint
                    // earlier lines.
                    path.reset();
                }
            }
        }
    }
}
