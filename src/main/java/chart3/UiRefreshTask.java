/*
 * UI-thread half of RefreshTask: it stops the spinner, reveals the charts that applyFullData hid,
 * and refreshes the names, titles, arrow and end-label layout from the stored analysts.
 */
package chart3;

import android.view.View;
import android.widget.RelativeLayout;

import app.settings.AppSettings;
import app.state.RecordStore;

import app.crypto.PairDecoder;

public class UiRefreshTask implements Runnable {
    public final RefreshTask refreshTask;

    public UiRefreshTask(RefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        // A store revision of 1 shows the arrow right away.
        if (RecordStore.getInstance().revision == 1) {
            this.refreshTask.fragment.arrowView.setVisibility(View.VISIBLE);
        }
        this.refreshTask.fragment.setActivityLoading(false);
        // The spinner is stopped even when tick data or the main chart is missing.
        if ((this.refreshTask.fragment.tickData == null) || (this.refreshTask.fragment.mainChart == null))
            return;
        this.refreshTask.fragment.mainChart.precision = this.refreshTask.fragment.tickData.getInt(PairDecoder.decodePair("", ""));
        this.refreshTask.fragment.mainChart.setVisibility(View.VISIBLE);
        if (AppSettings.getInstance().getEnabled())
            this.refreshTask.fragment.secondChart.setVisibility(View.VISIBLE);

        KChartFragment.applyStockNames(this.refreshTask.fragment, this.refreshTask.analyst, this.refreshTask.secondAnalyst);
        this.refreshTask.fragment.refreshIndex(RecordStore.getInstance().attaches.size() + 1);
        KChartFragment.relayoutArrow(this.refreshTask.fragment);

        // The end label is right-aligned, with a margin equal to the chart's right gap.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = (int) this.refreshTask.fragment.mainChart.getViewPortHandler().getRightGap();
        this.refreshTask.fragment.endText.setLayoutParams(params);
        this.refreshTask.fragment.mainChart.setLoading(false);
    }
}
