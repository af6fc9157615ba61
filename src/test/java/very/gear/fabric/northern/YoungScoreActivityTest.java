package very.gear.fabric.northern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import app.MainApplication;
import app.history4.HistoryRecordFragment;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.session.BaseApiClient;
import bus.RxBus;
import hyh.ph.bn.R;
import injury.on.tube.jew.TradeRecordResponse;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * Trade history: the trade tab's "more" page opens the history screen of type 1 (toHistoryActivity), which shows the
 * trade records list, and the list writes the totals of the records the server sent into the screen's summary.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungScoreActivityTest {

    @Test
    public void tradeRecordsShowTheTotalsOfTheRecordsSent() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        ActivityManager.toHistoryActivity(main, 1);
        Intent sent = shadowOf(main).getNextStartedActivity();
        ActivityController<YoungScoreActivity> controller = Robolectric.buildActivity(YoungScoreActivity.class, sent);
        // the list's first load stops (no network service under the hidden name); the screen is up
        StartHarness.run(controller::setup);
        YoungScoreActivity history = controller.get();
        assertEquals(1, history.historyType);
        assertTrue(history.historyFragment instanceof HistoryRecordFragment);
        HistoryRecordFragment records = (HistoryRecordFragment) history.historyFragment;

        // Test-only: the page the records request would have given, parsed with the app's own gson:
        // two records, a loss and a profit, and their totals.
        String page = "{\"data\":{\"totalProfit\":\"-12.5\",\"totalSwap\":\"1.2\",\"totalTradeVolume\":\"3\","
                + "\"data\":[{\"dealId\":\"1\",\"profit\":\"-14.5\"},{\"dealId\":\"2\",\"profit\":\"2\"}]}}";
        records.showSummary(BaseApiClient.gson.fromJson(page, TradeRecordResponse.class));

        assertEquals(View.VISIBLE, history.summaryLayout.getVisibility());
        String profit = history.profitText.getText().toString();
        assertEquals(MainApplication.getAppString(R.string.all_winloss) + "-12.5", profit);
        assertEquals(MainApplication.getAppString(R.string.closs_all_lot) + "3" + MainApplication.getAppString(R.string.order_trade_lot_unit),
                history.lotText.getText().toString());
        assertEquals(MainApplication.getAppString(R.string.all_lixi) + "1.2", history.swapText.getText().toString());
        // The sign test is contains(<hidden: "">), true for every total: profit and swap take the same colour branch.
        assertEquals(colourOf(history.swapText.getText()), colourOf(history.profitText.getText()));
    }

    @Test
    public void failedRequestsEndTheIndicatorAndLoadMoreKeepsTheShownList() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        // the funding records history (type 10); test-only: the screen gets the connected network service under the
        // hidden name NetworkUtils asks for, so its first load (a refresh) is sent; the request fails (its header
        // names are hidden) and the failure comes back on the main looper
        ActivityManager.toHistoryActivity(main, 10);
        ActivityController<YoungScoreActivity> controller =
                Robolectric.buildActivity(YoungScoreActivity.class, shadowOf(main).getNextStartedActivity());
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        controller.setup();
        app.history2.HistoryRecordFragment records = (app.history2.HistoryRecordFragment) controller.get().historyFragment;
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(records.recyclerView.refreshing);

        // Test-only: a full first page (ten records), as the records request would have given
        MediaQueue page = new MediaQueue();
        for (int i = 0; i < 10; i++) {
            page.add(new ParamMap());
        }
        app.history2.HistoryRecordFragment.onRecordsLoaded(records, page);
        assertEquals(View.VISIBLE, records.recyclerView.getVisibility());

        // the list's end is reached: the next page is asked for and its request fails; the shown records stay
        records.recyclerView.loadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, records.recyclerView.getVisibility());
        assertEquals(10, records.adapter.getItemCount());
        assertFalse(records.recyclerView.loadingMore);
    }

    @Test
    public void tradeHistoryAsksForTheNextPageAfterARefresh() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        // the history of type 3 (totals in and out); test-only: the screen gets the connected network service under the hidden name
        // NetworkUtils asks for, so its first load (a refresh) is sent; the request fails (its header names are hidden)
        ActivityManager.toHistoryActivity(main, 3);
        ActivityController<YoungScoreActivity> controller =
                Robolectric.buildActivity(YoungScoreActivity.class, shadowOf(main).getNextStartedActivity());
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        controller.setup();
        history.TradeHistoryFragment records = (history.TradeHistoryFragment) controller.get().historyFragment;
        shadowOf(Looper.getMainLooper()).idle();

        // Test-only: a full first page (ten records), as the records request would have given
        StringBuilder page = new StringBuilder("{\"data\":{\"totalIncome\":\"1\",\"totalExpenditure\":\"2\",\"data\":[{}");
        for (int i = 1; i < 10; i++) {
            page.append(",{}");
        }
        records.handleData(BaseApiClient.gson.fromJson(page + "]}}", injury.roof.accident.amazing.QuarterYellow.class));
        assertEquals(10, records.adapter.getItemCount());

        // the list's end is reached: the second page is asked for
        records.historyList.loadMore();
        assertEquals(2, records.loadMode);
        assertEquals(2, records.page);
    }

    private static int colourOf(CharSequence text) {
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return spans[0].getForegroundColor();
    }
}
