/*
 * Static helpers for chart drawing: dp and pixel conversion by the system display density, text
 * measuring with a Paint, rounding to one significant digit, and picking the selected item nearest
 * a pixel y. Several dp converters are aliases that all multiply by density().
 */
package chartutil;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import java.util.List;

import axis.ChartAxis;
import ui.layout.ViewLayoutSpec;

/**
 * 图表工具: dp与像素换算、文字尺寸、坐标轴取整
 */
public final class ChartUtils {

    public static float density() {
        // Reads the system Resources, so the density is the device default rather than that of a
        // particular Context.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * dp转像素
     */
    public static float convertDpToPixel(float dp) {
        return dp * density();
    }

    public static float dpToPixel(float dp) {
        return convertDpToPixel(dp);
    }

    public static float dpToPx(float dp) {
        return convertDpToPixel(dp);
    }

    /**
     * 以dp给出的线宽转成绘制用的像素
     */
    public static float toDp(float dp) {
        return convertDpToPixel(dp);
    }

    public static float normalize(float dp) {
        return convertDpToPixel(dp);
    }

    /**
     * 像素转dp
     */
    public static float computeOffset(float px) {
        // Inverse of convertDpToPixel: 3 px at density 1.5 gives 2 dp.
        return px / density();
    }

    public static int calcTextWidth(Paint paint, String text) {
        // Advance width, truncated to int.
        return (int) paint.measureText(text);
    }

    /**
     * 文字高度
     */
    public static float calcTextSize(Paint paint, String text) {
        Rect bounds = new Rect();
        // Height of the tight box around the glyphs actually in text, so "a" measures shorter than
        // "Ag".
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * 取到第一位有效数字, 例如 0.0234 -> 0.02, 386 -> 400
     */
    public static float roundToNextSignificant(double number) {
        // Zero, NaN and infinities give 0, since log10 would yield no usable exponent for them.
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        // For 386, log10 is about 2.59, ceil 3, pw -2, magnitude 0.01, round(3.86) is 4, result
        // 400; for 0.0234, ceil(-1.63) is -1, pw 2, round(2.34) is 2, result 0.02. The sign
        // survives the rounding step.
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        float magnitude = (float) Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /**
     * 比 d 大的下一个double, 让取整后的末项不被浮点误差漏掉
     */
    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) {
            return d;
        }
        return Math.nextUp(d);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 依附于 axis 的选中项中, 像素纵坐标 (weight) 离 y 最近的距离; 没有时为 Float.MAX_VALUE
     */
    public static float getClosestDistance(List<ViewLayoutSpec> selections, float y, ChartAxis.AxisDependency axis) {
        // Items on another axis are skipped, and when none match the result stays Float.MAX_VALUE.
        float distance = Float.MAX_VALUE;
        for (ViewLayoutSpec s : selections) {
            if (s.owner.getAxisDependency() == axis) {
                distance = Math.min(distance, Math.abs(s.weight - y));
            }
        }
        return distance;
    }

    /**
     * 依附于 axis 的选中项中像素纵坐标离 y 最近的一个; 没有时为 null
     */
    public static ViewLayoutSpec getClosestEntry(List<ViewLayoutSpec> selections, float y, ChartAxis.AxisDependency axis) {
        ViewLayoutSpec closest = null;
        float distance = Float.MAX_VALUE;
        for (ViewLayoutSpec s : selections) {
            // Unlike getClosestDistance, a null axis here matches every item.
            if (axis == null || s.owner.getAxisDependency() == axis) {
                float d = Math.abs(s.weight - y);
                // Strict less-than keeps the first of equally near items.
                if (d < distance) {
                    distance = d;
                    closest = s;
                }
            }
        }
        return closest;
    }
}
