package app.wallet.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputFilter;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.ReportCallback;
import click.ClickGuard;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import very.gear.strike.favorite.SymbolManner;
import very.japanese.away.GalaxyDifferentActivity;

/**
 * Wallet transfer: the transfer tap (AM.showToTransfer) with KYC 1 passed opens the transfer page; its transfer
 * button refuses an amount over the available balance and an empty one, and asks to confirm one within it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @After
    public void resetPermits() {
        StartHarness.resetPermits();
    }

    @Test
    public void transferButtonChecksTheAmountAgainstTheBalance() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        StartHarness.kyc1Passed();
        ActivityManager.showToTransfer(main, SymbolManner.WalletType.NORMAL, "");
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GalaxyDifferentActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(215, sent.requestCode);
        StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
        ActivityController<GalaxyDifferentActivity> page = Robolectric.buildActivity(GalaxyDifferentActivity.class, sent.intent);
        // the wallet request fails, and its failure toast stops (see below)
        assertTrue(StartHarness.where(StartHarness.run(page::setup)).contains("PopupToast"));
        new StartHarness().idle();
        TransferAmountFragment transfer = page.get().currentFragment;

        // the balance the failed wallet request would show. A refusal's toast stops where PopupToast asks for its
        // inflater by a hidden service name (null, NPE); its text is the key the click guard took just before
        transfer.availableValue.setText("100");
        // the amount field's decimal filter is a pattern of hidden strings around the digit counts that no amount
        // matches (BaseballLoose.DecimalInputFilter); test-only: lifted, as the real pattern lets amounts through
        transfer.amountInput.setFilters(new InputFilter[0]);
        transfer.amountInput.setText("150");
        assertTrue(StartHarness.where(tap(transfer)).contains("PopupToast"));
        assertEquals(MainApplication.getAppString(R.string.transfer_value_error), ClickGuard.lastKey);
        assertNull(transfer.confirmDialog);

        transfer.amountInput.setText("");
        assertTrue(StartHarness.where(tap(transfer)).contains("PopupToast"));
        assertEquals(MainApplication.getAppString(R.string.transfer_value_error2), ClickGuard.lastKey);
        assertNull(transfer.confirmDialog);

        transfer.amountInput.setText("60");
        assertNull(tap(transfer));
        assertTrue(transfer.confirmDialog.isShowing());
    }

    @Test
    public void transferFromTheUtWalletGoesToTheNormalWallet() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        StartHarness.kyc1Passed();
        ActivityManager.showToTransfer(main, SymbolManner.WalletType.NORMAL, "");
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        StartHarness.freshPreferences();
        ActivityController<GalaxyDifferentActivity> page = Robolectric.buildActivity(GalaxyDifferentActivity.class, sent.intent);
        assertTrue(StartHarness.where(StartHarness.run(page::setup)).contains("PopupToast"));
        new StartHarness().idle();
        TransferAmountFragment transfer = page.get().currentFragment;
        // no server: the transfer request's destination wallet is what it would send
        List<String> destinations = new ArrayList<>();
        transfer.transferPresenter = new AccountApi(page.get()) {
            @Override
            public void redeemCode(android.content.Context activity, int transType, String toWallet, String amount, ReportCallback callback) {
                destinations.add(toWallet);
            }
        };

        // the user switches the direction: from the UT wallet to the normal (USD) wallet
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        transfer.switchView.performClick();
        assertEquals(SymbolManner.WalletType.UT, transfer.walletType);
        transfer.availableValue.setText("100"); // the UT balance the failed wallet request would show
        transfer.amountInput.setFilters(new InputFilter[0]); // test-only, as in the test above
        transfer.amountInput.setText("60");
        assertNull(tap(transfer));
        transfer.confirmDialog.confirmView.performClick();
        assertEquals(1, destinations.size());
        assertEquals(MainApplication.getAppString(R.string.deposit_crypto_usd), destinations.get(0));
    }

    private static Throwable tap(TransferAmountFragment transfer) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return StartHarness.run(transfer.goTransferView::performClick);
    }

}
