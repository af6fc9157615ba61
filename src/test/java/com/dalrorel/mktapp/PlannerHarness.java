package com.dalrorel.mktapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorel.mktapp.ui.activity.SYJYMainActivity;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;
import com.base.act.StartHarness;
import com.libs.base.AppActivities;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.MainApplication;
import app.channel.NavigationUtils;
import app.channel.SessionManager;
import base.BaseActivity;

/**
 * Test-only steps of the planner's tests: a fresh start state, the session a login saves, the planner home opened as
 * the login opens it, and waiting for the work the pages hand to other threads (Room, the IO dispatcher, the network).
 */
public final class PlannerHarness {

    /**
     * A fresh start: the welcome clears startFlag (the trade base restarts the process while it is set), and the
     * stack of open screens starts empty (it is static and outlives a test's activities), and the preferences are a
     * fresh install's (StartHarness.freshPreferences: earlier tests leave values of other types under the one key "").
     * The device's zone is the one the planner writes its days in (CommonUtils.formatDateWithPattern pins
     * Asia/Shanghai, while days are parsed and compared in the default zone, which the trade side's TimeFormatter may
     * have set to another), so the same-day checks hold at every hour of the machine's day.
     */
    public static void freshStart() {
        toasts = 0;
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        StartHarness.freshPreferences();
        MainApplication.getApp().startFlag = false;
        AppActivities.singleton = null;
    }

    /** The session LoginFragment's answer saves for a phone that logged in. */
    public static void signIn(String phone) {
        SessionManager.Companion.getInstance().saveLogin(phone, "abc123", true, "0");
    }

    /** The planner home as NavigationUtils.openMain starts it from the login screen (here a plain screen stands there). */
    public static SYJYMainActivity openMain() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.openMain(from);
        Intent sent = shadowOf(from).getNextStartedActivity();
        ActivityController<SYJYMainActivity> controller = Robolectric.buildActivity(SYJYMainActivity.class, sent);
        // behind the stop: onCreate's last step, AppInfoReporter.reportAppInfo, asks getSystemService("") for the
        // network service and gets null; the screen is built before it, so its lifecycle carries on from there
        Throwable stop = StartHarness.run(controller::create);
        if (stop != null && !StartHarness.where(stop).contains("AppInfoReporter.isVpnConnected")) {
            throw new AssertionError(stop);
        }
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    /** The toasts the app tried to show (each stops at PopupToast, see behindToast). */
    public static int toasts;

    /**
     * Behind the stop of every toast: PopupToast asks getSystemService("") for the layout inflater, gets null and
     * throws; a step that ends there carries on after it. Returns whether the step ended at a toast.
     */
    public static boolean behindToast(Runnable step) {
        Throwable stop = StartHarness.run(step);
        if (stop == null) {
            return false;
        }
        if (!StartHarness.where(stop).contains("app.toast.PopupToast")) {
            throw new AssertionError(stop);
        }
        toasts++;
        return true;
    }

    public static void idle() {
        while (behindToast(() -> shadowOf(Looper.getMainLooper()).idle())) {
            // the looper keeps what was queued behind the toast's step
        }
    }

    /** A tap; returns whether it ended at a toast (the way the pages refuse a mistake). */
    public static boolean tap(View view) {
        boolean toast = behindToast(view::performClick);
        idle();
        return toast;
    }

    /** Runs the main looper until the condition holds. */
    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the page never got there");
    }

    /** The page the host shows once it is a T. */
    public static <T extends Fragment> T page(BaseActivity host, Class<T> type) {
        settle(() -> type.isInstance(host.currentFragment()) && host.currentFragment().isResumed());
        return type.cast(host.currentFragment());
    }

    public static <T extends View> T view(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    /** A list row as the screen draws it (the list is laid out first). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static boolean tapRow(RecyclerView list, int position) {
        return tap(row(list, position));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Database work off the main thread, as the pages do it (Room refuses the main thread). */
    public static void onWorker(Runnable work) {
        Thread worker = new Thread(work);
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A tap on a title bar's middle (1) or right (2) button. */
    public static boolean tapHeader(Fragment page, int id, int button) {
        SYJYCustomHeader header = view(page, id);
        return tap(header.findViewById(button == 1 ? R.id.face : R.id.forward));
    }

    /** The dialog shown last, once one of the type is showing. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        settle(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    public static boolean tap(Dialog dialog, int id) {
        return tap(dialog.findViewById(id));
    }
}
