package com.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalrorel.mktapp.HarnessAppMain;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.AddressConfigManager;
import app.config.AppConfig;
import injury.transform.advocate.DocumentMeterActivity;
import quote.ui.QuoteFragment;

/** The start: from the launcher's activity, behind the hidden-string stops, to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheMainTabs() throws Exception {
        StartHarness harness = new StartHarness();
        ComWelcomeActivity welcome = (ComWelcomeActivity) harness.startLaunchIntent().get();
        // the welcome's worker ends at its first hidden-string stop; let it end before the harness forwards
        Thread.sleep(1000);
        harness.idle();

        DocumentMeterActivity main = harness.forwardToMainTabs(welcome).get();

        assertNotNull("bottom tab bar", main.bottomTab);
        assertTrue("the quotes tab is shown", main.messageFragment instanceof QuoteFragment);
        assertTrue(main.messageFragment.isAdded());
    }

    /**
     * The start's configs are asked for from more than one thread (the welcome's worker, the main thread): one asked
     * for while another thread is still loading it is the loaded one (with the config read: getLocalizedString,
     * the address lines).
     */
    @Test
    @Config(application = StartTest.LoadingApp.class)
    public void aConfigAskedForWhileAnotherThreadLoadsItIsTheLoadedOne() throws Exception {
        List<Thread> others = new CopyOnWriteArrayList<>();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        AppConfig.instance = null;
        LoadingApp.whileLoading = () -> others.add(alongside(() -> assertNotNull(AppConfig.getInstance().configJson), thrown));
        AppConfig.getInstance();
        AddressConfigManager.instance = null;
        LoadingApp.whileLoading = () -> others.add(alongside(() -> assertNotNull(AddressConfigManager.getInstance().config), thrown));
        AddressConfigManager.getInstance();
        for (Thread other : others) {
            other.join();
        }
        assertEquals(2, others.size());
        assertEquals("[]", thrown.toString());
    }

    /** Starts the step on another thread and gives it 500 ms (or until it waits) before the caller goes on. */
    private static Thread alongside(Runnable step, List<Throwable> thrown) {
        Thread other = new Thread(() -> {
            Throwable t = StartHarness.run(step);
            if (t != null) {
                thrown.add(t);
            }
        });
        other.start();
        try {
            other.join(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return other;
    }

    /** The test Application, with a step taken while a config loads (its loaders ask isUseLocalConfig). */
    public static class LoadingApp extends HarnessAppMain {
        static volatile Runnable whileLoading;

        @Override
        public boolean isUseLocalConfig() {
            Runnable step = whileLoading;
            whileLoading = null;
            if (step != null) {
                step.run();
            }
            return super.isUseLocalConfig();
        }
    }
}
