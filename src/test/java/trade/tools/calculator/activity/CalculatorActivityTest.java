package trade.tools.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.product.ProductManager;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * The calculator opens from the router once the products are in (its gate), takes the product it was given,
 * keeps submit off until open, close and lot are all typed, and follows the buy/sell choice.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    @After
    public void logOut() {
        // the products stay in the app's singleton across tests; release them as the logout does
        ProductManager.getInstance().release();
    }

    @Test
    public void calculatorTakesTheProductAndItsInputs() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // test-only: fresh prefs after the main tabs' Boolean under the hidden key
        StartHarness.freshPreferences();

        // test-only: the products and the gate's flag go to the store as the app's engine callback (5005) puts them;
        // their fields sit under hidden keys, so the one product kept is an empty one (id 0)
        ProductManager.getInstance().loadItems("[{\"\":5},{\"\":8}]");
        ProductManager.getInstance().putFlag("", true);
        ActivityManager.gotoCalculatorActivity(main, ProductManager.getInstance().getItemById(0));
        Intent sent = shadowOf(main).getNextStartedActivity();
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertSame(ProductManager.getInstance().getItemById(0), calc.order);
        assertEquals(" ", calc.tv_calculator_pro.getText().toString());
        assertFalse(calc.sign_in_button.isClickable());

        calc.et_open_price_value.setText("1.5");
        calc.et_close_price_value.setText("1.8");
        calc.updateSubmitState();
        assertFalse("no lot yet", calc.sign_in_button.isClickable());
        calc.et_lot_value.setText("2");
        calc.updateSubmitState();
        assertTrue(calc.sign_in_button.isClickable());

        calc.morder_title_driction.check(R.id.rl_type_driection_ask);
        assertEquals(2, calc.direction);
        calc.morder_title_driction.check(R.id.rl_type_driection_buy);
        assertEquals(1, calc.direction);
    }

    /** A typed digit replacing a selected price is checked as the price it makes, not as one added to the old. */
    @Test
    public void typingOverASelectedPriceKeepsTheNewPrice() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // test-only: fresh prefs after the main tabs' Boolean under the hidden key
        StartHarness.freshPreferences();
        // test-only: products and the gate's flag as in calculatorTakesTheProductAndItsInputs
        ProductManager.getInstance().loadItems("[{\"\":5},{\"\":8}]");
        ProductManager.getInstance().putFlag("", true);
        ActivityManager.gotoCalculatorActivity(main, ProductManager.getInstance().getItemById(0));
        Intent sent = shadowOf(main).getNextStartedActivity();
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        calc.et_open_price_value.setText("20000000");
        // the whole price selected and "3" typed over it, as the keyboard hands it to the field
        calc.et_open_price_value.getText().replace(0, 8, "3");

        assertEquals("3", calc.et_open_price_value.getText().toString());
    }
}
