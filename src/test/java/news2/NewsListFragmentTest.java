package news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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

import app.params.ParamMap;
import app.queue.MediaQueue;
import bus.RxBus;
import injury.roof.administration.baby.PermissionBrickActivity;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * A news channel's list. The news tab that holds it names its channels under hidden keys, so the list of channel 1
 * is hosted in the router's plain web page; test-only: that page gets the connected network service under the
 * hidden name NetworkUtils asks for. No server: the pages are given as the news request would have given them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    @Test
    public void aShortNextPageEndsTheList() throws Exception {
        NewsListFragment list = newsPage();
        list.handleNewsResult(news(10));

        // the list's end is reached: the next page is asked for and comes with three items
        list.listView.loadMore();
        list.handleNewsResult(news(3));
        assertTrue(list.listView.noMore);
    }

    @Test
    public void aFailedFirstLoadEndsTheRefreshAndShowsTheErrorView() throws Exception {
        // a pull sends the first load; the request fails (its header names are hidden) and the failure comes back
        NewsListFragment list = newsPage();
        list.listView.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.listView.refreshing);
        assertEquals(View.VISIBLE, list.netErrorLayout.getVisibility());
    }

    private static NewsListFragment newsPage() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        ActivityManager.showWebActivity(main, "http://127.0.0.1/page");
        Intent sent = shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences();
        ActivityController<PermissionBrickActivity> controller = Robolectric.buildActivity(PermissionBrickActivity.class, sent);
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        PermissionBrickActivity host = controller.setup().get();
        NewsListFragment list = NewsListFragment.newInstance("1", "", "", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, "news").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static MediaQueue news(int count) {
        MediaQueue news = new MediaQueue();
        for (int i = 0; i < count; i++) {
            news.add(new ParamMap());
        }
        return news;
    }
}
