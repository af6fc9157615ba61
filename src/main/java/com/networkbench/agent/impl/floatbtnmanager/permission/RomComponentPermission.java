/*
 * Overlay-permission strategy that targets a fixed settings component and switches to another
 * component unless RomUtils reports ROM version 3.1. It checks the permission through app-op 24.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import static app.crypto.PairDecoder.decodePair;

public class RomComponentPermission extends BaseFragment{

    @Override
    public boolean isSupported() {
        // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        return checkAppOp(24);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(decodePair("", ""), decodePair("", "")));
            // The exact double comparison matches only a parsed value of 3.1. When no version can
            // be read, getRomVersion returns 4.0; since 4.0 != 3.1, the second component replaces
            // the first.
            if (RomUtils.getRomVersion() != 3.1) {
                intent.setComponent(new ComponentName(decodePair("", ""), decodePair("", "")));
            }

        } catch (SecurityException e){
            // The SecurityException and ActivityNotFoundException handlers fall back to other
            // fixed components; any other exception is logged and yields null.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(decodePair("", ""), decodePair("", "")));
        } catch (ActivityNotFoundException e){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(decodePair("", ""), decodePair("", "")));
        }  catch (Exception e){
            logger.log(decodePair("", "") + e.getMessage());
            intent = null;
        }
        return intent;

    }



    public RomComponentPermission(Activity activity) {
        super(activity);
    }

}
