package injury.roof.teaspoon.different;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.base.act.ComWelcomeActivity;
import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Locale;

import app.MainApplication;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.square.conservative.AdministrationPotentiallyActivity;
import theme.ThemeColorManager;

/** The cold start's screens before the main tabs: the launcher alias and the splash ad with its countdown. */
@RunWith(RobolectricTestRunner.class)
public class RaiseCellActivityTest {

    static String skipText(int seconds) {
        return String.format(Locale.getDefault(), MainApplication.getAppString(R.string.advertise_skip), seconds);
    }

    static RaiseCellActivity start(Intent intent) {
        ActivityController<RaiseCellActivity> controller =
                Robolectric.buildActivity(RaiseCellActivity.class, intent).create();
        StartHarness.freshPreferences();
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void aliasOpensTheWelcomeAndTheSplashAdCountsDownToTheMainTabs() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        AdministrationPotentiallyActivity alias =
                Robolectric.buildActivity(AdministrationPotentiallyActivity.class).setup().get();
        main.idleFor(Duration.ofMillis(100));
        Intent toWelcome = shadowOf(alias).getNextStartedActivity();
        assertEquals(ComWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        assertTrue(alias.isFinishing());
        StartHarness.freshPreferences();
        // the welcome as the alias starts it; it stops in its own initViewData as at the launcher's start (StartTest)
        StartHarness.run(Robolectric.buildActivity(ComWelcomeActivity.class, toWelcome)::setup);

        // Behind the stops: the welcome forwards from forwardToActivity, which stops in initParam (getSystemProperty of
        // a hidden name), so the ad is opened as showAdvertisePage opens it, with the extras the welcome got (here a
        // notification's open mark, 15). No present code readies an ad (LaunchCacheManager.ready is never set), so
        // the test opens it without one. The ad stores its time as a Long under the one hidden key "", which the first
        // colour read takes as a String and the base's onResume as a Boolean: the theme is read before, and the
        // preferences are fresh again before onResume (start).
        MainApplication.getApp().startFlag = false;   // as the welcome clears it
        StartHarness.freshPreferences();
        ThemeColorManager.getInstance();
        RaiseCellActivity ad = start(new Intent(alias, RaiseCellActivity.class).putExtra("", 15));
        assertEquals(skipText(3), ad.skipText.getText().toString());
        main.idleFor(Duration.ofSeconds(1));
        assertEquals(skipText(2), ad.skipText.getText().toString());
        assertNull(shadowOf(ad).peekNextStartedActivity());
        main.idleFor(Duration.ofSeconds(2));
        Intent tabs = shadowOf(ad).getNextStartedActivity();
        assertEquals(DocumentMeterActivity.class.getName(), tabs.getComponent().getClassName());
        // opened from a notification: the main tabs get the extras as they are (showMainTab with the Bundle), not
        // brought to the front
        assertEquals(0, tabs.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(ad.isFinishing());

        // a plain start, the skip tapped at once: the main tabs without waiting, brought to the front
        StartHarness.freshPreferences();
        RaiseCellActivity skipped = start(new Intent(alias, RaiseCellActivity.class));
        skipped.skipText.performClick();
        Intent direct = shadowOf(skipped).getNextStartedActivity();
        assertEquals(DocumentMeterActivity.class.getName(), direct.getComponent().getClassName());
        assertTrue((direct.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
        main.idleFor(Duration.ofSeconds(3));
        assertNull("the countdown stopped with the tap", shadowOf(skipped).getNextStartedActivity());
    }
}
