/*
 * Builds a chart callback by handing the view, cast to TeaWander, and the context to
 * ChartPresenter.create.
 */
package chartfactory;

import android.content.Context;

import app.chart11.ChartPresenter;
import chart.view.ChartView;
import fair.terrorist.abuse.sigh.TeaWander;
import listener.ChartListener;

/**
 * 为分时图视图建立它的图表回调
 */
public class ChartListenerFactory {

    public static ChartListener create(ChartView view, Context context) {
        // The cast throws ClassCastException for any view that is not a TeaWander.
        return ChartPresenter.create((TeaWander) view, context);
    }
}
