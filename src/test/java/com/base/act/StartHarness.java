package com.base.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.MainApplication;
import app.crypto.PairDecoder;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * Test-only: the app's start as the launcher makes it, and the steps that carry it on behind the stops its hidden
 * strings cause (PHASE-C). Each step the harness takes in the app's place says which stop it stands in for; it
 * decodes nothing and answers no hidden name.
 */
public final class StartHarness {

    /** What a step met: the throwable a step of the app's own code threw, or null. */
    public Throwable stop;

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the package manager names for the launcher (MAIN/LAUNCHER), started with that intent. */
    public ActivityController<? extends Activity> startLaunchIntent() throws ClassNotFoundException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch);
        stop = run(controller::setup);
        return controller;
    }

    /** The launcher's start carried on behind the welcome's stops to the main tabs, as a user who opens the app sees them. */
    public static DocumentMeterActivity mainTabs() throws Exception {
        StartHarness harness = new StartHarness();
        Activity welcome = harness.startLaunchIntent().get();
        // the welcome's worker ends at its first hidden-string stop; let it end before the harness forwards
        Thread.sleep(1000);
        harness.idle();
        return harness.forwardToMainTabs(welcome).get();
    }

    /** Lets the main looper run what is posted; a throw from a posted step is kept as the stop. */
    public Throwable idle() {
        return run(() -> shadowOf(Looper.getMainLooper()).idle());
    }

    /**
     * Behind the stops of the welcome screen: its worker never forwards (the address config is unreadable: NPE in
     * UpdateChecker on the hidden config names), so the harness makes the welcome's own last step, the router's
     * showMainTab(welcome, "", 0) of forwardToActivity (unless the welcome got as far itself), and starts the intent
     * it sent.
     * Before that it gives the next screen the preferences a fresh install has: the welcome stored a Boolean under
     * the one hidden key "" (GTConfig), and every typed read of another type under that key throws.
     */
    public ActivityController<DocumentMeterActivity> forwardToMainTabs(Activity welcome) {
        MainApplication.getApp().startFlag = false;
        freshPreferences();
        Intent sent = shadowOf(welcome).getNextStartedActivity();
        if (sent == null) {
            ActivityManager.showMainTab(welcome, PairDecoder.decodePair("", ""), 0);
            sent = shadowOf(welcome).getNextStartedActivity();
        }
        ActivityController<DocumentMeterActivity> controller = Robolectric.buildActivity(DocumentMeterActivity.class, sent);
        stop = run(controller::setup);
        if (stop != null) {
            Throwable more = idle();
            if (more != null) {
                stop = more;
            }
        }
        return controller;
    }

    /** The preferences of a fresh install (test-only; see forwardToMainTabs). */
    public static void freshPreferences() {
        GTConfig config = GTConfig.instance();
        for (SharedPreferences prefs : new SharedPreferences[]{config.mSysPreferences, config.mUsrPreferences}) {
            if (prefs != null) {
                prefs.edit().clear().commit();
            }
        }
    }

    /** Runs a step of the app's code and keeps what it threw (the harness carries on behind it). */
    public static Throwable run(Runnable step) {
        try {
            step.run();
            return null;
        } catch (Throwable t) {
            return t;
        }
    }

    /** Where a throw came from in the app's code: its first frame outside the Android and test frameworks. */
    public static String where(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        for (StackTraceElement e : root.getStackTrace()) {
            String c = e.getClassName();
            if (!c.startsWith("android.") && !c.startsWith("androidx.") && !c.startsWith("java.") && !c.startsWith("org.robolectric")
                    && !c.startsWith("jdk.") && !c.startsWith("sun.") && !c.startsWith("com.base.act.StartHarness")) {
                return root + " at " + e;
            }
        }
        return root.toString();
    }
}
