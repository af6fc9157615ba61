package very.therapy.sir.wrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.order4.OrderListFragment;
import app.product.ProductManager;
import blue.capture.musician.frame.OrderModifyActivity;
import bus.RxBus;
import client.module.trade.activity.ModifyMarketOrderActivity;
import incorporate.kaboodle.HeMexican;
import injury.inside.relief.prosecutor.ToeLightActivity;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * Position management: the modify form (showOrderModifyActivity) and the one-key modify result
 * (gotoModifyResultActivity), whose list shows the positions chosen for the change and asks the engine for their
 * results under one new sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyModifyResultActivityTest {

    @Test
    public void resultScreenListsTheChosenPositionsAndAsksUnderANewSequence() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // Test-only: a product and two positions as the engine's 5005 and 4001 reports carry them, and the
        // one-key list's choice of them (findItemsByPair, as its adapter takes them); fresh preferences and an empty
        // sticky bus (the start leaves a Boolean and a Bundle under "").
        ProductManager.getInstance().loadItems("[{\"\":\"7\"}]");
        ProductManager.getInstance().loadMainItems("[{\"\":\"7\"},{\"\":\"8\"}]");
        assertEquals(2, ProductManager.getInstance().findItemsByPair(0, 0).size());
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        // The modify form reads its position and product under the hidden keys (all "": the last extra, the order type):
        // no position 7 exists, so it closes its screen (its next step then reads the missing position and throws).
        ActivityManager.showOrderModifyActivity(main, ProductManager.getInstance().getItemById(0), 7);
        ShadowActivity.IntentForResult modify = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(102, modify.requestCode);
        ActivityController<ModifyMarketOrderActivity> form = Robolectric.buildActivity(ModifyMarketOrderActivity.class, modify.intent);
        StartHarness.run(form::setup);
        assertTrue(form.get().isFinishing());

        int seq = HeMexican.curSeq;
        ActivityManager.gotoModifyResultActivity(main, "1", "7", "", 7, 7);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(102, sent.requestCode);
        OneKeyModifyResultActivity result = Robolectric.buildActivity(OneKeyModifyResultActivity.class, sent.intent).setup().get();

        OrderListFragment list = result.orderListFragment;
        assertNotNull(list);
        assertEquals(2, list.adapter.getItemCount());
        assertEquals(seq + 1, HeMexican.curSeq);
        assertEquals("" + 0x1f, HeMexican.instance().seqList.get("" + seq));
        // every key of the request is the hidden one, so it keeps its last value, the sequence
        assertEquals(seq, list.requestParams.optInt(""));
    }

    @Test
    public void oneKeyModifyOfAPositionNoLongerCachedClosesItsScreen() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        // The one-key modify of position 7: the result cache holds no position 7, so the form closes its screen
        // while it is created (a screen finished in onCreate goes on to no other step)
        ActivityManager.gotoOnKeyModifyActivity(main, 7, 7);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<OrderModifyActivity> form = Robolectric.buildActivity(OrderModifyActivity.class, sent.intent);
        assertNull(StartHarness.run(form::create));
        assertTrue(form.get().isFinishing());
    }

    @Test
    public void theOneKeyScreenOfAPositionNoLongerCachedOpensEmpty() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        // a position row's one-key close: the result cache holds no such position
        ActivityManager.gotoOnKeyPositionActivity(main, 7, 7, 0);
        ToeLightActivity screen = Robolectric.buildActivity(ToeLightActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).create().get();

        assertNull(screen.order);
        assertNotNull(screen.fragment);
    }
}
