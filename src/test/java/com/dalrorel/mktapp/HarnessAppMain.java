package com.dalrorel.mktapp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * Test-only Application (named in src/test/resources/robolectric.properties), so that the manifest can name
 * SYJYAppMain while Robolectric runs the tests behind two stops that the app's hidden strings cause:
 * - MainApplication.getProcessName asks getSystemService("") for the ActivityManager and gets null, so attaching the
 *   app would fail; here the process name comes from the host (Application.getProcessName()).
 * - MainApplication.onCreate leaves at isMainAppRun() (the same null service) before it makes its Handler; here the
 *   Handler is set as onCreate would have set it.
 * Nothing else of SYJYAppMain is changed.
 */
public class HarnessAppMain extends SYJYAppMain {

    @Override
    public String getProcessName(Context context) {
        return Application.getProcessName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }
}
