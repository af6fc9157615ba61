package injury.transform.advocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import click.ClickGuard;
import lifecycle.LifecycleDispatcher;
import quote.ui.QuoteFragment;

/** The main tab host: its bottom tabs and its left drawer, used as a person taps them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentMeterActivityTest {

    @Test
    public void tabsStayOnTheQuotesAndTheDrawerOpensFromTheQuotesTitleAndClosesOnItsButton() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        QuoteFragment quotes = (QuoteFragment) main.messageFragment;

        // every tab carries the hidden tag "", the one shown, so a tap returns at onAccountSelected's first test
        main.bottomTab.tabViews.get(1).performClick();
        assertEquals(0, main.bottomTab.selectPosition);
        assertSame(quotes, main.mCurrentFragment);

        // the quotes' title bar, left button: the drawer opens (fresh preferences: it reads flags under the hidden key)
        StartHarness.freshPreferences();
        ClickGuard.lastClickTime = 0;
        quotes.titleBar.leftButton.performClick();
        looper.idleFor(Duration.ofSeconds(1));
        assertTrue(main.drawerLayout.isDrawerOpen(main.leftSliding));

        // its second button for a user who is not a guest: the account login (toLoginResult for account 1), which
        // after its 200 ms timer opens the main tabs again on top and finishes these; the drawer closes
        ClickGuard.lastClickTime = 0;
        main.leftSliding.button2.performClick();
        looper.idleFor(Duration.ofSeconds(1));
        assertFalse(main.drawerLayout.isDrawerOpen(main.leftSliding));
        Thread.sleep(400);
        looper.idle();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentMeterActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
        assertTrue(main.isFinishing());
    }

    /** The app's lifecycle dispatcher hears the main tabs resume when they resume and pause when they pause. */
    @Test
    public void theLifecycleDispatcherHearsTheTabsResumeAndPause() throws Exception {
        List<String> heard = new ArrayList<>();
        LifecycleDispatcher.getInstance().listener = (LifecycleDispatcher.LifecycleListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LifecycleDispatcher.LifecycleListener.class},
                (proxy, method, args) -> {
                    if (method.getName().matches("onActivity(Resumed|Paused)") && args[0] instanceof DocumentMeterActivity) {
                        heard.add(method.getName());
                    }
                    return null;
                });
        StartHarness harness = new StartHarness();
        Activity welcome = harness.startLaunchIntent().get();
        Thread.sleep(1000);
        harness.idle();
        harness.stepwise = true;   // the tabs' steps each behind the stop of the one before, so that they resume
        ActivityController<DocumentMeterActivity> tabs = harness.forwardToMainTabs(welcome);
        tabs.pause();
        LifecycleDispatcher.getInstance().listener = null;

        assertEquals(Arrays.asList("onActivityResumed", "onActivityPaused"), heard);
    }
}
