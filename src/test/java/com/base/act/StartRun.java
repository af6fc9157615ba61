/*
 * Runs the app's start as one Robolectric test that narrates rather than asserts: it tries the
 * manifest's Application, starts the launcher activity stepwise, waits for the welcome's worker,
 * forwards through StartHarness to the main tabs, registers and logs in on the planner against a
 * local SYJYServer, and opens the login, chart and order screens through the router. Each piece of
 * app code runs inside StartHarness.run, so a throw is printed at its first app frame by
 * StartHarness.where and the run goes on. show prints each screen reached as a view tree and
 * writes it as a PNG numbered by the shots counter.
 */
package com.base.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.base.common.ActivityManager;
import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.SYJYAppMain;
import com.dalrorel.mktapp.server.SYJYServer;
import com.dalrorel.mktapp.ui.activity.SYJYLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentHashMap;

import app.MainApplication;
import app.base.BaseFragment;
import app.channel.SessionManager;
import app.config.LoginManager;
import app.fragment.RegisterFragment;
import app.params.ParamMap;
import blue.capture.toy.eight.AthleticRedActivity;
import dialogs.PrivacyDialog;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * The app's start for a person to watch (not a test: `mvn test -Dtest=StartRun`, see the README). It first starts
 * what the app itself starts, the manifest's Application and the launcher's activity, and prints where each stops
 * and which hidden string stops it; then it goes on behind the stops with the test harness (StartHarness, the test
 * Application HarnessAppMain) and prints each screen it reaches as a view tree and a PNG under target/start/. The
 * planner's login and home talk to the planner's server stand-in (SYJYServer), which it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    /**
     * Relative to the working directory; with the qualifiers above, 360x640 dp at xhdpi's 2x
     * density, a laid-out screen is 720x1280 px.
     */
    static final File OUT = new File("target/start");
    /**
     * Numbers the PNGs in the order screens are shown, so the files sort as the run went.
     */
    int shots = 0;

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        say("== 1. The manifest's Application, com.dalrorel.mktapp.SYJYAppMain, as the system would make it");
        realApplication();

        StartHarness harness = new StartHarness();
        // Stepwise: after a lifecycle step throws, the next one still runs, so the welcome is
        // still resumed and laid out for show.
        harness.stepwise = true;
        say("== 2. The launcher's activity (PackageManager.getLaunchIntentForPackage)");
        Activity welcome = harness.startLaunchIntent().get();
        say("started " + welcome.getClass().getName());
        stops(harness);
        show(welcome);

        say("-- the welcome's worker (config, guest login, forward) runs on its own thread; waiting 3 s for its forward");
        // The worker runs on its own thread, which idling the looper does not drive, so a
        // wall-clock wait lets it reach its forward or stop; idle then runs what it posted.
        Thread.sleep(3000);
        Throwable posted = harness.idle();
        if (posted != null) {
            say("stopped: " + StartHarness.where(posted));
        }
        // peek leaves the intent queued, so forwardToMainTabs can still take it with
        // getNextStartedActivity.
        Object next = shadowOf(welcome).peekNextStartedActivity();
        if (next == null) {
            say("STOP: no screen after the welcome. Its worker takes the shell's path (SYJYAppMain.isChangePackage):"
                    + " updateCofig -> UpdateChecker reads AddressConfigManager.baseUrls, which stay null because the address"
                    + " config is read under hidden (empty) asset names; the NPE ends the worker before it forwards."
                    + " The other path stops too: LaunchCacheManager reads a Long under the hidden key \"\" where the welcome"
                    + " stored a Boolean (ClassCastException), and forwardToActivity's initParam runs getSystemProperty(\"\")"
                    + " (Runtime.exec(\"\"): IllegalArgumentException).");
        } else {
            say("the welcome forwarded: " + next);
        }
        say("-- forwardToActivity itself, as its timer would call it:");
        // The cast is made before run, outside its catch: the launcher's activity must be a
        // ComWelcomeActivity or the test ends here.
        Throwable forward = StartHarness.run(((ComWelcomeActivity) welcome)::forwardToActivity);
        say(forward == null ? "forwardToActivity ran" : "stopped: " + StartHarness.where(forward));

        say("== 3. Behind the stops (test harness): the welcome's forward through the router, fresh preferences");
        // Cleared so this step prints only the stops on the way to the main tabs, not the
        // welcome's again.
        harness.stops.clear();
        DocumentMeterActivity main = harness.forwardToMainTabs(welcome).get();
        stops(harness);
        say("reached " + main.getClass().getName() + ": bottom bar " + (main.bottomTab != null ? "present" : "missing")
                + ", tab shown " + (main.messageFragment == null ? "none" : main.messageFragment.getClass().getName()));
        say("(every tab carries the same hidden tag \"\", so switchTab always takes its first branch, the quotes,"
                + " and a tap on another tab returns at its first tag test)");
        show(main);

        say("== 4. The planner: the main tabs' first launch asked LoginManager for its login screen, which SYJYAppMain's"
                + " handler answers with the privacy terms (PrivacyDialog); agreeing opens the planner's login (\"mainHome\")");
        // The server takes the port of the app's own syjy_server_url, so the planner's requests
        // reach it with the app's config unchanged.
        Uri at = Uri.parse(StartHarness.app().getString(R.string.syjy_server_url));
        SYJYServer server = SYJYServer.start(at.getPort());
        say("(the planner's server stand-in, SYJYServer, listens at " + server.url() + ", the setting syjy_server_url)");
        try {
            // false: the agree tap starts the login at once, so open looks for the intent without
            // waiting.
            SYJYLoginActivity login = (SYJYLoginActivity) open(main, "planner login (the privacy terms' agree button)",
                    () -> PlannerHarness.tap(PlannerHarness.dialog(PrivacyDialog.class), R.id.agreeButton), false);
            plannerHome(login, server);
        } finally {
            // Stopped in finally so the port is released even when a planner step throws out of
            // the test.
            server.stop();
        }

        say("== 5. The router from the main tabs, with the calls a user's tap makes. No quote row exists to tap: the"
                + " engine stand-in holds no product data (the app reads every product field under the hidden key \"\"),"
                + " so a row's calls are made with what a row without data holds");
        // true: backLogin starts its screen from a timer, so open waits 400 ms, twice its 200 ms,
        // and idles the looper before looking.
        open(main, "login (buy or sell as a guest: backLogin, after its 200 ms timer)", () -> ActivityManager.backLogin(main, false), true);
        open(main, "chart (a quote row's chart tap: showChartActivity)", () -> ActivityManager.showChartActivity(main, 0, 0, 0, null), false);
        // Clears what the chart screen's last lifecycle step stored, so the order call meets a
        // fresh install's preferences.
        StartHarness.freshPreferences();
        open(main, "order (buy or sell with an account: showOrderActivity) on a row without data",
                () -> ActivityManager.showOrderActivity(main, new ParamMap(), 1, 0), false);
    }

    /** On the planner login: the register link, a made-up phone, the code the server sent; registering logs in and opens the home. */
    void plannerHome(SYJYLoginActivity login, SYJYServer server) throws Exception {
        // The server keeps sent codes by phone, so the same string later looks the code up.
        String phone = "13800000001";
        say("-- register " + phone + " (the register link, the code the server stand-in sent, a password, the policy agreed)");
        // The register link is a ClickableSpan inside the text; the next line calls the first
        // span's onClick, which is what a tap on the link does, without a touch event.
        TextView link = login.findViewById(R.id.tvRegister);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Fragment form = PlannerHarness.page(login, RegisterFragment.class);
        ((TextView) PlannerHarness.view(form, R.id.textNumber)).setText(phone);
        // labelText asks for a code; the run then waits on the server's record of a code for this
        // phone rather than for a fixed time.
        PlannerHarness.tap(PlannerHarness.view(form, R.id.labelText));
        PlannerHarness.settle(() -> server.codeSentTo(phone) != null);
        say("the server sent the code " + server.codeSentTo(phone));
        ((TextView) PlannerHarness.view(form, R.id.tipsText)).setText(server.codeSentTo(phone));
        ((TextView) PlannerHarness.view(form, R.id.textAnswer)).setText("abc123");
        ((CheckBox) PlannerHarness.view(form, R.id.checkboxAnswer)).setChecked(true);
        show(login);
        // uploadBtn submits the form; registering logs in and starts the home, so the wait ends
        // once an activity start is queued, and peek leaves it for getNextStartedActivity below.
        PlannerHarness.tap(PlannerHarness.view(form, R.id.uploadBtn));
        PlannerHarness.settle(() -> shadowOf(login).peekNextStartedActivity() != null);
        say("registered and logged in: " + SessionManager.Companion.getInstance().isLoggedIn());
        start(shadowOf(login).getNextStartedActivity());
    }

    /** Makes the router call, starts the screen it sent and shows it, or prints where it stops. */
    Activity open(DocumentMeterActivity from, String what, Runnable tap, boolean timer) throws Exception {
        say("-- " + what);
        // A throw from the tap is only printed; the screen may still have been started before it,
        // so the intent is looked for either way.
        Throwable t = StartHarness.run(tap);
        if (timer) {
            Thread.sleep(400);
            // A new harness only to idle the looper; a throw from the tap itself takes precedence
            // over one from a posted step.
            Throwable posted = new StartHarness().idle();
            t = t != null ? t : posted;
        }
        if (t != null) {
            say("stopped: " + StartHarness.where(t));
        }
        // getNextStartedActivity takes the intent off the queue, so a later open from the same
        // screen does not see it again.
        Intent sent = shadowOf(from).getNextStartedActivity();
        if (sent == null) {
            say("STOP: the router started nothing");
            return null;
        }
        return start(sent);
    }

    /** Starts the screen an intent names, step by step behind its stops, and shows it. */
    Activity start(Intent sent) throws Exception {
        say("started " + sent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(sent.getComponent().getClassName());
        StartHarness harness = new StartHarness();
        harness.stepwise = true;
        // freshPages runs after resume and before the visible step, the first layout, which is
        // where the chart's pages add their fragments.
        harness.beforeVisible = StartRun::freshPages;
        Activity screen = harness.steps(Robolectric.buildActivity(cls, sent)).get();
        stops(harness);
        show(screen);
        return screen;
    }

    /**
     * Behind the chart's stop (test-only): every tab's symbol is the hidden "", so the fragment cache keyed by symbol
     * hands one PlaceholderFragment to all five pager pages and the first layout pass stops at adding it twice. Each
     * page finds the cache fresh instead, as each step finds fresh preferences.
     */
    static void freshPages(Activity screen) {
        // Only the chart screen gets the replaced cache; every other screen is left as it is.
        if (screen instanceof AthleticRedActivity) {
            say("behind the chart's stop: its five pages share the one fragment cached under the hidden symbol \"\", so its"
                    + " first layout pass would stop (IllegalStateException: Fragment already added); each page finds the cache fresh");
            ((AthleticRedActivity) screen).fragmentCache = new ConcurrentHashMap<String, BaseFragment>() {
                @Override
                public boolean containsKey(Object symbol) {
                    // Always false: each page builds its own fragment instead of reusing the one
                    // stored under the shared symbol.
                    return false;
                }
            };
        }
    }

    static void stops(StartHarness harness) {
        // The list is not cleared here, so printing the same harness twice repeats its stops.
        for (Throwable t : harness.stops) {
            say("stopped (carried on behind it): " + StartHarness.where(t));
        }
    }

    /** Makes the real Application, attaches it as the system would, and prints where it stops. */
    void realApplication() {
        // Kept so the last line can set MainApplication.app back to it once the real Application
        // is made and run.
        MainApplication harnessApp = MainApplication.getApp();
        SYJYAppMain real = new SYJYAppMain();
        Throwable attach = StartHarness.run(() -> real.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext()));
        say(attach == null ? "attached" : "STOP while attaching: " + StartHarness.where(attach)
                + " -- getProcessName asks getSystemService for a hidden (empty) service name, gets null and calls"
                + " getRunningAppProcesses on it. Under Robolectric this ends every start; the tests use HarnessAppMain.");
        // Taken before onCreate so it can be put back afterwards.
        LoginManager.LoginUiHandler harnessHandler = LoginManager.getInstance().uiHandler;
        Throwable create = StartHarness.run(real::onCreate);
        // the run goes on with the harness Application: its login handler again, not the one of this half-made instance
        LoginManager.getInstance().setUiHandler(harnessHandler);
        say(create != null ? "onCreate stopped: " + StartHarness.where(create)
                : "onCreate returned; its Handler is " + (real.getHandler() == null
                ? "null: isMainAppRun() asks the same hidden service name, gets null and onCreate leaves before the Handler,"
                + " WorkManager and the lifecycle callbacks (the welcome later posts its forward on that Handler)"
                : "set"));
        MainApplication.app = harnessApp;
    }

    void show(Activity activity) throws Exception {
        // The decor view is the window's root, so the dump and the picture cover the whole window,
        // not only the content view.
        View root = activity.getWindow().getDecorView();
        say("view tree of " + activity.getClass().getSimpleName() + ":");
        dump(root, "  ");
        // A view never laid out has width or height 0, which createBitmap rejects, so each side is
        // at least 1 px.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Two-digit shot number and simple class name, e.g. 02-DocumentMeterActivity.png for the
        // second shot.
        File png = new File(OUT, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("PNG " + png.getPath() + " (" + w + "x" + h + ")");
    }

    static void dump(View v, String indent) {
        // A GONE view is skipped with its whole subtree; an INVISIBLE one is still listed, marked.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids not from resources, such as generated ones, throw NotFoundException and print
            // without a name.
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (v.getVisibility() == View.INVISIBLE) {
            line.append(" (invisible)");
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    static void say(String s) {
        System.out.println(s);
    }
}
