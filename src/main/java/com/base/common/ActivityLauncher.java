/*
 * A Runnable that, when run, closes the current loading dialog and opens LoginActivity for a
 * result from the activity held by the launch callback. It passes the callback's extra value and
 * request code.
 */
package com.base.common;

import android.content.Intent;

import app.crypto.PairDecoder;
import app.ui.LoadingDialog;

import app.ui.user.LoginActivity;

public class ActivityLauncher implements Runnable {
    public final ActivityManager.LaunchCallback launch;

    public ActivityLauncher(ActivityManager.LaunchCallback launch) {
        this.launch = launch;
    }

    @Override
    public void run() {
        // The loading dialog is dismissed before the login screen is started.
        LoadingDialog.dismissCurrent();
        Intent intent = new Intent(launch.activity, LoginActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), launch.extra);
        launch.activity.startActivityForResult(intent, launch.requestCode);
    }
}
