package very.therapy.bill.symbol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.params.ParamMap;
import injury.transform.advocate.DocumentMeterActivity;

/** The news article page (showNewsDetailActivity): the article in a web view with the app's JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class ButterFinishActivityTest {

    @Test
    public void articlePageKeepsPlainHttpContentOutOfSecurePages() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.showNewsDetailActivity(main, "", new ParamMap(), "7");
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
        ActivityController<ButterFinishActivity> opening = Robolectric.buildActivity(ButterFinishActivity.class, sent);
        // the page stops as it loads the article: type, item and message id go under the one hidden extra name, so
        // the item is read as null; the web view's settings are made before that step
        assertTrue(StartHarness.where(StartHarness.run(opening::setup)).contains("loadPage"));

        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, opening.get().webView.getSettings().getMixedContentMode());
    }
}
