package injury.roof.accident.amazing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.MainApplication;
import app.crypto.PairDecoder;
import blue.bone.ceremony.campus.LaughWeigh;
import click.ClickGuard;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import visit.fundamental.afraid.PepperJoin;

/**
 * Forgot password: the router's forgot-password screen checks the account's code (step 1) and then resets the
 * password with two equal entries (step 2); an empty account, code or password is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationRangeActivityTest {

    @Test
    public void codeCheckedThenPasswordReset() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        ActivityManager.showForgetPwd(main, false);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrientationRangeActivity.class.getName(), sent.getComponent().getClassName());
        StartHarness.freshPreferences(); // the main tabs stored other types under the hidden key "" (see StartHarness)
        OrientationRangeActivity page = Robolectric.buildActivity(OrientationRangeActivity.class, sent).setup().get();
        LaughWeigh forget = page.forgetFragment;
        PepperJoin reset = page.resetFragment;

        // A refusal's toast stops where PopupToast asks for its inflater by a hidden service name (null, NPE); its
        // text is the key the click guard took just before.
        assertRefused(tap(forget.rootView, R.id.forget_next), R.string.forget_account_empty);
        forget.accountInput.setText("13800000001");
        assertRefused(tap(forget.rootView, R.id.forget_next), R.string.forget_code_empty);
        forget.codeInput.setText("1234");
        // the code check (LoginManager.checkVerifyCode) is sent; ApiClient builds it with hidden (empty) header names,
        // which OkHttp refuses, and the failure comes back to the page with an empty message
        assertNull(tap(forget.rootView, R.id.forget_next));
        assertTrue(StartHarness.where(new StartHarness().idle()).contains("PopupToast"));
        assertEquals("", ClickGuard.lastKey);
        assertFalse(forget.isHidden());

        // Behind that stop: the result a passed check hands the host, which switches to step 2. The host splits it on
        // the same hidden separator (every character); behind that, the account and code the result stands for.
        forget.resultCallback.onResult("13800000001" + PairDecoder.decodePair("", "") + "1234");
        new StartHarness().idle();
        assertTrue(forget.isHidden());
        assertFalse(reset.isHidden());
        reset.account = "13800000001";
        reset.code = "1234";

        assertRefused(tap(reset.rootView, R.id.forget_submit), R.string.forget_password_empty);
        reset.passwordInput.setText("secret1");
        reset.confirmInput.setText("secret2");
        assertRefused(tap(reset.rootView, R.id.forget_submit), R.string.forget_password_differ);
        reset.confirmInput.setText("secret1");
        // the reset (LoginManager.resetPassword) is sent and fails at the same header names: the page stays
        assertNull(tap(reset.rootView, R.id.forget_submit));
        assertTrue(StartHarness.where(new StartHarness().idle()).contains("PopupToast"));
        assertEquals("", ClickGuard.lastKey);
        assertFalse(page.isFinishing());
    }

    private static Throwable tap(View page, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return StartHarness.run(page.findViewById(id)::performClick);
    }

    private static void assertRefused(Throwable stop, int message) {
        assertTrue(StartHarness.where(stop).contains("PopupToast"));
        assertEquals(MainApplication.getAppString(message), ClickGuard.lastKey);
    }
}
