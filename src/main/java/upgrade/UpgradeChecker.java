/*
 * Turns UpdateChecker's version request into a three-way UpgradeStatus for a callback. setCallback
 * stores the callback before it starts the check from the current activity, so the callback exists
 * before any answer arrives. A reply naming another version goes through fetchUpdateInfo, while
 * the listener set in the constructor reports NONE with empty strings.
 */
package upgrade;

import android.app.Activity;

import com.base.common.BuildConfig_;
import com.libs.base.AppActivities;

import app.callback.ItemSelectListener;
import app.update.UpdateChecker;
import app.update2.UpgradeManager;

/**
 * 版本检查: 设入回调即发出应用的版本请求 (UpdateChecker 的请求: 应用版本号、渠道与手机号), 回答里有另一版本时,
 * 结果连同新版本号与下载地址交给回调: 引擎报来的最新版本 (UpgradeManager, 事件 8005) 高于本应用版本号时为强制升级,
 * 否则为可选升级; 没有新版本或请求失败为无
 */
public class UpgradeChecker extends UpdateChecker {

    public enum UpgradeStatus {
        NONE, OPTIONAL, MANDATORY
    }

    public interface UpgradeCallback {
        void onResult(UpgradeStatus status, String newVersion, String downloadUrl);
    }

    public UpgradeCallback callback;

    public UpgradeChecker() {
        super(null);
        listener = new ItemSelectListener() {
            @Override
            public void onItemSelected(int position, String tag) {
                callback.onResult(UpgradeStatus.NONE, "", "");
            }

            @Override
            public void onIndexChanged(int index) {
            }
        };
    }

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
        postUpdateCheck(AppActivities.getSingleton().currentActivity(), false);
    }

    // the answer names another version and its download address
    @Override
    public void fetchUpdateInfo(Activity activity, String version, String url, boolean restartAllowed) {
        // The result is MANDATORY when UpgradeManager's latestVersion is above this build's
        // version code (for example 12 against 10); an equal or lower value gives OPTIONAL.
        boolean outdated = UpgradeManager.getInstance().latestVersion > BuildConfig_.getVersionCode();
        callback.onResult(outdated ? UpgradeStatus.MANDATORY : UpgradeStatus.OPTIONAL, version, url);
    }
}
