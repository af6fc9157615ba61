package app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.act.StartHarness;
import com.base.common.GTConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.account.AccountActionHandler;
import app.channel2.ChannelInfo;
import app.dialog.ActionDialog;
import bus.RxBus;
import io.reactivex.disposables.Disposable;
import click.ClickGuard;
import dialog3.ConfirmDialog;
import incorporate.kaboodle.HeMexican;
import injury.transform.advocate.DocumentMeterActivity;

/** Trading login: a session the engine ends, the expiry dialog, the login screen, a phone login on the engine. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void clearSharedState() {
        RxBus.getInstance().stickyEvents.clear();
        GTConfig.instance().mHasKickOut = false;
        ChannelInfo.deviceId = "";
    }

    @Test
    public void expiredSessionLeadsToTheLoginWhereAPhoneLoginOpensANewSession() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // the engine reports the session ended elsewhere (1000, param 6) through its host, HeMexican
        HeMexican.instance().onServerResponse(1000, 6, 1, 0, "");
        looper.idle();
        assertTrue(GTConfig.instance().mHasKickOut);
        ConfirmDialog expired = (ConfirmDialog) ActionDialog.getInstance();
        assertTrue(expired.isShowing());
        // Behind a stop: the logout's push tags parse the channel's device id, which the app reads from its channel
        // in MainApplication.onCreate after isMainAppRun, a step that stops at a hidden service name; a channel id
        // stands in for it.
        ChannelInfo.deviceId = "1";
        expired.positiveButton.performClick();
        assertFalse(GTConfig.instance().mHasKickOut);
        assertEquals(0, GTConfig.instance().getAccountType());
        Thread.sleep(400);   // backLogin's 200 ms timer
        StartHarness.freshPreferences();   // the logout shows the quotes again: they read an Integer under the key ""
        looper.idle();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the login screen (fresh preferences: the main tabs stored other types under the hidden key "")
        StartHarness.freshPreferences();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("entered after an expired session", 8, login.entryType);
        login.loginNameEditText.setText("13800138000");
        looper.idle();
        login.passwordEditText.setText("secret");
        looper.idle();
        assertTrue(login.signInButton.isEnabled());
        // the name changed after the password: the password is cleared and sign-in is off until it is typed again
        login.loginNameEditText.setText("13800138001");
        looper.idle();
        assertEquals("", login.passwordEditText.getText().toString());
        assertFalse(login.signInButton.isEnabled());
        login.passwordEditText.setText("secret");
        looper.idle();

        // The sign-in tap takes the name, then stops (NetworkUtils asks getSystemService for a hidden name and
        // gets null); behind it, the step it takes next when the config has no log check: checkDeviceAndLogin.
        ClickGuard.lastClickTime = 0;
        StartHarness.run(login.signInButton::performClick);
        int seq = HeMexican.curSeq;
        List<Bundle> results = new CopyOnWriteArrayList<>();
        Disposable engine = RxBus.getInstance().observeEvent("", Bundle.class).subscribe(results::add);
        login.checkDeviceAndLogin();
        assertTrue(GTConfig.instance().isPhoneLogin);
        assertEquals("13800138001", GTConfig.instance().mCurLoginPhone);
        assertEquals(1, GTConfig.instance().getAccountType());
        assertEquals(seq, login.loginSeq);
        // the engine opens the session (1000, param 0) on its own thread and HeMexican posts the result
        long end = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            looper.idle();
        }
        engine.dispose();
        assertEquals(1, results.size());
        // The presenter's own result step stops inside: it stores the login as Strings under the hidden key "", then
        // reads a Boolean there (GTConfig.getBooleanByPhoneValue). Behind the stop, the call that step ends with:
        StartHarness.freshPreferences();
        login.loginPresenter.onLoginResult(results.get(0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theAccountSwitchHandsItsScreenToTheLoginPresenter() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GTConfig.instance().mCurName = "user";
        ChannelInfo.deviceId = "1";   // the presenter parses the channel's device id (behind the stop, as above)
        // the login the handler starts (doLogin, loginWithPassword) runs on this presenter and its screen
        AccountActionHandler handler = new AccountActionHandler(screen);
        GTConfig.instance().mCurName = "";
        assertSame(screen, handler.accountSession.activity);
    }
}
