package incorporate.kaboodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.base.act.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.product.ProductManager;
import app.update2.UpgradeManager;
import bus.RxBus;
import sdk.bridge.SdkBridge;

/**
 * Boot and the engine bridge: the start attaches the app's engine callback to the engine, and what the engine
 * reports comes back through HeMexican into the app's state and the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class HeMexicanTest {

    @After
    public void clearSharedState() {
        // the bus and the product store are one per process: leave no sticky event or product to the next test
        RxBus.getInstance().stickyEvents.clear();
        ProductManager.instance = null;
    }

    @Test
    public void engineReportsReachTheAppThroughTheBridge() throws Exception {
        StartHarness harness = new StartHarness();
        harness.startLaunchIntent();   // the welcome's initViewData: initAppTerminal attaches HeMexican to the engine
        Thread.sleep(1000);
        harness.idle();

        // the engine started (as the main tabs start it back from a chart) reports the quote and trade links up
        UpgradeManager.getInstance().setUserAgreed(false);
        UpgradeManager.getInstance().setMainChecked(false);
        SdkBridge.getInstance().startEngine();
        long end = System.currentTimeMillis() + 5000;
        while (!(UpgradeManager.getInstance().userAgreed && UpgradeManager.getInstance().mainChecked)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("quote link up (8000)", UpgradeManager.getInstance().userAgreed);
        assertTrue("trade link up (8001)", UpgradeManager.getInstance().mainChecked);

        // Test-only (the engine stand-in has no product data): the product list handed to the callback as the engine's
        // host hands it (5005, category 14). Every product's id is read under the hidden key "", so all three are
        // kept under id 0, the last one winning.
        HeMexican.instance().onServerResponse(5005, 14, 0, 0, "[{\"\":\"7\"},{\"\":\"8\"},{\"\":\"9\"}]");
        ProductManager products = ProductManager.getInstance();
        assertEquals(1, products.itemsById.size());
        assertNotNull(products.getItemById(0));
        assertTrue(products.isFlagged("14"));
        Bundle sticky = (Bundle) RxBus.getInstance().stickyEvents.get("");
        assertEquals("[{\"\":\"7\"},{\"\":\"8\"},{\"\":\"9\"}]", sticky.getString(""));

        // a list that is not JSON leaves the products as they were, and category 15 is marked loaded all the same
        HeMexican.instance().onServerResponse(5005, 15, 0, 0, "[{");
        assertEquals(1, products.itemsById.size());
        assertTrue(products.isFlagged("15"));
        assertFalse(products.isFlagged("16"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
