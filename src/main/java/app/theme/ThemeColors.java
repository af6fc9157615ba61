/*
 * Holds a set of chart and UI color values in one lazily created shared instance. The default and
 * inverted setups read the same color resources for every field except the primary and secondary
 * chart colors, which they assign the rise and fall colors in opposite order. Each setup also
 * records which of the two was applied in the inverted flag. applyTheme chooses between the two.
 */
package app.theme;

import android.app.Activity;
import android.content.res.Resources;

import hyh.ph.bn.R;

public class ThemeColors {

    public int backgroundColor;
    public int textColor;
    public int lineColor;
    public int cursorTextColor;
    public int timeLineColor;
    public int timeShadowColor;
    public int avgLineColor;

    public int riseColor;
    public int fallColor;
    public int unchangedColor;

    public int chartCursorColor;
    public int chartPriceColor;

    public int chartLine8Color;

    public int chartPrimaryColor;
    public int chartSecondaryColor;
    public int chartUnchangedColor;

    /**
     * Starts true even though no colors are loaded until one of the apply methods runs.
     */
    public boolean inverted = true;

    public static ThemeColors instance = null;
    /**
     * Creates the instance on first call, with no locking.
     */
    public static ThemeColors getInstance(){
        if(instance == null){
            instance = new ThemeColors();
        }
        return instance;
    }

    /**
     * Resources.getColor(int) is the older form without a theme argument, so colors resolve from
     * resources alone.
     */
    public void applyDefaultTheme(Activity activity){
        Resources res = activity.getResources();

        this.backgroundColor = res.getColor(R.color.color_bg);
        this.textColor = res.getColor(R.color.color_text);
        this.lineColor = res.getColor(R.color.color_line);
        this.cursorTextColor = res.getColor(R.color.color_cursor_text);
        this.timeLineColor = res.getColor(R.color.color_time_line);
        this.timeShadowColor = res.getColor(R.color.color_time_shadow);
        this.avgLineColor = res.getColor(R.color.color_avg_line);

        this.riseColor = res.getColor(R.color.color_chart_rise);
        this.fallColor = res.getColor(R.color.color_chart_fall);
        this.unchangedColor = res.getColor(R.color.color_chart_unchang);

        this.chartCursorColor = res.getColor(R.color.color_chart_cursor);
        this.chartPriceColor = res.getColor(R.color.color_chart_price);

        this.chartLine8Color = res.getColor(R.color.color_chart_line_8);

        // Default order: primary takes the fall color and secondary the rise color.
        this.chartPrimaryColor = res.getColor(R.color.color_chart_fall);
        this.chartSecondaryColor = res.getColor(R.color.color_chart_rise);
        this.chartUnchangedColor = res.getColor(R.color.color_chart_unchang);

        // Records that the default order is active.
        this.inverted = false;

    }

    /**
     * Loads the same resources as applyDefaultTheme; only the primary and secondary assignments
     * and the flag differ.
     */
    public void applyInvertedTheme(Activity activity){
        Resources res = activity.getResources();

        this.backgroundColor = res.getColor(R.color.color_bg);
        this.textColor = res.getColor(R.color.color_text);
        this.lineColor = res.getColor(R.color.color_line);
        this.cursorTextColor = res.getColor(R.color.color_cursor_text);
        this.timeLineColor = res.getColor(R.color.color_time_line);
        this.timeShadowColor = res.getColor(R.color.color_time_shadow);
        this.avgLineColor = res.getColor(R.color.color_avg_line);

        this.riseColor = res.getColor(R.color.color_chart_rise);
        this.fallColor = res.getColor(R.color.color_chart_fall);
        this.unchangedColor = res.getColor(R.color.color_chart_unchang);

        this.chartCursorColor = res.getColor(R.color.color_chart_cursor);
        this.chartPriceColor = res.getColor(R.color.color_chart_price);

        this.chartLine8Color = res.getColor(R.color.color_chart_line_8);

        // Inverted order: primary takes the rise color and secondary the fall color.
        this.chartPrimaryColor = res.getColor(R.color.color_chart_rise);
        this.chartSecondaryColor = res.getColor(R.color.color_chart_fall);
        this.chartUnchangedColor = res.getColor(R.color.color_chart_unchang);

        this.inverted = true;

    }

    /**
     * Applies to the shared instance rather than to the receiver, so getInstance must have run
     * first; true selects the inverted setup.
     */
    public void applyTheme(boolean shouldHide, Activity activity){
        if(shouldHide){
            instance.applyInvertedTheme(activity);
        }else{
            instance.applyDefaultTheme(activity);
        }
    }




}
