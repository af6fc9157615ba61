package flash.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.base.act.StartHarness;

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
import injury.transform.advocate.DocumentMeterActivity;
import very.gear.examine.extremely.AsPhoneActivity;

/**
 * The flash news list, on the flash screen the home menu's flash item opens. No server: the pages are given as the
 * news request would have given them.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashNewsFragmentTest {

    @Test
    public void aShortNextPageEndsTheList() throws Exception {
        FlashNewsFragment flash = flashPage();
        flash.handleNewsResult(news(10));

        // the list's end is reached: the next page is asked for and comes with three items
        flash.flashContent.loadMore();
        flash.handleNewsResult(news(3));
        assertEquals(13, flash.newsAdapter.getItemCount());
        assertTrue(flash.flashContent.noMore);
    }

    @Test
    public void aFailedFirstLoadEndsTheRefreshAndShowsTheErrorView() throws Exception {
        // a pull sends the first load; the request fails (its header names are hidden) and the failure comes back
        FlashNewsFragment flash = flashPage();
        flash.flashContent.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flash.flashContent.refreshing);
        assertEquals(View.VISIBLE, flash.netErrorLayout.getVisibility());
    }

    @Test
    public void aPullWithoutNetworkAfterAPageEndsTheRefresh() throws Exception {
        FlashNewsFragment flash = flashPage();
        flash.handleNewsResult(news(10));

        // the network goes; the user pulls the list to refresh it
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        flash.flashContent.refresh();
        assertFalse(flash.flashContent.refreshing);
        assertEquals(View.VISIBLE, flash.netErrorLayout.getVisibility());
    }

    /** The flash screen; test-only: it gets the network service under the hidden name NetworkUtils asks for. */
    private static FlashNewsFragment flashPage() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();
        ActivityController<AsPhoneActivity> controller = Robolectric.buildActivity(AsPhoneActivity.class, new Intent(main, AsPhoneActivity.class));
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().flashFragment;
    }

    private static MediaQueue news(int count) {
        MediaQueue news = new MediaQueue();
        for (int i = 0; i < count; i++) {
            news.add(new ParamMap());
        }
        return news;
    }
}
