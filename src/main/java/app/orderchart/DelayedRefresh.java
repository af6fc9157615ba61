/*
 * Runs off the UI thread. It waits 200 ms, clears the fragment's loadingInProgress flag and calls
 * onDataReset. Then, if the fragment still has an activity, it posts a DelayedRefreshUi that
 * carries both analysts onto the UI thread.
 */
package app.orderchart;

import fair.couch.rank.again.ChristianAnalyst;

/**
 * 延迟刷新任务
 */
public class DelayedRefresh implements Runnable {
    public final OrderTopKFragment fragment;
    public final ChristianAnalyst analyst;
    public final ChristianAnalyst analyst1;

    public DelayedRefresh(OrderTopKFragment fragment, ChristianAnalyst analyst, ChristianAnalyst analyst1) {
        this.fragment = fragment;
        this.analyst = analyst;
        this.analyst1 = analyst1;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
            fragment.loadingInProgress = false;
            fragment.onDataReset();
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(new DelayedRefreshUi(this));
        } catch (Exception e) {
        }
    }
}
