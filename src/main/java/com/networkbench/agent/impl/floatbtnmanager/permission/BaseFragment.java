/*
 * Base for the overlay-permission strategies. Each subclass builds an Intent for a settings screen
 * and reports through isSupported whether the permission is already granted. The shared checkAppOp
 * helper queries an app-op for the held activity's package. The activity passed in is the context
 * that every subclass uses for the package name, system services and activity resolution.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

import java.lang.reflect.Method;

import static app.crypto.PairDecoder.decodePair;

public abstract class BaseFragment {

    public static final AgentLogger logger = LoggerFactory.getLogger();

    public abstract Intent createIntent();
    public abstract boolean isSupported();

    public Activity activity;

    public BaseFragment(Activity activity) {
        this.activity = activity;
    }

    // Checks the given app-op for this package by reflection; true when it is allowed.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean checkAppOp(int op) {
        AppOpsManager manager = (AppOpsManager) activity.getSystemService(decodePair("", ""));
        try {
            Method method = AppOpsManager.class.getDeclaredMethod(decodePair("", ""), int.class, int.class, String.class);
            // The uid comes from Binder.getCallingUid(); outside an incoming binder call this is
            // this process's own uid. Any failure, including a missing method or a failed call,
            // yields false rather than an exception.
            int result = (Integer) method.invoke(manager, op, Binder.getCallingUid(), activity.getPackageName());


            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            logger.log(decodePair("", "") + e.getMessage());
            return false;
        }
    }



}
