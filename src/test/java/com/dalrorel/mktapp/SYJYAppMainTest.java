package com.dalrorel.mktapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.base.act.StartHarness;
import com.dalrorel.mktapp.ui.activity.SYJYLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import dialogs.PrivacyDialog;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * The planner from the start: the main tabs' first launch asks LoginManager for its login screen, which the app's
 * handler answers with the privacy terms; agreeing opens the planner's login as the first screen ("mainHome").
 */
@RunWith(RobolectricTestRunner.class)
public class SYJYAppMainTest {

    @Test
    public void firstLaunchShowsThePrivacyTermsThenThePlannerLogin() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        PlannerHarness.tap(PlannerHarness.dialog(PrivacyDialog.class), R.id.agreeButton);

        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SYJYLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("mainHome", login.intent.getStringExtra("FROM_PAGE"));
        assertEquals(1005, login.requestCode);
    }
}
