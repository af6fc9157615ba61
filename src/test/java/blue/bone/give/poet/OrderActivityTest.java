package blue.bone.give.poet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.params.ParamMap;
import app.product.ProductManager;
import blue.forever.hate.YesterdayTool;
import bus.RxBus;
import incorporate.kaboodle.HeMexican;
import injury.transform.advocate.DocumentMeterActivity;
import visit.memory.mention.belief.PrivateRootActivity;

/**
 * Placing an order: a quote row's buy opens the order screen through the router (showOrderActivity, result 102) and
 * its market form takes the product and the lots typed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void buyFromTheMainTabsOpensTheMarketFormOnTheProduct() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // Test-only: the engine stand-in has no products (see StartHarness.products)
        ParamMap product = StartHarness.products();

        ActivityManager.showOrderActivity(main, product, 1, 0);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(102, sent.requestCode);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, sent.intent).create().get();

        YesterdayTool form = order.createFragment;
        assertNotNull(form);
        assertSame(form, order.mCurrentFragment);
        assertSame(product, form.rangeValue);
        assertSame(product, order.order);

        // Typing a lot: the input's digit pattern and its empty value are hidden strings, so no digit is taken and the
        // margin refresh parses the empty value (NumberFormatException). The lot check's error texts are hidden config
        // texts: the empty lot is not refused.
        for (String lot : new String[]{"1", "2"}) {
            assertTrue(StartHarness.run(() -> form.lotInput.setText(lot)) instanceof NumberFormatException);
            assertEquals("", form.lotInput.getText());
            assertFalse(lot, form.checkInputError());
        }
        // Submitting stops (no network service under the hidden name) before a sequence is taken.
        int seq = HeMexican.curSeq;
        assertNotNull(StartHarness.run(form::doSubmit));
        assertEquals(seq, HeMexican.curSeq);
    }

    @Test
    public void theOrderScreenOpensBeforeTheProductListHasLoaded() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ParamMap product = StartHarness.products();
        // the product list not loaded yet: the product manager knows no product
        ProductManager.getInstance().loadItems("[]");

        ActivityManager.showOrderActivity(main, product, 1, 0);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).create().get();

        assertNull(order.order);
        assertEquals(0, order.quoteState);
        assertNotNull(order.createFragment);
        assertSame(order.createFragment, order.mCurrentFragment);
    }

    @Test
    public void theOrderDialogOpensBeforeTheProductListHasLoaded() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ParamMap product = StartHarness.products();
        ProductManager.getInstance().loadItems("[]");

        // the chart's buy button opens the order dialog for the product
        ActivityManager.showOrderDialogActivity(main, product, 1, 1);
        PrivateRootActivity order = Robolectric.buildActivity(PrivateRootActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).create().get();

        assertNull(order.order);
        assertNotNull(order.yesterdayFragment);
        assertSame(order.yesterdayFragment, order.mCurrentFragment);
    }

    @Test
    public void aKickOutForAnotherOrderLeavesThePendingResultShown() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ParamMap product = StartHarness.products();
        ActivityManager.showOrderActivity(main, product, 1, 0);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).create().get();
        // Test-only: the sequence a submit takes (submitting stops before it here, see above)
        order.createFragment.focusIndex = 5;

        // The engine's answers are Bundles under the one hidden key: a kick-out (1010) for another order's sequence
        // shows no dialog here; then this order's pending answer (sequence 5, state 5) shows the pending result
        Bundle kickOut = new Bundle();
        kickOut.putInt("", 1010);
        RxBus.getInstance().post("", kickOut);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(order.kickOutDialog);

        Bundle pending = new Bundle();
        pending.putInt("", 5);
        RxBus.getInstance().post("", pending);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(order.actionDialog);
        assertTrue(order.actionDialog.isShowing());
    }
}
