package ui.module.market.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import okhttp3.Call;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import app.activity.ActivityTaskUtils;
import app.chart.community.CommunityChartFragment;
import app.config.ApiClient;
import app.config.ReportCallback;
import app.json.JsonUtils;
import app.product.ProductManager;
import blue.capture.toy.eight.AthleticRedActivity;
import injury.transform.advocate.DocumentMeterActivity;
import ui.chart.ChartFragment;

/**
 * The chart page opened from a quote row; its data tab's index panel (ChartIndexView) shows for a product of
 * type 6 and, with the index series, lists each point and hands the series to its line view (PepperEstablish).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartIndexViewTest {

    @After
    public void logOut() {
        // the products stay in the app's singleton across tests; release them as the logout does
        ProductManager.getInstance().release();
    }

    @Test
    public void chartDataTabShowsTheIndexSeries() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // test-only: fresh prefs after the main tabs' Boolean under the hidden key
        StartHarness.freshPreferences();

        // Opened as a quote row does, before any product is in (with one, its price bar stops at
        // Color.parseColor("")), and not laid out: every tab's symbol is hidden (""), so its pager is handed the
        // one cached tab twice.
        ActivityManager.showChartActivity(main, 0, 6, 0, null);
        Intent sent = shadowOf(main).getNextStartedActivity();
        AthleticRedActivity chart =
                Robolectric.buildActivity(AthleticRedActivity.class, sent).create().start().resume().get();
        // Behind the stops (test-only): the products go to the store the app's engine callback fills (without
        // that callback's sticky event under "", of another type than other pages read there); the page picks its tab
        // fragments by hidden names, so the data tab is hosted as getFragment makes it; a product switch
        // (onQuoteSelected) stops at the price bar (its colour) before its detailFragment.setProduct, and a product's
        // category sits under a hidden key, so that step is made with the index category 6.
        ProductManager.getInstance().loadItems("[{\"\":6},{\"\":7}]");
        ChartFragment data = ChartFragment.newInstance(0, 6, false);
        chart.getSupportFragmentManager().beginTransaction().add(android.R.id.content, data).commitNow();

        data.setProduct(0, 14);
        ChartIndexView index = data.indexView;
        assertEquals("not an index product", View.GONE, index.getVisibility());
        data.setProduct(0, 6);
        assertEquals(View.VISIBLE, index.getVisibility());
        assertEquals(View.VISIBLE, index.animView.getVisibility());
        assertSame(ProductManager.getInstance().getItemById(0), index.product);

        // The index request stops at the server; what its onSuccess does is done with the series it would get.
        index.indexData.reset();
        JsonUtils.fillFromJson(index.indexData, points(6));
        ChartIndexView.rebind(index);
        assertEquals("fewer than 7 points hide the panel", View.GONE, index.getVisibility());

        index.indexData.reset();
        JsonUtils.fillFromJson(index.indexData, points(7));
        ChartIndexView.rebind(index);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, index.getVisibility());
        assertEquals(View.GONE, index.animView.getVisibility());
        assertEquals(7, index.dataLayout.getChildCount());
        assertSame(index.indexData, index.indexView.dataSet);
    }

    @Test
    public void theFirstProductSeenIsOneRecordOfTheDepositTaskNotAllThree() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.freshPreferences();
        ActivityManager.showChartActivity(main, 0, 6, 0, null);
        AthleticRedActivity chart = Robolectric.buildActivity(AthleticRedActivity.class, shadowOf(main).getNextStartedActivity())
                .create().start().resume().get();
        new StartHarness().idle();   // what the page posted runs before the test's client answers
        StartHarness.freshPreferences();
        // a real account without a deposit sees its first product; the page reports it (task 52) and the server
        // answers success (test-only: the request's header names are hidden, so it never leaves)
        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
        GTConfig.instance().mHasDeposit = false;
        ApiClient.instance = new ApiClient(main) {
            @Override
            public <T> Call postSigned(String url, String data, String id, ReportCallback<T> callback) {
                postSuccess((T) "{\"code\":\"\"}", callback);
                return null;
            }
        };
        try {
            chart.showDepositTip();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ApiClient.instance = null;
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
        }
        // one product seen: the task (done after three) is not done, and its record is the product
        assertFalse(ActivityTaskUtils.isTaskDone(""));
        assertEquals("" + chart.productId, ActivityTaskUtils.getTaskValue(""));
    }

    /** The chart page's community tab: a pull-to-refresh whose request fails ends the refresh and shows the error page. */
    @Test
    public void communityTabShowsTheErrorPageWhenItsRequestFails() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // test-only: fresh prefs after the main tabs' Boolean under the hidden key
        StartHarness.freshPreferences();
        ActivityManager.showChartActivity(main, 0, 6, 0, null);
        Intent sent = shadowOf(main).getNextStartedActivity();
        AthleticRedActivity chart =
                Robolectric.buildActivity(AthleticRedActivity.class, sent).create().start().resume().get();
        // Behind the stops (test-only): the page picks its tab fragments by hidden names, so the community tab is
        // hosted as getFragment makes it; NetworkUtils looks the connectivity service up under a hidden name, so the
        // page gets the connected one under that name. The request goes to the base line, which is empty here, so
        // it fails.
        CommunityChartFragment community = CommunityChartFragment.newInstance(0, 14, false);
        chart.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        ((ShadowContextImpl) Shadow.extract(chart.getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));

        community.listView.refresh();
        assertTrue(community.listView.refreshing);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(community.listView.refreshing);
        assertFalse(community.loadingMore);
        assertEquals(View.VISIBLE, community.netErrorLayout.getVisibility());
        assertEquals(View.GONE, community.animView.getVisibility());
    }

    static JSONArray points(int n) throws Exception {
        JSONArray series = new JSONArray();
        for (int i = 0; i < n; i++) {
            series.put(new org.json.JSONObject().put("", 40 + i));
        }
        return series;
    }
}
