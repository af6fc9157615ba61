/*
 * Runs photo picking for a settings screen. showRationaleDialog opens a PhotoPickerPopup. "Take
 * photo" asks PermissionUtil for a permission from the fragment or, when fragment is null, the
 * activity; once it is granted, it launches a capture intent with request code 4. "Select image"
 * launches a gallery intent with request code 3. The host must pass permission results to
 * onPermissionResult, and can use getResultPath once the activity result arrives.
 */
package app.settings2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.libs.base.PermissionUtil;

import app.crypto.PairDecoder;
import app.dialog7.ImageUtils;
import photopicker.PhotoPickerPopup;
import ui.presenter.BasePresenter;

public class SettingsPermissionHelper extends BasePresenter {

    /**
     * Recreated on each permission request. While it is null, onPermissionResult ignores results.
     */
    public PermissionUtil permissionUtil;
    public Activity activity3;
    public Fragment fragment;
    public PhotoPickerPopup dialog;
    /**
     * Set only by launchUsageSettings; getResultPath passes it to ImageUtils.
     */
    public Intent pendingIntent;
    public String pendingPath;
    /**
     * Set on SDK 29 and above, while pendingPath is set on older versions.
     */
    public Uri pendingUri;

    // ======================================= 权限相关 ========================================

    public SettingsPermissionHelper(Activity activity, Fragment fragment) {
        activity3 = activity;
        this.fragment = fragment;
    }

    public void onPermissionResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionUtil != null) {
            permissionUtil.onRequestPermissionsResult(
                    requestCode, permissions, grantResults);// 在这里调用判断权限
        }
    }

    /**
     * The popup is built once and then reused. Its callbacks check fragment at tap time to decide
     * whether to request through the fragment or the activity. This method always returns true.
     */
    public boolean showRationaleDialog(){
        if(dialog == null){
            dialog = new PhotoPickerPopup(activity3, false, false, new PhotoPickerPopup.PhotoPickerListener() {
                @Override
                public void onTakePhoto() {
                    if (fragment == null) {
                        onRationaleConfirmedActivity(SettingsPermissionHelper.this);
                    } else {
                        onRationaleConfirmedFragment(SettingsPermissionHelper.this);
                    }
                }

                @Override
                public void onSelectImg() {
                    onUsageRationaleConfirmed(SettingsPermissionHelper.this);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        dialog.show();
        return true;
    }

    public static void onRationaleConfirmedFragment(SettingsPermissionHelper helper) {
        helper.requestPermissionFromFragment();
    }

    /**
     * Resolves the picked image's file path from the result data together with the saved gallery
     * intent.
     */
    public String getResultPath(Intent data) {
        // 返回图片地址
        return ImageUtils.resolveFilePath(activity3, pendingIntent, data);
    }

    public static void onRationaleConfirmedActivity(SettingsPermissionHelper helper) {
        helper.requestPermissionFromActivity();
    }

    public static void onUsageRationaleConfirmed(SettingsPermissionHelper helper) {
        helper.launchUsageSettings();
    }

    public final void requestPermissionFromFragment() {
        permissionUtil = new PermissionUtil();
        // Request code 5 is what PermissionUtil matches in onPermissionResult. A denial does
        // nothing.
        permissionUtil.requestPermission(fragment, PairDecoder.decodePair("", ""), 5, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                onStorageRationaleConfirmed(SettingsPermissionHelper.this);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    public final void launchUsageSettings() {
        try {
            // Failures to build or start the intent are swallowed; pendingIntent may already be
            // set by then.
            pendingIntent = ImageUtils.buildGalleryIntent();
            if (fragment == null) {
                activity3.startActivityForResult(pendingIntent, 3);
            } else {
                fragment.startActivityForResult(pendingIntent, 3);
            }
        } catch (Exception e) {

        }

    }

    public static void onStorageRationaleConfirmed(SettingsPermissionHelper helper) {
        helper.launchStorageSettings();
    }

    public final void requestPermissionFromActivity() {
        permissionUtil = new PermissionUtil();
        permissionUtil.requestPermission(activity3, PairDecoder.decodePair("", ""), 5, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                onStorageRationaleConfirmed(SettingsPermissionHelper.this);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    public final void launchStorageSettings() {
        try {
            Intent intent;
            // From SDK 29 a content Uri from ImageUtils becomes the capture target; older versions
            // use a temporary file path instead.
            if (Build.VERSION.SDK_INT >= 29) {
                pendingUri = ImageUtils.createImageUri(activity3, "");
                intent = ImageUtils.buildIntentForUri(pendingUri);
            } else {
                pendingPath = ImageUtils.createTempFilePath();
                intent = ImageUtils.buildCaptureIntent(activity3, pendingPath);
            }
            if (fragment == null) {
                activity3.startActivityForResult(intent, 4);
            } else {
                fragment.startActivityForResult(intent, 4);
            }
        } catch (Exception e) {

        }

    }
}
