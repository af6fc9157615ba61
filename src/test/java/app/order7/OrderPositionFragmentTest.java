package app.order7;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.product.ProductManager;
import bus.RxBus;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import position.TradeOrderAdapter;

/**
 * The trade tab's positions page (OrderPositionFragment): its list (TradeOrderAdapter) shows the open positions and
 * a row's tap opens the position's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPositionFragmentTest {

    @Test
    public void aTapOnTheRowOfAPositionJustClosedOpensNothing() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // Test-only: the page added to the tabs' frame (see TradeMainFragmentTest: the tab's pages are not built), on
        // fresh preferences, and the positions as the engine's 4001 report carries them
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();
        OrderPositionFragment page = OrderPositionFragment.newInstance(0);
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, page).commitNowAllowingStateLoss();
        TradeOrderAdapter list = (TradeOrderAdapter) page.adapter;
        ProductManager.getInstance().loadMainItems("[{\"\":\"7\"},{\"\":\"8\"}]");
        list.refresh();
        // the second row as the list lays it out (the page is not attached to a window here)
        RecyclerView.ViewHolder row = list.onCreateViewHolder(page.recyclerView, 0);
        list.onBindViewHolder(row, 1);

        // the second position closes and the list refreshes; the row is tapped before the list is laid out again
        ProductManager.getInstance().loadMainItems("[{\"\":\"7\"}]");
        list.refresh();
        row.itemView.findViewById(R.id.rl_content).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
