package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.ui.user.LoginActivity;
import blue.bone.give.poet.OrderActivity;
import blue.capture.toy.eight.AthleticRedActivity;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * The router opens a screen of each kind from the main tabs with the calls a user's tap makes: login (buy or sell as
 * a guest: backLogin), the quotes (the main tabs: showMainTab), a chart (a quote row: showChartActivity) and an order
 * (buy or sell with an account: showOrderActivity). No quote row exists here (the engine stand-in has no product
 * data), so the row's calls are made with what a row without data holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    @Test
    public void routerOpensEachKindOfScreenFromTheMainTabs() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ShadowActivity shadow = shadowOf(main);

        ActivityManager.showMainTab(main, PairDecoder.decodePair("", ""), 0);
        Intent quotes = shadow.getNextStartedActivity();
        assertEquals(DocumentMeterActivity.class.getName(), quotes.getComponent().getClassName());
        assertTrue((quotes.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);

        ActivityManager.showChartActivity(main, 0, 0, 0, null);
        ShadowActivity.IntentForResult chart = shadow.getNextStartedActivityForResult();
        assertEquals(AthleticRedActivity.class.getName(), chart.intent.getComponent().getClassName());
        assertEquals(101, chart.requestCode);
        shadow.getNextStartedActivity();

        ActivityManager.showOrderActivity(main, new ParamMap(), 1, 0);
        ShadowActivity.IntentForResult order = shadow.getNextStartedActivityForResult();
        assertEquals(OrderActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(102, order.requestCode);
        shadow.getNextStartedActivity();

        // the main tabs mark themselves shown; the login opens after the router's 200 ms timer
        assertTrue(GTConfig.instance().hasShowMain);
        ActivityManager.backLogin(main, false);
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadow.getNextStartedActivity();
        assertNotNull("login opened", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
