package community2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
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

import java.util.ArrayList;
import java.util.List;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.ReportCallback;
import app.params.ParamMap;
import app.queue.MediaQueue;
import click.ClickGuard;
import hyh.ph.bn.R;
import injury.roof.administration.baby.PermissionBrickActivity;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * The deposit orders list (its host, the deposit list screen, makes no page: its tab keys are hidden), hosted in the
 * router's plain web page as the pay page is. No server: the list's requests are held by the test, and the rows are
 * not drawn (the layout pass stops in a row's binding, where the order's time is read under the hidden key).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    @Test
    public void cancellingAfterASecondPageEmptiesTheList() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showWebActivity(main, "http://127.0.0.1/page");
        Intent sent = shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences();
        // test-only: the screen gets the connected network service under the hidden name NetworkUtils asks for
        ActivityController<PermissionBrickActivity> controller = Robolectric.buildActivity(PermissionBrickActivity.class, sent);
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        PermissionBrickActivity host = controller.setup().get();
        CommunityFragment list = CommunityFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, "list").commitNow();
        List<ReportCallback> pages = new ArrayList<>();
        list.dataSource = new AccountApi(host) {
            @Override
            public void queryRecords(Context activity, int page, ReportCallback callback) {
                pages.add(callback);
            }

            @Override
            public void fetchRealNameInfo(Context activity, ReportCallback callback) {
                callback.onSuccess("{}");
            }
        };

        // the first page (ten orders); the list's end is reached and the second page (ten more) comes
        list.applyData(orders());
        list.listView.loadMore();
        assertEquals(1, pages.size());
        list.applyData(orders());
        assertEquals(20, list.adapter.getItemCount());

        // the user cancels the orders; the server says done. Its tip would stop where every PopupToast does (its
        // inflater under a hidden name); test-only: the same tip was just let through, so it is not made again
        ClickGuard.lastKey = MainApplication.getAppString(R.string.depo_depo_cancel_suc);
        ClickGuard.lastKeyTime = SystemClock.elapsedRealtime();
        list.cancelOrder();
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.emptyTitleLayout.getVisibility());
        list.adapter.release();
    }

    private static MediaQueue orders() {
        MediaQueue orders = new MediaQueue();
        for (int i = 0; i < 10; i++) {
            orders.add(new ParamMap());
        }
        return orders;
    }
}
