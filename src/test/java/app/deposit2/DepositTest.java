package app.deposit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

import app.MainApplication;
import app.deposit.webview.DepositWebFragment;
import app.deposit5.DepositErrorFragment;
import app.params.ParamMap;
import app.session.BaseApiClient;
import blue.minute.straight.japanese.FixedValueDepositResponse;
import blue.bone.award.soviet.ClinicalTasteActivity;
import hyh.ph.bn.R;
import injury.roof.administration.baby.PermissionBrickActivity;
import injury.transform.advocate.DocumentMeterActivity;
import very.gear.strike.favorite.SymbolManner;
import visit.center.shooting.low.FunAdviceActivity;
import visit.soil.survey.popular.ThrowEmploy;

/**
 * Deposit: the main tabs' deposit tap (AM.showDeposit) opens the deposit page, whose fixed amounts are offered
 * within the pay channel's limits with the default one taken as the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    @After
    public void resetPermits() {
        StartHarness.resetPermits();
    }

    @Test
    public void depositPageOffersFixedAmountsWithinLimitsAndTakesTheDefault() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ShadowActivity shadow = shadowOf(main);

        StartHarness.kyc1Passed();
        ActivityManager.showDeposit(main, 0.0);
        // the page type "" equals the hidden web-page key, so this tap opens the web deposit page
        assertEquals(ClinicalTasteActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // behind that key: the other branch of dealDepositKyc, the native deposit page
        Method page = ActivityManager.class.getDeclaredMethod("showDepositActivity", Activity.class, SymbolManner.WalletType.class);
        page.setAccessible(true);
        page.invoke(null, main, SymbolManner.WalletType.NORMAL);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals(FunAdviceActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(212, sent.requestCode);
        StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
        ActivityController<FunAdviceActivity> host = Robolectric.buildActivity(FunAdviceActivity.class, sent.intent);
        // the pay channel request fails; its failure step stops as well: the error page's fragment tag is the
        // hidden "" that the deposit fragment's tag is too, so showWebFragment finds the deposit fragment (cast fails)
        assertTrue(StartHarness.where(StartHarness.run(host::setup)).contains("showWebFragment"));
        new StartHarness().idle();
        DepositFragment deposit = host.get().depositFragment;

        // no server: the pay channel and fixed amounts the channel and amount requests would give
        deposit.selectedPayMap = BaseApiClient.gson.fromJson("{\"id\":7}", ThrowEmploy.Data.PayMap.class);
        deposit.currencyCode = MainApplication.getAppString(R.string.app_tmp_title3);
        deposit.minAmount = 10;
        deposit.maxAmount = 1000;
        deposit.fixedValueList = BaseApiClient.gson.fromJson("{\"data\":{\"fixedValueDepositList\":["
                + "{\"exchangedAmount\":{\"title3Amount\":\"200\"},\"defaultValue\":\"0\"},"
                + "{\"exchangedAmount\":{\"title3Amount\":\"50\"},\"defaultValue\":\"\"},"
                + "{\"exchangedAmount\":{\"title3Amount\":\"5000\"},\"defaultValue\":\"0\"}]}}",
                FixedValueDepositResponse.class).getData().getFixedValueDepositList();
        // the amount field's decimal filter is a pattern of hidden strings around the digit counts that no amount
        // matches (BaseballLoose.DecimalInputFilter); test-only: lifted, as the real pattern lets amounts through
        deposit.amountInput.setFilters(new InputFilter[0]);
        deposit.showFixedValueList("");

        // 5000 is over the channel's limit and is not offered; "" marks the default amount
        assertEquals(2, deposit.fixedAmountAdapter.getItemCount());
        assertEquals("200", deposit.fixedAmountAdapter.getItem(0).getExchangedAmount().getSecondAmount());
        assertEquals("50", deposit.fixedAmountAdapter.getSelectedValue());
        assertEquals("50", deposit.amountInput.getText().toString());

        // behind that stop: the error page its failure step shows has its texts under the header row
        DepositErrorFragment error = DepositErrorFragment.newInstance("");
        host.get().getSupportFragmentManager().beginTransaction().hide(deposit).add(R.id.contentFragment, error, "error").commitNow();
        new StartHarness().idle();
        assertTrue(error.subtitleView.getHeight() > 0 && error.kf5Text.getHeight() > 0);
    }

    /**
     * The pay page (DepositWebFragment) for a pay address: its host (showEgpayWebPageActivity's) puts the page's
     * params and the order under one hidden extra name and cannot read them back, so the page is hosted in the
     * router's plain web page (a host whose title bar shows), with the fields its onCreate reads set. It runs to
     * the stop that the web pages have in initView (NetworkUtils gets no service for its hidden name).
     */
    private static DepositWebFragment payPage(boolean newLayout) throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showWebActivity(main, "http://127.0.0.1/page");
        Intent sent = shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences();
        PermissionBrickActivity host = Robolectric.buildActivity(PermissionBrickActivity.class, sent).setup().get();
        DepositWebFragment page = new DepositWebFragment();
        page.params = new ParamMap();
        page.channel = "";
        page.entrySource = "";
        page.initialUrl = "http://127.0.0.1/pay";
        page.useNewLayout = newLayout;
        Throwable stop = StartHarness.run(() -> host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, "pay").commitNow());
        assertTrue(StartHarness.where(stop).contains("NetworkUtils"));
        return page;
    }

    @Test
    public void payPageWithTheNewLayoutOpensInAHostWhoseTitleBarShows() throws Exception {
        DepositWebFragment page = payPage(true);
        // past the host's title bar step (the page's back image is of the old layout): the progress bar moves up
        assertTrue(page.progressBar.getTranslationY() < 0);
    }

    @Test
    public void payPageKeepsPlainHttpContentOutOfSecurePages() throws Exception {
        DepositWebFragment page = payPage(false);
        page.setupWebView(); // behind the stop: the web view set-up initView takes next
        WebView view = (WebView) page.webView.getChildAt(0); // the framework view the X5 stand-in hands on to
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
    }

    @Test
    public void userInfoGoesOnlyToPagesOfTheSiteThePayPageLoaded() throws Exception {
        DepositWebFragment page = payPage(false);
        page.setupWebView();
        page.loadInitialUrl(); // initView's posted step
        WebView view = (WebView) page.webView.getChildAt(0);
        DepositWebFragment.JsBridge bridge = page.new JsBridge(page);

        shadowOf(view).getWebViewClient().onPageStarted(view, "http://127.0.0.1/pay?step=2", null);
        assertEquals("{\"\":false}", bridge.getUserInfo()); // its fields are all under the hidden name ""
        // the user follows a link to another site: that site's script gets nothing
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://elsewhere.example/", null);
        assertEquals("", bridge.getUserInfo());
    }

}
