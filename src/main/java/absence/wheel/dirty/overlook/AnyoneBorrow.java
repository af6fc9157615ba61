/*
 * An abstract chart view that other code can use through its viewport helper and its data set, and
 * by highlighting given data points on it. Subclasses supply all three.
 */
package absence.wheel.dirty.overlook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.chart.data3.ChartDataSetBase;
import chart.data.DataPoint;
import chart.viewport.ZoomHelper;

/**
 * 图表视图: 可与别的图表同步视口和高亮
 */
public abstract class AnyoneBorrow extends View {

    public AnyoneBorrow(Context context) {
        super(context);
    }

    public AnyoneBorrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnyoneBorrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract ZoomHelper getViewPortHandler();

    public abstract void highlightValues(DataPoint[] highs);

    public abstract ChartDataSetBase getData();
}
