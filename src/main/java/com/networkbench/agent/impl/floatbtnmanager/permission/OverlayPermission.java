/*
 * Overlay-permission strategy for API 23 and later. It asks a Settings method, through reflection,
 * whether the app may draw overlays, and builds a settings intent whose data URI ends with this
 * app's package name.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

import static app.crypto.PairDecoder.decodePair;

public class OverlayPermission extends BaseFragment{


    @Override
    public boolean isSupported() {

        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Method canDrawOverlays = Settings.class.getDeclaredMethod(decodePair("", ""), Context.class);

                // invoke receives null as the target, so the method is called statically with the
                // activity as its Context argument.
                return (Boolean) canDrawOverlays.invoke(null, activity);

            }catch (Throwable e){
                logger.log(decodePair("", "") + e.getMessage());
            }
        }
        // Below API 23, and also when the reflective call throws, the permission is reported as
        // granted.
        return true;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(decodePair("", ""));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.parse(decodePair("", "")+ activity.getPackageName()));

        return intent;
    }



    public OverlayPermission(Activity activity) {
        super(activity);
    }
}
