/*
 * Shows an upgrade prompt on whichever activity is in front and, when its button is tapped, opens
 * the download address with an ACTION_VIEW intent. The two public methods differ only in whether
 * the dialog can be cancelled. Both return without showing anything when the front activity is
 * absent, finishing or not a BaseActivity.
 */
package app.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.libs.base.AppActivities;

import app.MainApplication;
import app.update2.UpgradeDialog;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;

/**
 * 有新版本时在当前页面提示: 可选升级可关掉, 强制升级不可; 点"立即升级"用浏览器打开下载地址
 */
public class UpgradeNotifier {

    public void showOptionalUpgradeDialog(String version, String downloadUrl) {
        show(version, downloadUrl, false);
    }

    public void showUpgradeDialog(String version, String downloadUrl) {
        show(version, downloadUrl, true);
    }

    private void show(String version, final String downloadUrl, boolean force) {
        final Activity activity = AppActivities.getSingleton().currentActivity();
        // instanceof is false for null, so a missing current activity also returns here.
        if (!(activity instanceof BaseActivity) || activity.isFinishing()) {
            return;
        }
        UpgradeDialog dialog = new UpgradeDialog((BaseActivity) activity, MainApplication.getAppString(R.string.system_version_update_title),
                MainApplication.getAppString(R.string.system_version_update_content), version, new Handler(Looper.getMainLooper()),
                MainApplication.getAppString(R.string.grade_update_now), force, new UpgradeDialog.ClickCallback() {
            @Override
            public void onSelected(int id) {
                if (id == R.id.tv_instant_upgrade) {
                    try {
                        // If starting the activity throws, for example when nothing can handle the
                        // address, a toast reports the error instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    } catch (Exception e) {
                        ((BaseActivity) activity).showToastPopWindow(MainApplication.getAppString(R.string.app_upgrade_url_error));
                    }
                }
            }
        });
        dialog.show();
    }
}
