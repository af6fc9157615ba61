/*
 * Overlay-permission strategy that picks a settings intent by the integer ROM version code from
 * RomUtils. Code 5 uses an action with a package URI; codes 6 and 7 use an explicit class with the
 * package name as an extra; code 8 uses an explicit class with a package-scoped action as
 * fallback. Any other code, including -1 when none can be read, gives a null intent. The
 * permission itself is checked through app-op 24.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

import static app.crypto.PairDecoder.decodePair;

public class RomIntentPermission extends BaseFragment{


    @Override
    public boolean isSupported() {
        // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        return checkAppOp(24);
    }

    @Override
    public Intent createIntent() {
        int version = RomUtils.getRomVersionCode();
        logger.log(decodePair("", "") + version);
        Intent intent = null;

        if (version == 5){
            final String packageName = activity.getPackageName();
            intent = new Intent(decodePair("", ""));
            // Uri.fromParts builds a scheme:packageName URI with no fragment.
            intent.setData(Uri.fromParts(decodePair("", ""), packageName, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } else if (version == 6 || version == 7){
            intent = new Intent(decodePair("", ""));
            intent.setClassName(decodePair("", ""), decodePair("", ""));
            intent.putExtra(decodePair("", ""), activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } else if (version == 8){
            intent = new Intent(decodePair("", ""));
            intent.setClassName(decodePair("", ""), decodePair("", ""));
            intent.putExtra(decodePair("", ""), activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For code 8, a resolvable intent is started here immediately and also returned.
            // Otherwise the fallback replaces it, restricted by setPackage to one package, and is
            // returned without a resolution check.
            if (canResolve(intent, activity)) {
                activity.startActivity(intent);
            } else {
                intent = new Intent(decodePair("", ""));
                intent.setPackage(decodePair("", ""));
                intent.putExtra(decodePair("", ""), activity.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            logger.log(decodePair("", "") + version);
        }
        return intent;
    }



    /**
     * Takes the Context explicitly and is true only when at least one activity matches with
     * MATCH_DEFAULT_ONLY; a null intent gives false.
     */
    private static boolean canResolve(Intent intent, Context context) {
        if (intent == null) {
            return false;
        }
        List<?> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;

    }

    public RomIntentPermission(Activity activity) {
        super(activity);
    }


}
