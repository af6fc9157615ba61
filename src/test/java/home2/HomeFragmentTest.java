package home2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.base.act.StartHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.params.ParamMap;
import app.queue.MediaQueue;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import very.accuse.telephone.plenty.WageAdult;

/**
 * Trading home page: the account status bar moves its three steps with the account's state, and the event panel
 * shows one line for each notice it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeShowsAccountStepsAndNotices() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        // Every tab's tag is "", so showChatFragment finds the quotes tab under it; the test adds the home
        // page the method makes (HomeFragment.newInstance(param))
        StartHarness.freshPreferences();
        HomeFragment home = HomeFragment.newInstance("");
        // (its analysis part stops at the network check after the home page's own views are made)
        StartHarness.run(() -> main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, home).commitNow());
        StartHarness.run(() -> shadowOf(Looper.getMainLooper()).idle());

        // The bar's texts are a section of the app config under hidden names; the test gives the bar that
        // section, empty, as JsonConfigBuilder would read it from a config holding one
        WageAdult status = home.realStatusLayout;
        status.statusJson = new JSONObject().put("", new JSONObject());
        // onAccountStatusChanged first refreshes the quick entries, which store a Boolean and read a String under the
        // one hidden pref key and throw (first-commit behaviour); behind that, its last step: the bar's status
        status.setAccountStatus(1, "");
        assertEquals(15, status.topLineSeek.getProgress());
        int off = status.topStep2.getCurrentTextColor();
        status.setAccountStatus(3, "");
        assertEquals(100, status.topLineSeek.getProgress());
        assertEquals(status.topStep1.getCurrentTextColor(), status.topStep3.getCurrentTextColor());
        assertEquals(false, off == status.topStep2.getCurrentTextColor());

        // The events request (ApiClient.queryAll) fails at the server; the test gives two notices
        MediaQueue notices = new MediaQueue();
        notices.add(new ParamMap());
        notices.add(new ParamMap());
        home.eventLayout.showNotices(notices);
        assertEquals(2, home.eventLayout.getNoticeList().size());
        assertEquals(View.VISIBLE, home.eventLayout.noticeView.getVisibility());
    }
}
