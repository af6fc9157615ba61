package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.channel2.ChannelInfo;
import app.params.ParamMap;
import app.webview2.WebFragment;
import blue.bone.award.soviet.ClinicalTasteActivity;
import injury.roof.administration.baby.PermissionBrickActivity;
import injury.transform.advocate.DocumentMeterActivity;
import visit.vegetable.adequate.ThanTherapyActivity;

/**
 * Web page with the JS bridge: the router opens the web page, and the page's toAppPage reaches JsCommandHandler. The command names are hidden: every command is the empty name,
 * command 0, which opens the register page while logged out and does nothing once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class JsCommandHandlerTest {

    @Test
    public void pageCommandOpensRegisterOnlyWhileLoggedOut() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        ActivityManager.showWebPageActivity(main, new ParamMap());
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        // the main tabs left a Boolean under the one hidden pref key; the next screen reads a String there
        StartHarness.freshPreferences();
        // The page's retry count is the channel's device number (AppConfig.getPortNumber), parsed from the hidden
        // channel string; the test sets the number the channel parse (ChannelInfo.parseChannelInfo) would set
        ChannelInfo.deviceId = "3";
        // The page stops while making its view: WebFragment.initView asks NetworkUtils.checkNetworkOrShowTip, which
        // gets no service for its hidden name. Behind it, the test makes the call the page's JS bridge makes
        // (JsBridge.toAppPage: handleWebCommand(page activity, title, page, null, json)).
        org.robolectric.android.controller.ActivityController<ClinicalTasteActivity> opening =
                Robolectric.buildActivity(ClinicalTasteActivity.class, sent);
        assertNotNull(StartHarness.run(opening::setup));
        ClinicalTasteActivity web = opening.get();
        JsCommandHandler bridge = new JsCommandHandler();

        bridge.handleWebCommand(web, "", web.fragment, null, "{\"\":\"\"}");
        Intent register = shadowOf(web).getNextStartedActivity();
        assertEquals(ThanTherapyActivity.class.getName(), register.getComponent().getClassName());

        // not JSON: the handler's parse fails and nothing opens
        bridge.handleWebCommand(web, "", web.fragment, null, "open");
        assertNull(shadowOf(web).getNextStartedActivity());

        GTConfig.instance().setAccountType(1);
        GTConfig.instance().mCurName = "user";
        bridge.handleWebCommand(web, "", web.fragment, null, "{\"\":\"\"}");
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** The web page as the router opens it, behind its stop in initView (see above). */
    private static WebFragment webPage() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showWebPageActivity(main, new ParamMap());
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences();
        ChannelInfo.deviceId = "3";
        org.robolectric.android.controller.ActivityController<ClinicalTasteActivity> opening =
                Robolectric.buildActivity(ClinicalTasteActivity.class, sent);
        assertTrue(StartHarness.where(StartHarness.run(opening::setup)).contains("NetworkUtils"));
        return opening.get().fragment;
    }

    @Test
    public void webPageKeepsPlainHttpContentOutOfSecurePages() throws Exception {
        WebFragment page = webPage();
        // behind the stop: the web view set-up initView takes next
        page.configureWebView();
        WebView view = (WebView) page.webView.getChildAt(0); // the framework view the X5 stand-in hands on to
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
    }

    @Test
    public void userInfoGoesOnlyToPagesOfTheSiteThePageLoaded() throws Exception {
        WebFragment page = webPage();
        page.configureWebView();
        // the page's address is read under the hidden names that all collide: the test gives it one, and the page
        // loads it as initView's posted step does
        page.url = "http://127.0.0.1/app";
        page.loadCurrentUrl();
        WebView view = (WebView) page.webView.getChildAt(0);
        WebFragment.JsBridge bridge = page.new JsBridge(page);

        shadowOf(view).getWebViewClient().onPageStarted(view, "http://127.0.0.1/app", null);
        assertEquals("{\"\":false}", bridge.getUserInfo()); // its fields are all under the hidden name ""
        // the user follows a link to another site: that site's script gets nothing
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://elsewhere.example/", null);
        assertEquals("", bridge.getUserInfo());
    }

    @Test
    public void webPageWithItsTitleBarOpensInAHostWhoseTitleBarShows() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showWebActivity(main, "http://127.0.0.1/page");
        Intent sent = shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences();
        PermissionBrickActivity host = Robolectric.buildActivity(PermissionBrickActivity.class, sent).setup().get();
        // the fields onCreate reads under the colliding hidden names: the page with its own title bar
        WebFragment page = new WebFragment();
        page.pageParams = new ParamMap();
        page.pageType = "";
        page.title = "";
        page.url = "http://127.0.0.1/app";
        page.useTitleBar = true;

        // it gets past the host's title bar step (the page's back image is of the other layout) to the network stop
        Throwable stop = StartHarness.run(() -> host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, "web").commitNow());
        assertTrue(StartHarness.where(stop).contains("NetworkUtils"));
        assertTrue(page.progressBar.getTranslationY() < 0);
    }
}
