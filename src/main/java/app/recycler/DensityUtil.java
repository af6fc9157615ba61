/*
 * Converts dp and sp to whole pixels using the display's density or scaledDensity; dp2px, dpToPx,
 * dp, spToPx and sp are aliases.
 */
package app.recycler;

import android.content.Context;

/**
 * dp/sp 与像素的换算
 */
public class DensityUtil {

    /**
     * dp转px, 四舍五入
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, giving 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * sp转px, 随系统字体缩放
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int sp(Context context, float sp) {
        return sp2px(context, sp);
    }
}
