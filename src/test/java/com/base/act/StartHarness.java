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

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import bus.RxBus;
import click.ClickGuard;
import injury.transform.advocate.DocumentMeterActivity;
import ui.bank.PermitInfoLoader;

/**
 * Test-only: the app's start as the launcher makes it, and the steps that carry it on behind the stops its hidden
 * strings cause (PHASE-C). Each step the harness takes in the app's place says which stop it stands in for; it
 * decodes nothing and answers no hidden name.
 */
public final class StartHarness {

    /** What the steps met: each throwable a step of the app's own code threw, in order. */
    public final List<Throwable> stops = new ArrayList<>();

    /** Whether steps takes a screen's lifecycle steps one by one (see steps). */
    public boolean stepwise;

    /** Stepwise only: a step the start command takes behind a screen's stop before its visible step (the first layout). */
    public Consumer<Activity> beforeVisible = screen -> { };

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the package manager names for the launcher (MAIN/LAUNCHER), started with that intent. */
    public ActivityController<? extends Activity> startLaunchIntent() throws ClassNotFoundException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return steps(Robolectric.buildActivity(cls, launch));
    }

    /**
     * A screen's lifecycle: setup()'s one chain, which ends at the first stop (the job tests), or, when stepwise (the
     * start command), each step on its own behind the stop of the one before, so that the screen is still resumed,
     * made visible and laid out; each step then gets fresh preferences (see forwardToMainTabs: a step stores values
     * under the one hidden key that the next reads as another type). Each stop is kept.
     */
    public <A extends Activity> ActivityController<A> steps(ActivityController<A> c) {
        Runnable[] steps = stepwise ? new Runnable[]{c::create, c::start, () -> c.postCreate(null), c::resume,
                () -> beforeVisible.accept(c.get()), c::visible}
                : new Runnable[]{c::setup};
        for (Runnable step : steps) {
            if (stepwise) {
                freshPreferences();
            }
            Throwable t = run(step);
            if (t != null) {
                stops.add(t);
            }
        }
        return c;
    }

    /** The launcher's start carried on behind the welcome's stops to the main tabs, as a user who opens the app sees them. */
    public static DocumentMeterActivity mainTabs() throws Exception {
        // a fresh process's click guard: its static times may be of an earlier test's clock
        ClickGuard.lastClickTime = 0;
        ClickGuard.lastKey = null;
        StartHarness harness = new StartHarness();
        Activity welcome = harness.startLaunchIntent().get();
        // the welcome's worker ends at its first hidden-string stop; let it end before the harness forwards
        Thread.sleep(1000);
        harness.idle();
        return harness.forwardToMainTabs(welcome).get();
    }

    /** Test-only (no server): the state PermitInfoLoader.refreshPermit sets from the KYC answer, KYC 1 passed. */
    public static void kyc1Passed() {
        PermitInfoLoader.permitLoaded = true;
        PermitInfoLoader.firstStatus = 2;
        PermitInfoLoader.firstFlag = 1;
    }

    /** The loader's state (static) as a fresh process has it, after kyc1Passed. */
    public static void resetPermits() {
        PermitInfoLoader.permitLoaded = false;
        PermitInfoLoader.firstStatus = PermitInfoLoader.firstFlag = 0;
    }

    /**
     * Behind the missing products (test-only): the engine stand-in sends none, so the harness makes the steps of
     * HeMexican's 5005 report with two; their ids are read under the hidden key, so both are product 0. The next screen
     * gets fresh preferences and an empty sticky bus (a Boolean and a Bundle under "" from the start). Returns product 0.
     */
    public static ParamMap products() {
        ProductManager.getInstance().loadItems("[{\"\":\"1\"},{\"\":\"2\"}]");
        ProductManager.getInstance().putFlag(PairDecoder.decodePair("", ""), true);
        RxBus.getInstance().stickyEvents.clear();
        freshPreferences();
        return ProductManager.getInstance().getItemById(0);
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
        ActivityController<DocumentMeterActivity> controller = steps(Robolectric.buildActivity(DocumentMeterActivity.class, sent));
        Throwable more = idle();
        if (more != null) {
            stops.add(more);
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
