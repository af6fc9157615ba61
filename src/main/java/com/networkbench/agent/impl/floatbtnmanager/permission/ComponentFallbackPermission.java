/*
 * Overlay-permission strategy that opens one of two fixed settings components, whichever resolves
 * on the device, and reports the permission through app-op 24.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

import static app.crypto.PairDecoder.decodePair;

public class ComponentFallbackPermission extends BaseFragment{

    @Override
    public boolean isSupported() {
        // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        return checkAppOp(24);
    }

    @Override
    public Intent createIntent() {

        Intent intent = new Intent();
        intent.setClassName(decodePair("", ""), decodePair("", ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setClassName replaces the first component, so the second is tried only when no activity
        // matches the first; if neither resolves, the method returns null.
        if (!canResolve(intent)){
            intent.setClassName(decodePair("", ""), decodePair("", ""));
            if (!canResolve(intent)){
                intent = null;
            }
        }

        return intent;

    }


    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY; a null intent counts as
     * unresolvable.
     */
    private boolean canResolve(Intent intent) {
        if (intent == null) {
            return false;
        }
        List<?> activities = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;

    }
    public ComponentFallbackPermission(Activity activity) {
        super(activity);
    }
}
