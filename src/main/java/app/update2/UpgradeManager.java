package app.update2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.libs.base.AppActivities;

import app.MainApplication;
import account.NetworkUtils;
import dialog2.ActionDialog;
import hyh.ph.bn.R;
import sdk.bridge.SdkBridge;

import injury.transform.instrument.mass.BaseActivity;

// The state of the engine's two server links (quote: event 8000, trade: event 8001) and the reconnect it schedules
// while one of them is down.
public class UpgradeManager {

    public static UpgradeManager instance;

    // quote link up (8000 with param 0)
    public boolean userAgreed = false;
    // trade link up (8001 with param 0)
    public boolean mainChecked = false;
    // the network is there and the engine may connect
    public boolean upgradeEnabled = false;
    // the app went to the background
    public boolean reminderEnabled = false;
    // a reconnect check is scheduled
    public boolean pending = false;
    public int showCount = 0;
    public int downloadCount = 0;

    public int latestVersion = 0;

    // time before a scheduled reconnect check runs, and before a backgrounded app lets its links go
    public static final long CHECK_DELAY = 5 * 1000;
    public static final long REMINDER_DELAY = 5 * 60 * 1000;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable upgradeCheck = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (upgradeEnabled && (!userAgreed || !mainChecked) && NetworkUtils.isCurrentNetworkReady()) {
                SdkBridge.getInstance().updateAsync(NetworkUtils.getNetworkType(MainApplication.getApp()), true);
            }
        }
    };

    public final Runnable reminder = new Runnable() {
        @Override
        public void run() {
            if (reminderEnabled) {
                onDismiss(true);
                SdkBridge.getInstance().updateAsync(0, false);
            }
        }
    };

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public void setUserAgreed(boolean agreed) {
        userAgreed = agreed;
    }

    public void setMainChecked(boolean checked) {
        mainChecked = checked;
    }

    public void setLatestVersion(int version) {
        latestVersion = version;
    }

    // Checks both links and schedules a reconnect while one is down.
    public void trackStatus() {
        if (!userAgreed || !mainChecked) {
            if (!pending) {
                scheduleUpgradeCheck();
            }
        }
    }

    // True while the quote link is down (the caller then loads nothing); schedules a reconnect.
    public boolean trackDenied() {
        if (!userAgreed) {
            trackStatus();
            return true;
        }
        return false;
    }

    public void scheduleUpgradeCheck() {
        pending = true;
        handler.removeCallbacks(upgradeCheck);
        handler.postDelayed(upgradeCheck, CHECK_DELAY);
    }

    // The scheduled check is no longer needed (the links came back, or the network went).
    public void onDismiss(boolean cancel) {
        if (cancel) {
            handler.removeCallbacks(upgradeCheck);
            pending = false;
        }
    }

    public void scheduleReminder() {
        handler.removeCallbacks(reminder);
        handler.postDelayed(reminder, REMINDER_DELAY);
    }

    public void cancelReminder() {
        handler.removeCallbacks(reminder);
    }

    public void showUpgradeDialog(Activity activity) {
        trackStatus();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ActionDialog.showNetworkDialog((BaseActivity) activity, MainApplication.getAppString(R.string.no_network_error3));
        }
    }

    public void showToast(String msg) {
        Activity activity = AppActivities.getSingleton().currentActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity) activity).showToastPopWindow(msg);
        }
    }
}
