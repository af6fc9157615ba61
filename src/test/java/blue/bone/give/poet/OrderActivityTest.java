package blue.bone.give.poet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.params.ParamMap;
import blue.forever.hate.YesterdayTool;
import incorporate.kaboodle.HeMexican;
import injury.transform.advocate.DocumentMeterActivity;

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
}
