/*
 * Finishes a delayed refresh on the UI thread. It hides the loading indicator. Once the product
 * data and the main chart both exist, it applies the product's precision, shows the charts and
 * installs the carried analysts. It then moves the legend past the last record and repositions the
 * arrow and the end label.
 */
package app.orderchart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.crypto.PairDecoder;

import app.settings.AppSettings;

import app.state.RecordStore;

/**
 * 延迟部分的 UI 效应
 */
public class DelayedRefreshUi implements Runnable{
    public final DelayedRefresh refresh;

    public DelayedRefreshUi(DelayedRefresh refresh) {
        this.refresh=refresh;
    }

    @Override
    public void run() {
        // The arrow is shown here only when the store's revision equals 1. Whenever the chart
        // block below runs, relayoutArrow hides the arrow again.
        if (RecordStore.getInstance().revision == 1) {
            refresh.fragment.arrowView.setVisibility(View.VISIBLE);
        }
        refresh.fragment.showLoading(false);
        if (refresh.fragment.klineData != null && refresh.fragment.klineChart != null) {
            refresh.fragment.klineChart.precision = refresh.fragment.klineData.getInt(PairDecoder.decodePair("", ""));
            refresh.fragment.klineChart.setVisibility(View.VISIBLE);
            if (AppSettings.getInstance().getEnabled()) {
                refresh.fragment.viceChart.setVisibility(View.VISIBLE);
            }
            refresh.fragment.updateAnalysts(refresh.analyst, refresh.analyst1);
            refresh.fragment.scrollToPosition(RecordStore.getInstance().attaches.size() + 1);
            refresh.fragment.relayoutArrow();
            RelativeLayout.LayoutParams s1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            s1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin is taken from the chart viewport's right gap, so the end label
            // follows the plotting area's right edge rather than the view's.
            s1.rightMargin=(int) refresh.fragment.klineChart.getViewPortHandler().getRightGap();
            refresh.fragment.endTextView.setLayoutParams(s1);
            refresh.fragment.klineChart.setLoading(false);
        }
    }
}
