package injury.roof.when.perform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import click.ClickGuard;
import injury.transform.advocate.DocumentMeterActivity;

/** KYC e-mail: the router's e-mail page (as the KYC, points and task pages open it) refuses an empty address and sends one. */
@RunWith(RobolectricTestRunner.class)
public class AndTacticActivityTest {

    @Test
    public void emailPageRefusesAnEmptyAddressAndSendsOne() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ActivityManager.gotoUserEmailActivity(main, "The link has expired", 10);
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, sent.requestCode);
        StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
        AndTacticActivity page = Robolectric.buildActivity(AndTacticActivity.class, sent.intent).setup().get();
        assertEquals("The link has expired", page.tipText.getText().toString());

        // an empty field is refused before any request: its tip stops where every PopupToast does (the
        // layout inflater is asked for under a hidden service name)
        assertTrue(StartHarness.where(StartHarness.run(page.submitButton::performClick)).contains("PopupToast"));
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());

        // S: InputUtils' e-mail pattern is a hidden string ("" matches no address), so an address is refused as well
        page.emailInput.setText("first@mail.com");
        ClickGuard.lastKey = null; // the same tip again within the guard's time would not be shown
        assertTrue(StartHarness.where(StartHarness.run(page.submitButton::performClick)).contains("PopupToast"));
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());

        // behind it, the send step with a second address: the request goes out and its answer comes back as a
        // failure (the request's header name is hidden), which ends the wait, tells it (PopupToast again) and
        // keeps the page open
        page.sendEmail("second@mail.com");
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertTrue(StartHarness.where(new StartHarness().idle()).contains("PopupToast"));
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        assertFalse(page.isFinishing());
    }
}
