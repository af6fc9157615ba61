package app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.libs.base.AppActivities;

import app.channel2.ChannelInfo;

/**
 * The community page and its tab pages. The main tabs can't show it (every main tab has the hidden tag "", the
 * quotes'), so it is hosted as their showBrowserFragment adds it; its tab names are hidden too, so it shows its
 * first tab, the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityIndexFragmentTest {

    @After
    public void clearChannel() {
        ChannelInfo.deviceId = "";
    }

    @Test
    public void afterARecreationTheShownTabPageIsTheOneInTheContentArea() {
        // behind a stop: the web page parses the channel's device id, which MainApplication.onCreate reads after
        // its stop at a hidden service name
        ChannelInfo.deviceId = "3";
        // a fresh process's screen stack (the web page's network check asks the top screen; earlier tests' stay)
        AppActivities.getSingleton().activityStack.clear();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommunityIndexFragment.newInstance("", ""), "community").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CommunityIndexFragment page = (CommunityIndexFragment) host.get().getSupportFragmentManager().findFragmentByTag("community");
        assertTrue(page.currentFragment.isAdded());
        assertEquals(1, page.getChildFragmentManager().getFragments().size());
        assertSame(page.currentFragment, page.getChildFragmentManager().getFragments().get(0));
    }
}
