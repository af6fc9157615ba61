package very.therapy.spread.prisoner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.MainApplication;
import app.config.LoginManager;
import blue.bone.ceremony.campus.LaughWeigh;
import click.ClickGuard;
import hyh.ph.bn.R;
import incorporate.kaboodle.HeMexican;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * Change password: the settings' item opens the router's password screen for the account logged in; its code is
 * asked for that account, and the engine's answer that the password changed (1004) does not end the session there.
 */
@RunWith(RobolectricTestRunner.class)
public class MinorityHerselfActivityTest {

    @After
    public void clearSession() {
        GTConfig.instance().mCurLoginPhone = "";
        GTConfig.instance().mHasKickOut = false;
    }

    @Test
    public void codeAskedForTheAccountLoggedIn() throws Exception {
        ClickGuard.lastKey = null;
        DocumentMeterActivity main = StartHarness.mainTabs();
        GTConfig.instance().mCurLoginPhone = "13800000002"; // as a phone login sets it (LoginManager.loginByPhone)

        ActivityManager.showModifyActivity(main, MainApplication.getAppString(R.string.btn_back));
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(MinorityHerselfActivity.class.getName(), sent.getComponent().getClassName());
        StartHarness.freshPreferences(); // the main tabs stored other types under the hidden key "" (see StartHarness)
        MinorityHerselfActivity page = Robolectric.buildActivity(MinorityHerselfActivity.class, sent).setup().get();
        assertEquals(MainApplication.getAppString(R.string.system_update_password_title), page.mTitleBar.appTitle.getText().toString());
        LaughWeigh code = page.forgetFragment;
        assertEquals("13800000002", code.accountInput.getText().toString());
        assertFalse(code.accountInput.isEnabled());

        // The code request (LoginManager.sendSmsCode) first asks the captcha: its id is hidden (CaptchaHelper's default
        // is an empty string, as is the app's captcha_key), the verification stand-in reports it as an error, and
        // CaptchaHelper's error toast stops where PopupToast asks for its inflater by a hidden service name.
        assertNull(StartHarness.run(code.rootView.findViewById(R.id.forget_send_code)::performClick));
        assertTrue(StartHarness.where(new StartHarness().idle()).contains("PopupToast"));
        assertNull(ClickGuard.lastKey);
        // Behind it, the captcha passed: the request is built with hidden (empty) header names, which OkHttp refuses,
        // and the failure comes back to the page with an empty message (its toast stops the same way)
        LoginManager.getInstance().captchaDialog.callback.onValidated("passed");
        assertTrue(StartHarness.where(new StartHarness().idle()).contains("PopupToast"));
        assertEquals("", ClickGuard.lastKey);

        HeMexican.instance().onServerResponse(1000, 6, 1004, 0, "");
        assertFalse(GTConfig.instance().mHasKickOut);
        assertFalse(page.isFinishing());
    }
}
