package ui.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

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

import app.session.BaseApiClient;
import blue.analysis.earth.theme.DirectlyManner;
import bus.RxBus;
import injury.transform.advocate.DocumentMeterActivity;
import very.therapy.virtually.properly.CreationAnimalActivity;

/**
 * The coupon records list. The router opens the coupon screen, whose pager makes no page (its tab keys are hidden),
 * so the list is added to the screen as one of its pages would be.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordFragmentTest {

    @Test
    public void theListsEndAsksForTheNextPage() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        // test-only: the screen gets the connected network service under the hidden name NetworkUtils asks for;
        // its first layout stops at the pager's first page, which it doesn't make
        ActivityManager.showCouponManagementActivity(main);
        ActivityController<CreationAnimalActivity> controller =
                Robolectric.buildActivity(CreationAnimalActivity.class, shadowOf(main).getNextStartedActivity());
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        StartHarness.run(controller::setup);
        // the list's first load (a refresh) is sent; the request fails (its header names are hidden) and the
        // failure comes back, behind the screen's next layout, which stops at the same place
        HistoryRecordFragment records = HistoryRecordFragment.newInstance("");
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, records, "records").commitNow();
        new StartHarness().idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Test-only: a full first page (ten coupons), as the records request would have given
        StringBuilder page = new StringBuilder("{\"data\":{\"data\":[{}");
        for (int i = 1; i < 10; i++) {
            page.append(",{}");
        }
        records.handleResult(BaseApiClient.gson.fromJson(page + "]}}", DirectlyManner.class));
        assertEquals(10, records.recordAdapter.getItemCount());

        // the list's end is reached: the second page is asked for, to be added to the first
        records.recyclerView.loadMore();
        assertEquals(2, records.requestMode);
        assertEquals(2, records.currentPage);
    }
}
