/*
 * Tests the menu of the planner's main shell for a logged-out user after a fresh start. Tapping
 * Manage starts the login for a result with FROM_PAGE "MANAGE_PAGE", and Home stays shown. Signing
 * in and handing back result code 2 opens PlanListFragment. The remaining rows then open their
 * pages in turn.
 */
package com.dalrorel.mktapp.ui.activity;

import static com.dalrorel.mktapp.PlannerHarness.page;
import static com.dalrorel.mktapp.PlannerHarness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.fragment.HomeFragment;
import app.fragment.MyPageFragment;
import app.fragment.PlanFragment;
import app.fragment.PlanListFragment;

/**
 * The planner's main shell: four menu items; Manage and Calendar ask a logged-out user to log in, and the login's
 * answer (its result for the page it came from) opens that page.
 */
@RunWith(RobolectricTestRunner.class)
public class SYJYMainActivityTest {

    @Test
    public void menuOpensEachPageAndSendsALoggedOutUserToTheLogin() {
        PlannerHarness.freshStart();
        SYJYMainActivity main = PlannerHarness.openMain();
        RecyclerView menu = main.findViewById(R.id.menu_recycler);
        assertEquals(4, PlannerHarness.rows(menu));
        // page waits until HomeFragment is the current fragment and resumed, not merely created.
        page(main, HomeFragment.class);

        tapRow(menu, 1);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SYJYLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("MANAGE_PAGE", login.intent.getStringExtra("FROM_PAGE"));
        assertTrue(main.currentFragment() instanceof HomeFragment);

        PlannerHarness.signIn("13800000101");
        // The session is saved before the result is delivered, so the shell sees a logged-in user
        // when it handles the answer.
        shadowOf(main).receiveResult(login.intent, 2, new Intent());
        page(main, PlanListFragment.class);

        // With a session saved, rows 2, 3 and 0 each open their page at once, with no login in
        // between.
        tapRow(menu, 2);
        page(main, PlanFragment.class);
        tapRow(menu, 3);
        page(main, MyPageFragment.class);
        tapRow(menu, 0);
        page(main, HomeFragment.class);
    }
}
