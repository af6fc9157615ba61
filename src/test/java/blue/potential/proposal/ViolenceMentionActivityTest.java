package blue.potential.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.crypto.PairDecoder;
import app.product.ProductManager;
import bus.RxBus;
import incorporate.kaboodle.HeMexican;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * Price alerts: a warning list's add (gotoWarnActivity, result 11) opens the alert screen on the product once the
 * products are loaded; the alert price typed is checked against the quote.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolenceMentionActivityTest {

    @Test
    public void alertScreenOpensOnTheProductAndChecksThePriceTyped() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // Test-only: the steps of HeMexican's 5005 report (products loaded, the loaded flag the router's
        // gate reads); fresh preferences and an empty sticky bus (the start leaves a Boolean and a Bundle under "").
        ProductManager.getInstance().loadItems("[{\"\":\"7\"}]");
        ProductManager.getInstance().putFlag(PairDecoder.decodePair("", ""), true);
        RxBus.getInstance().stickyEvents.clear();
        StartHarness.freshPreferences();

        int seq = HeMexican.curSeq;
        ActivityManager.gotoWarnActivity(main, true, 7, 0, null);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(11, sent.requestCode);
        ViolenceMentionActivity alert = Robolectric.buildActivity(ViolenceMentionActivity.class, sent.intent).setup().get();

        // the screen asks the engine for the product's quote under a new sequence, on the price tab
        assertEquals(seq + 1, HeMexican.curSeq);
        assertSame(ProductManager.getInstance().getItemById(0), alert.quote);
        assertEquals(ViolenceMentionActivity.TAB_PRICE, alert.selectedTab);
        assertEquals(View.VISIBLE, alert.warningView.getVisibility());

        // Two prices, rising and falling. The point input's digits and the number patterns are hidden (empty), so each
        // price typed is checked as an empty one: the hint is cleared and the alert cannot be sent.
        alert.warningView.setPriceUp();
        alert.warningView.setPoint("15");
        assertEquals("", alert.warningView.getPoint());
        assertFalse(alert.inputValid);
        alert.warningView.setPriceDown();
        alert.warningView.setPoint("16");
        assertFalse(alert.inputValid);
        alert.warningView.setPoint("");
        alert.validateInput();
        assertFalse(alert.inputValid);
        assertEquals("", alert.warningView.priceWarnHint.getText().toString());
    }
}
