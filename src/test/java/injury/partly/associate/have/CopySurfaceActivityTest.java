package injury.partly.associate.have;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

import bus.RxBus;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * The events list, as the settings' events item opens it through the router.
 */
@RunWith(RobolectricTestRunner.class)
public class CopySurfaceActivityTest {

    @Test
    public void aFailedListRequestEndsTheRefreshAndShowsTheErrorView() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        // test-only: the screen gets the connected network service under the hidden name NetworkUtils asks for
        ActivityManager.showEventCenterActivity(main);
        ActivityController<CopySurfaceActivity> controller =
                Robolectric.buildActivity(CopySurfaceActivity.class, shadowOf(main).getNextStartedActivity());
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        controller.setup();
        // the screen shows the list refreshing (setRefreshing(true)) and starts its refresh; the list takes a
        // refresh only when none is shown, so the test takes its step: the list's first load is sent, the request
        // fails (its header names are hidden) and the failure comes back
        controller.get().onRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        CopySurfaceActivity events = controller.get();
        assertFalse(events.listView.refreshing);
        assertEquals(View.VISIBLE, events.errorLayout.getVisibility());
        assertEquals(View.GONE, events.animLayout.getVisibility());
    }
}
