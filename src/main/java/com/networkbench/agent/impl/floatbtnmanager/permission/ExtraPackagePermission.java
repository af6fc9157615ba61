/*
 * Overlay-permission strategy that builds one explicit settings intent, passes this app's package
 * name as an extra, and checks the permission through app-op 24.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.app.Activity;
import android.content.Intent;

import static app.crypto.PairDecoder.decodePair;

public class ExtraPackagePermission extends BaseFragment{


    @Override
    public Intent createIntent() {
        Intent intent = new Intent(decodePair("", ""));
        intent.setClassName(decodePair("", ""), decodePair("", ""));
        intent.putExtra(decodePair("", ""), activity.getPackageName());
        // NEW_TASK lets the intent be started from the plain Context that PermissionDialog holds.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;

    }

    public ExtraPackagePermission(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isSupported() {
        // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        return checkAppOp(24);
    }

}
