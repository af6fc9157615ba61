package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.app.Activity;
import android.os.Build;

/**
 * Picks the way to ask for the overlay permission: the system setting from Android 6, else the ROM's own page.
 */
public final class PermissionFactory {

    private PermissionFactory() {
    }

    public static BaseFragment create(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new OverlayPermission(activity);
        }
        if (RomUtils.isVendorRom()) {
            return new RomIntentPermission(activity);
        }
        if (RomUtils.isManufacturerMatch()) {
            return new RomComponentPermission(activity);
        }
        if (RomUtils.hasProperty()) {
            return new ExtraPackagePermission(activity);
        }
        return new ComponentFallbackPermission(activity);
    }
}
