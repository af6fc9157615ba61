/*
 * Drives the planner's login against a local SYJYServer whose URL is written to the "YJGT_SP"
 * preferences before the planner home opens. Each login screen is built from the intent that
 * tapping Manage sent while logged out. The test registers with the code the server records, then
 * clears the session and logs in twice. A refusal is seen either as a tap that ended at a toast or
 * as a rise in PlannerHarness.toasts.
 */
package com.dalrorel.mktapp.ui.activity;

import static com.dalrorel.mktapp.PlannerHarness.page;
import static com.dalrorel.mktapp.PlannerHarness.settle;
import static com.dalrorel.mktapp.PlannerHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.server.SYJYServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.SessionManager;
import app.config.AppConfig;
import app.fragment.LoginFragment;
import app.fragment.RegisterFragment;
import base.BaseActivity;

/**
 * The planner's login from a page that needs it: register with the code the server sends (once without agreeing to
 * the policy, which the form refuses), then log in again, once with a wrong password; each login answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SYJYLoginActivityTest {

    /**
     * The same phone is used to register and to log in, so the second login only passes with the
     * password chosen at registration.
     */
    private static final String PHONE = "13800000105";
    private SYJYServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registerThenLogInAndOnlyTheRightPasswordPasses() throws Exception {
        server = SYJYServer.start(0);
        // commit writes synchronously, so the URL is stored before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("YJGT_SP", Context.MODE_PRIVATE).edit()
                .putString(BaseActivity.SERVER_URL_KEY, server.url()).commit();
        PlannerHarness.freshStart();
        // behind the stop: MainApplication.onCreate leaves before the start loads the config the login reads
        AppConfig.getInstance();
        SYJYMainActivity main = PlannerHarness.openMain();

        SYJYLoginActivity login = openLogin(main);
        // The register tip must hold a ClickableSpan whose range is exactly the yjgt_my_register
        // phrase, so that a tap anywhere on the phrase follows the link.
        Spanned tips = (Spanned) ((TextView) view(page(login, LoginFragment.class), R.id.tvRegister)).getText();
        ClickableSpan link = tips.getSpans(0, tips.length(), ClickableSpan.class)[0];
        assertEquals("the link covers its whole phrase", login.getString(R.string.yjgt_my_register),
                tips.subSequence(tips.getSpanStart(link), tips.getSpanEnd(link)).toString());
        login.setInitPage(1); // the register link's tap
        Fragment register = page(login, RegisterFragment.class);
        ((TextView) view(register, R.id.textNumber)).setText(PHONE);
        PlannerHarness.tap(view(register, R.id.labelText));
        // The code request is answered off the main thread, so settle polls until the server has
        // recorded a code for this phone; that code is then typed into the form.
        settle(() -> server.codeSentTo(PHONE) != null);
        ((TextView) view(register, R.id.textAnswer)).setText("abc123");
        ((TextView) view(register, R.id.tipsText)).setText(server.codeSentTo(PHONE));
        // tap returns true only when the step ended at a toast, which is how the form refuses the
        // unchecked policy box.
        assertTrue("the policy is not agreed to: refused with a toast", PlannerHarness.tap(view(register, R.id.uploadBtn)));
        assertFalse(login.isFinishing());
        ((CheckBox) view(register, R.id.checkboxAnswer)).setChecked(true);
        PlannerHarness.tap(view(register, R.id.uploadBtn));
        settle(login::isFinishing);
        // Result code 2 is the answer SYJYMainActivityTest hands back for a login before it opens
        // the requested page.
        assertEquals(2, shadowOf(login).getResultCode());
        assertTrue(SessionManager.Companion.getInstance().isLoggedIn());

        // Clearing the session makes Manage ask for a login again.
        SessionManager.Companion.getInstance().clear();
        login = openLogin(main);
        Fragment form = page(login, LoginFragment.class);
        // A snapshot of the toast count; the wrong-password toast only comes once the server
        // answers, so the wait is for the count to rise.
        int toasts = PlannerHarness.toasts;
        logIn(form, "abc124");
        settle(() -> PlannerHarness.toasts > toasts);
        assertFalse("a wrong password is refused", login.isFinishing());
        assertFalse(SessionManager.Companion.getInstance().isLoggedIn());
        logIn(form, "abc123");
        settle(login::isFinishing);
        assertEquals(2, shadowOf(login).getResultCode());
        // LOGIN_NAME holds the phone that logged in.
        assertEquals(PHONE, SessionManager.Companion.getInstance().getString("LOGIN_NAME"));
        assertTrue(SessionManager.Companion.getInstance().isLoggedIn());
    }

    /** Manage needs a login: its tap opens the login screen with the intent it sent. */
    private static SYJYLoginActivity openLogin(SYJYMainActivity main) {
        // Row 1 is Manage, which opens the login for a logged-out user.
        PlannerHarness.tapRow(main.findViewById(R.id.menu_recycler), 1);
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SYJYLoginActivity.class, sent).setup().get();
    }

    private static void logIn(Fragment form, String password) {
        ((TextView) view(form, R.id.etPhone)).setText(PHONE);
        ((TextView) view(form, R.id.etPassword)).setText(password);
        PlannerHarness.tap(view(form, R.id.btnLogin));
    }
}
