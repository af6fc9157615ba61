package app.trade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bus.RxBus;
import hyh.ph.bn.R;
import client.module.account.view.AccountInfoView;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * The trade tab: the main tabs show TradeMainFragment with its tab strip and the account panel (AccountInfoView).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMainFragmentTest {

    @Test
    public void tradeTabShowsTheAccountPanel() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        // every tab is added under the hidden tag "", so showOrderFragment's findFragmentByTag finds the quotes tab
        // (the cast to TradeMainFragment throws) and showFragment adds nothing new. Behind it (test-only) the test adds
        // the tab's fragment to the tabs' frame itself, on fresh preferences (the start left a Boolean under "").
        assertNotNull(StartHarness.run(() -> main.showOrderFragment("")));
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();
        TradeMainFragment trade = TradeMainFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, trade).commitNowAllowingStateLoss();
        assertTrue(trade.isAdded());
        assertNotNull(trade.tabLayout);
        AccountInfoView account = trade.userInfoView;
        assertNotNull(account);
        // the panel hides the demo mark on creation
        assertEquals(View.GONE, account.simulationImage.getVisibility());
        // Its pages are built by a post on the pager view (initData). The host's start stopped at a preference read under
        // the hidden key, so its views are not attached to a window: the post does not run and no page is built.
        assertNull(trade.positionFragment);
    }
}
