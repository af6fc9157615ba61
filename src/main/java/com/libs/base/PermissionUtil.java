/*
 * Opens a permission settings screen chosen by device brand, and wraps the runtime permission
 * request flow around one pending callback. gotoPermission lowercases Build.BRAND, compares it
 * with strings from PairDecoder and passes control to a brand-specific helper. Each helper tries
 * explicit intents first and falls back to the generic intent from getAppDetailSettingIntent when
 * startActivity throws. An instance keeps the last request code and callback set by
 * requestPermission, so the host must forward its onRequestPermissionsResult here for the callback
 * to fire. A later request overwrites the earlier pair.
 */
package com.libs.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.crypto.PairDecoder;

public class PermissionUtil {

    /**
     * Builds the fallback intent from a PairDecoder action and URI scheme, with the app's package
     * name as the URI's scheme-specific part. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-Activity context.
     */
    private static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(PairDecoder.decodePair("", ""));
        localIntent.setData(Uri.fromParts(PairDecoder.decodePair("", ""), context.getPackageName(), null));
        return localIntent;
    }

    private static void gotoHuaweiPermission(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback start sits outside any try, so if it also throws, the exception reaches
            // the caller of gotoPermission.
            context.startActivity(getAppDetailSettingIntent(context));
        }

    }

    private static void gotoMeizuPermission(Context context) {

        try {
            Intent intent = new Intent(PairDecoder.decodePair("", ""));
            intent.addCategory(PairDecoder.decodePair("", ""));
            intent.putExtra(PairDecoder.decodePair("", ""), context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(getAppDetailSettingIntent(context));

        }

    }

    private static void gotoMiuiPermission(Context context) {
        try {
            Intent localIntent = new Intent(PairDecoder.decodePair("", ""));
            localIntent.setClassName(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            localIntent.putExtra(PairDecoder.decodePair("", ""), context.getPackageName());
            context.startActivity(localIntent);
        } catch (Exception e) {
            // The second attempt targets a different decoded component and class. Only when both
            // attempts throw does control drop to the generic details screen.
            try {
                Intent localIntent = new Intent(PairDecoder.decodePair("", ""));
                localIntent.setClassName(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                localIntent.putExtra(PairDecoder.decodePair("", ""), context.getPackageName());
                context.startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                context.startActivity(getAppDetailSettingIntent(context));
            }
        }
    }

    /**
     * 权限请求码
     */
    public int mRequestCode = -1;

    /**
     * 权限结果回调
     */
    public PermissionCallback mResult = null;

    /**
     *  跳转到不同品牌的权限页面
     * */
    public static void gotoPermission(Context context) {

        // The brand is compared in lowercase, so a decoded value can match only if it is
        // lowercase. A brand that matches no branch goes straight to the generic details screen.
        String brand=Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), PairDecoder.decodePair("", ""))
                    || TextUtils.equals(brand.toLowerCase(), PairDecoder.decodePair("", ""))) {

            gotoMiuiPermission(context);
        } else if (TextUtils.equals(brand.toLowerCase(), PairDecoder.decodePair("", ""))) {

            gotoMeizuPermission(context);
        } else if (TextUtils.equals(brand.toLowerCase(), PairDecoder.decodePair("", ""))
                    || TextUtils.equals(brand.toLowerCase(), PairDecoder.decodePair("", ""))) {

            gotoHuaweiPermission(context);

        } else {
            context.startActivity(getAppDetailSettingIntent(context));
        }
    }
    /**
     * Each matched result with a non-empty permissions array calls exactly one of these two
     * methods.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * 处理权限回调
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The field is read once into a local that shadows it. A null callback skips all further
        // work.
        PermissionCallback mResult = this.mResult;
        if (mResult != null) {
            // An empty permissions array returns without calling either callback.
            if (permissions.length < 1) {
                return;
            }
            // Results carrying any other request code are ignored, so only the most recent
            // requestPermission call is answered.
            if (requestCode == mRequestCode) {
                // The flag starts true only when there is at least one result, so an empty
                // grantResults counts as denied. Any non-granted entry flips it: {GRANTED, DENIED}
                // leads to onDenied.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    mResult.onGranted();
                } else {
                    mResult.onDenied();
                }
            }
        }
    }

    /**
     * 请求权限，已授予时直接回调
     */
    public void requestPermission(Activity context, String permission, int requestCode, PermissionCallback callback) {
        // Code and callback are stored before the check so a later result can be matched. When the
        // permission is already granted, onGranted fires synchronously and no request is made.
        mRequestCode = requestCode;
        mResult = callback;
        if (hasPermission(context, permission)) {
            if (mResult != null) {
                mResult.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
        }
    }

    public void requestPermission(Activity context, String permission,String permission2, int requestCode, PermissionCallback callback) {
        mRequestCode = requestCode;
        mResult = callback;
        // Both permissions must already be granted to skip the request. Otherwise both are
        // requested together, and onGranted follows only if every returned result is granted.
        if (hasPermission(context, permission) && hasPermission(context, permission2)) {
            if (mResult != null) {
                mResult.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(context, new String[]{permission,permission2}, requestCode);
        }
    }

    public void requestPermission(Fragment context, String permission, int requestCode, PermissionCallback callback) {
        // A null fragment, or one without an activity, returns silently. The previous code and
        // callback stay in place and no callback is called.
        if (context ==  null || context.getActivity() == null) {
            return;
        }
        mRequestCode = requestCode;
        mResult = callback;
        if (hasPermission(context.getActivity(), permission)) {
            if (mResult != null) {
                mResult.onGranted();
            }
        } else {
            // This uses the Fragment's own requestPermissions, so the result arrives in the
            // fragment's onRequestPermissionsResult, which must forward it here.
            context.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /*
     * 判断权限是否曾经被拒绝
     * */
    public boolean checkRefuse(Activity context, String permission) {
        // Returns true when the user denied the permission earlier without choosing not to be
        // asked again. It returns false before any request has been made.
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permission);

    }

    /* 判断权限可否使用*/
    public boolean hasPermission(Context context, String permission) {

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }
}
