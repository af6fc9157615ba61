package app.chart.config;

import android.graphics.DashPathEffect;

public interface ChartConfig extends h7.a_2<yd.a_2> {

    boolean isVisible();

    int getColor(int index);

    int getColor();

    l7.a_2 getValueResolver();

    float getCircleRadius();

    @Deprecated
    boolean isDrawValues();

    boolean isDrawFilled();

    float getLineWidth();

    float getFillAlpha();

    DashPathEffect getDashPathEffect();

    z5.a_2.a_3 getFillFormatter();

    boolean isHighlightEnabled();
}
