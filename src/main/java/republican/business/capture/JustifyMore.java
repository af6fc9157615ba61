/*
 * A line chart view over SearchList data that installs a LineRenderer in init and releases it when
 * the view leaves the window.
 */
package republican.business.capture;

import android.content.Context;
import android.util.AttributeSet;

import callback.ChartCallback;

import dust.location.TemporaryPan;

import render.LineRenderer;

import search.model.SearchList;

public class JustifyMore extends TemporaryPan<SearchList> implements ChartCallback {




    public JustifyMore(Context context) {
        super(context);

    }

    public JustifyMore(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public JustifyMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void onDetachedFromWindow() {
        if(renderer != null && renderer instanceof LineRenderer)
            ((LineRenderer)renderer).release();

        super.onDetachedFromWindow();
    }

    @Override
    public void init() {
        super.init();

        // Set after super.init(), so this LineRenderer replaces any renderer that call assigned.
        renderer = new LineRenderer(this, animator, viewport);
    }

    @Override
    public void prepareAxis() {
        // After the base axis setup, a zero x range with at least one value is widened to 1 so the
        // axis is not empty.
        super.prepareAxis();

        // keep a non-empty axis range when there are values
        if (xAxis.axisRange == 0f && lineData.getValueCount() > 0)
            xAxis.axisRange = 1f;
    }

    @Override
    public SearchList getLineData() {
        return lineData;
    }
}
