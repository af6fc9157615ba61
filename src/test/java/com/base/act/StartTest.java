package com.base.act;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import injury.transform.advocate.DocumentMeterActivity;
import quote.ui.QuoteFragment;

/** The start: from the launcher's activity, behind the hidden-string stops, to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheMainTabs() throws Exception {
        StartHarness harness = new StartHarness();
        ComWelcomeActivity welcome = (ComWelcomeActivity) harness.startLaunchIntent().get();
        // the welcome's worker ends at its first hidden-string stop; let it end before the harness forwards
        Thread.sleep(1000);
        harness.idle();

        DocumentMeterActivity main = harness.forwardToMainTabs(welcome).get();

        assertNotNull("bottom tab bar", main.bottomTab);
        assertTrue("the quotes tab is shown", main.messageFragment instanceof QuoteFragment);
        assertTrue(main.messageFragment.isAdded());
    }
}
