package app.deposit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.ReportCallback;
import app.deposit4.DepositListAdapter;
import app.deposit.webview.DepositWebFragment;
import app.deposit5.DepositErrorFragment;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.session.BaseApiClient;
import blue.analysis.earth.theme.DirectlyManner;
import blue.analysis.factor.kick.WarnLimitActivity;
import blue.minute.straight.japanese.FixedValueDepositResponse;
import blue.bone.award.soviet.ClinicalTasteActivity;
import hyh.ph.bn.R;
import injury.more.plot.fact.PlotFunding;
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

    /**
     * The native deposit page as depositPageOffersFixedAmountsWithinLimitsAndTakesTheDefault opens it (behind the
     * stop of its failed pay channel request), with the channel and fixed amounts that request would give: channel 7,
     * amounts of 10 to 1000, the default amount 50 taken.
     */
    private static DepositFragment depositPage() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.kyc1Passed();
        Method page = ActivityManager.class.getDeclaredMethod("showDepositActivity", Activity.class, SymbolManner.WalletType.class);
        page.setAccessible(true);
        page.invoke(null, main, SymbolManner.WalletType.NORMAL);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        StartHarness.freshPreferences();
        ActivityController<FunAdviceActivity> host = Robolectric.buildActivity(FunAdviceActivity.class, sent.intent);
        assertTrue(StartHarness.where(StartHarness.run(host::setup)).contains("showWebFragment"));
        new StartHarness().idle();
        DepositFragment deposit = host.get().depositFragment;
        deposit.selectedPayMap = BaseApiClient.gson.fromJson("{\"id\":7}", ThrowEmploy.Data.PayMap.class);
        deposit.currencyCode = MainApplication.getAppString(R.string.app_tmp_title3);
        deposit.minAmount = 10;
        deposit.maxAmount = 1000;
        deposit.fixedValueList = BaseApiClient.gson.fromJson("{\"data\":{\"fixedValueDepositList\":["
                + "{\"exchangedAmount\":{\"title3Amount\":\"50\"},\"defaultValue\":\"\"}]}}",
                FixedValueDepositResponse.class).getData().getFixedValueDepositList();
        deposit.amountInput.setFilters(new InputFilter[0]); // test-only, as in the test above
        deposit.showFixedValueList("");
        new StartHarness().idle();
        return deposit;
    }

    private static void tap(View button) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.performClick();
        new StartHarness().idle();
    }

    @Test
    public void depositTapWithAnAmountOverTheLimitsSubmitsNothing() throws Exception {
        DepositFragment deposit = depositPage();
        // no server: the amounts the deposit request would send
        List<String> submitted = new ArrayList<>();
        deposit.depositService = new AccountApi(deposit.getActivity()) {
            @Override
            public void submitDeposit(SymbolManner.WalletType walletType, String gatewayId, String usdAmount, String amount,
                                      Long couponId, String extra, ReportCallback callback) {
                submitted.add(amount);
            }
        };

        // over the channel's 1000: the page shows the limit and no channel takes the amount (findMatchingPayMethod
        // rounds each channel's limits through a hidden number format, to 0), so the tap sends nothing
        deposit.amountInput.setText("5000");
        new StartHarness().idle();
        assertEquals(View.VISIBLE, deposit.inputErrorText.getVisibility());
        tap(deposit.depositButton);
        assertTrue(submitted.isEmpty());

        // within the limits the tap sends the amount
        deposit.amountInput.setText("500");
        new StartHarness().idle();
        tap(deposit.depositButton);
        assertEquals("500", submitted.get(0));
    }

    @Test
    public void couponLimitedToAnotherGatewayIsNotOfferedForTheChannel() throws Exception {
        DepositFragment deposit = depositPage();
        // no server: two coupons the coupon request would give, one for gateway 17 and one for gateway 7 (the channel)
        deposit.couponList = BaseApiClient.gson.fromJson("["
                + "{\"couponId\":1,\"conditionAmount\":\"0\",\"useState\":\"\",\"discountType\":\"\",\"limitedPaymentGatewayId\":{\"17\":\"Bank 17\"}},"
                + "{\"couponId\":2,\"conditionAmount\":\"0\",\"useState\":\"\",\"discountType\":\"\",\"limitedPaymentGatewayId\":{\"7\":\"Bank 7\"}}]",
                new TypeToken<List<DirectlyManner.DataBeanX.DataBean>>() {}.getType());
        deposit.amountInput.setText("100"); // the amount field's change sorts the coupons for the channel
        new StartHarness().idle();

        assertEquals(1, deposit.usableCoupons.size());
        assertSame(deposit.couponList.get(1), deposit.selectedCoupon);
        assertEquals(1, deposit.unusableCoupons.get(0).getCouponId());
    }

    @Test
    public void depositListRefreshTickRedrawsTheListedRows() throws Exception {
        // the deposit list's page (the deposit page's "to pay" link opens its host, whose tab keys are hidden, so
        // it makes no page): hosted in the router's plain web page as the pay page is
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showWebActivity(main, "http://127.0.0.1/page");
        Intent sent = shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences();
        PermissionBrickActivity host = Robolectric.buildActivity(PermissionBrickActivity.class, sent).setup().get();
        community2.CommunityFragment list = community2.CommunityFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, "list").commitNow();
        DepositListAdapter adapter = list.adapter;
        // what the list is told to redraw: the rows themselves are not drawn here, as the layout pass stops in a
        // row's binding, where the order's time is read under the hidden key (DateFormatter)
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                told.add("changed " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told.add("removed " + positionStart);
            }
        });

        // no server: the page request gives one pending order
        MediaQueue orders = new MediaQueue();
        orders.add(new ParamMap());
        list.applyData(orders);
        told.clear();
        // the refresh timer's tick as its handler takes it (at once, ahead of that layout pass)
        adapter.handler.dispatchMessage(adapter.handler.obtainMessage(15));
        assertEquals("[changed 0]", told.toString());

        // the order is cancelled (its id is read under the hidden key, as the cancel request's answer names it)
        told.clear();
        adapter.removeItem("");
        assertEquals("[removed 0]", told.toString());
        adapter.release();
    }

    @Test
    public void cryptoDepositShowsTheAddressOfTheCoinChosenLast() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showDepositCryptoActivity(main, "");
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WarnLimitActivity.class.getName(), sent.intent.getComponent().getClassName());
        StartHarness.freshPreferences();
        WarnLimitActivity page = Robolectric.buildActivity(WarnLimitActivity.class, sent.intent).setup().get();
        new StartHarness().idle();
        // no server: the address requests are held and answered by the test
        List<ReportCallback> pending = new ArrayList<>();
        page.accountApi = new AccountApi(page) {
            @Override
            public void postPair(String no, String coinType, ReportCallback callback) {
                pending.add(callback);
            }
        };
        // the two coins the coin list request would give
        page.fundingList = BaseApiClient.gson.fromJson("[{\"coinName\":\"USDT-TRC20\",\"coinType\":\"TRC20\"},"
                + "{\"coinName\":\"USDT-ERC20\",\"coinType\":\"ERC20\"}]", new TypeToken<List<PlotFunding.Data>>() {}.getType());
        page.updateList();
        RecyclerView coins = page.typeRecycler;
        coins.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        coins.layout(0, 0, 720, coins.getMeasuredHeight());

        // the user picks TRC20, then ERC20 before TRC20's address has come
        tap(coins.findViewHolderForAdapterPosition(0).itemView);
        tap(coins.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(2, pending.size());
        pending.get(1).onSuccess("{\"data\":{\"coinInAddress\":\"0xERC20ADDRESS\"}}");
        assertEquals("0xERC20ADDRESS", page.addressText.getText().toString());
        // TRC20's answer comes late: ERC20 keeps its own address
        pending.get(0).onSuccess("{\"data\":{\"coinInAddress\":\"TTRC20ADDRESS\"}}");
        assertEquals("0xERC20ADDRESS", page.addressText.getText().toString());
    }

}
