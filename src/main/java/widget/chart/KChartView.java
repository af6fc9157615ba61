package widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import republican.business.rock.ValuableButter;

/**
 * The K chart, as the chart page's layout names it.
 */
public class KChartView extends ValuableButter {

    public KChartView(Context context) {
        super(context);
    }

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
