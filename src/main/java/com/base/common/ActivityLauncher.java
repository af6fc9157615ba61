package com.base.common;

import android.content.Intent;

import app.crypto.PairDecoder;
import app.ui.LoadingDialog;

import app.ui.user.LoginActivity;

public class ActivityLauncher implements Runnable {
    public final ActivityManager.LaunchCallback outer;

    public ActivityLauncher(ActivityManager.LaunchCallback manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        LoadingDialog.dismissCurrent();
        Intent intent = new Intent(outer.activity, LoginActivity.class);
        intent.putExtra(PairDecoder.decodePair("", ""), outer.extra);
        outer.activity.startActivityForResult(intent, outer.requestCode);
    }
}
