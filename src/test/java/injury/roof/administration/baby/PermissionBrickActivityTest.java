package injury.roof.administration.baby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import injury.transform.advocate.DocumentMeterActivity;

/** The router's plain web page (showWebActivity): it loads the page it is given, with JavaScript on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionBrickActivityTest {

    @Test
    public void webPageLoadsItsPageAndKeepsPlainHttpContentOutOfSecurePages() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showWebActivity(main, "http://127.0.0.1/page");
        Intent sent = shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
        PermissionBrickActivity page = Robolectric.buildActivity(PermissionBrickActivity.class, sent).setup().get();

        // a plain-http page itself still loads; only plain-http scripts and frames inside an https page are refused
        assertEquals("http://127.0.0.1/page", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }
}
