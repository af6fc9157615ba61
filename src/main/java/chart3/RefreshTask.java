/*
 * Background step of a load: it waits 200 ms, clears the fragment's loading flag and calls
 * onUpdateDone. It then posts a UiRefreshTask to the UI thread if the fragment is still attached.
 * An interruption or other exception ends it silently.
 */
package chart3;

import fair.couch.rank.again.ChristianAnalyst;

public class RefreshTask implements Runnable {
    public final KChartFragment fragment;
    public final ChristianAnalyst analyst;
    public final ChristianAnalyst secondAnalyst;

    public RefreshTask(KChartFragment fragment, ChristianAnalyst analyst, ChristianAnalyst secondAnalyst) {
        this.fragment = fragment;
        this.analyst = analyst;
        this.secondAnalyst = secondAnalyst;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
            this.fragment.loading = false;
            this.fragment.onUpdateDone();
            if (this.fragment.getActivity() == null) {
                return;
            } else {
                this.fragment.getActivity().runOnUiThread(new UiRefreshTask(this));
            }
        } catch (Exception ignored) {
        }
    }
}
