package com.dalrorel.mktapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;

/**
 * Test-only Application (named in src/test/resources/robolectric.properties), so that the manifest can name
 * SYJYAppMain while Robolectric runs the tests behind two stops that the app's hidden strings cause:
 * - MainApplication.getProcessName asks getSystemService("") for the ActivityManager and gets null, so attaching the
 *   app would fail; here the process name comes from the host (Application.getProcessName()).
 * - MainApplication.onCreate leaves at isMainAppRun() (the same null service) before it makes its Handler; here the
 *   Handler is set as onCreate would have set it.
 * And one gap of the manifest, not of the code: SYJYAppMain.initConfig_ reads the build values from the
 * application's meta-data (BuildConfig_.initBuildConfig), and the manifest has no meta-data block yet. While it has
 * none, the package's application info gets an empty one: every value is then read as null / 0, as it is from a real
 * block too, since the names asked for are hidden ("").
 * Nothing else of SYJYAppMain is changed.
 */
public class HarnessAppMain extends SYJYAppMain {

    @Override
    public String getProcessName(Context context) {
        return Application.getProcessName();
    }

    @Override
    public void onCreate() {
        ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        super.onCreate();
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }
}
