/*
 * Holds the settings a renderer reads for one limit line: the fixed value, line colour, width and
 * dash, and the label's text, style, colour, font, size, offsets and position. Text size and
 * offsets are converted from dp to pixels with ChartUtils when the fields are initialised.
 */
package limitline;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

import chartutil.ChartUtils;

/**
 * 轴上某个数值处的一条横贯图表的限制线, 可带标签
 */
public class AxisLimitLine {

    /** 标签相对限制线的位置 */
    public enum LabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /**
     * The axis value the line marks; final, so it can only be set through the constructor.
     */
    public final float limit;
    /**
     * A public field with no setter; isEnabled only reads it.
     */
    public boolean enabled = true;
    public int lineColor = Color.rgb(237, 91, 91);
    public float lineWidth = 2f;
    public DashPathEffect dashPathEffect = null;
    public String label = "";
    public Paint.Style textStyle = Paint.Style.FILL_AND_STROKE;
    public int textColor = Color.BLACK;
    public Typeface typeface = null;
    public float textSize = ChartUtils.convertDpToPixel(10f);
    public float xOffset = ChartUtils.convertDpToPixel(5f);
    public float yOffset = ChartUtils.convertDpToPixel(5f);
    public LabelPosition labelPosition = LabelPosition.RIGHT_TOP;

    public AxisLimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * 线宽, 单位 dp, 限制在 0.2 到 12 之间
     */
    public void setLineWidth(float width) {
        // The width is clamped in dp before conversion: 20 becomes 12 dp and 0.1 becomes 0.2 dp.
        if (width < 0.2f) width = 0.2f;
        if (width > 12f) width = 12f;
        // Stored in pixels, so getLineWidth returns pixels, not the dp value passed in.
        lineWidth = ChartUtils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public String getLabel() {
        return label;
    }

    public Paint.Style getTextStyle() {
        return textStyle;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public LabelPosition getLabelPosition() {
        return labelPosition;
    }
}
