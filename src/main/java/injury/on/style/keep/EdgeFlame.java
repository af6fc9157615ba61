/*
 * A started service that downloads a file from a URL on a background thread and saves it under the
 * app's root directory using the configured APK name. A start command carries the URL and a key
 * used to look up a Handler in an activity cache; progress is sent to that Handler as messages:
 * what 0 start, 1 progress (arg1 percent, two sizes in a Bundle), 2 failure (obj reason), 3 stop.
 * The static downloadInProgress flag makes new start commands return early while a download is
 * running. The handler reference is cleared once the download ends or the service is destroyed.
 */
package injury.on.style.keep;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import app.log2.Logger;

import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import cache.ActivityCache;

import progress.ProgressTracker;

public class EdgeFlame extends Service {
    public static boolean serviceRunning = false;
    public static boolean downloadInProgress = false;
    public String downloadUrl = null;
    public Handler progressHandler = null;
    /**
     * Each callback becomes a Handler message; callbacks are dropped when no handler is set.
     */
    public ProgressTracker downloadListener = new ProgressTracker() {
        @Override
        public void onStart() {
            downloadInProgress = true;
            if (progressHandler != null)
                progressHandler.sendEmptyMessage(0);
        }

        @Override
        public void onStop() {
            if (progressHandler != null)
                progressHandler.sendEmptyMessage(3);
        }

        @Override
        public void onProgress(int level, long downloadSize, long totalSize) {
            // Multiplying in long before the cast avoids int overflow: 512 of 2048 bytes gives
            // 51200 / 2048 = 25. A totalSize of 0 throws ArithmeticException.
            int percent = (int) (downloadSize * 100 / totalSize);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = percent;
            Bundle bd = new Bundle();
            bd.putLong(PairDecoder.decodePair("", ""), downloadSize);
            bd.putLong(PairDecoder.decodePair("", ""), totalSize);
            msg.setData(bd);

            if (progressHandler != null)
                progressHandler.sendMessage(msg);
        }

        @Override
        public void onFail(String reason) {
            Message msg = new Message();
            msg.obj = reason;
            msg.what = 2;

            if (progressHandler != null)
                progressHandler.sendMessage(msg);
        }

    };

    public class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            downloadFile();
        }

        public final void downloadFile() {
            // A non-network URL shows an error toast on the current activity's UI thread and
            // dismisses the action dialog, and no download starts; the cast requires that activity
            // to be a BaseActivity.
            if (!URLUtil.isNetworkUrl(downloadUrl)) {
                final BaseActivity activity = (BaseActivity) AppActivities.getSingleton()
                        .currentActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showToastPopWindow(MainApplication.getAppString(R.string.app_upgrade_url_error));
                        if (ActionDialog.getInstance() != null)
                            ActionDialog.getInstance().dismiss();
                    }

                });
                return;
            }
            try {
                URL myFileUrl = new URL(downloadUrl);
                int fileSize = 0;
                downloadInProgress = true;
                downloadListener.start();

                // Both branches only connect to read the content length; the data itself is read
                // through a separate openStream call below.
                if (myFileUrl.getProtocol().equals(PairDecoder.decodePair("", ""))) {

                    HttpsURLConnection conn = (HttpsURLConnection) myFileUrl.openConnection();
                    conn.connect();
                    fileSize = conn.getContentLength();
                } else {
                    URLConnection conn = myFileUrl.openConnection();
                    conn.connect();
                    fileSize = conn.getContentLength();
                }

                downloadListener.setTotalBytes(fileSize);

                InputStream is = new BufferedInputStream(myFileUrl.openStream());
                String path = GTConfig.instance().getRootDirectory() + PairDecoder.decodePair("", "") + BuildConfig_.APKNAME;
                FileOutputStream fos = new FileOutputStream(path);
                // Each 64-byte chunk is counted by the tracker before it is written; the loop ends
                // when read returns 0 or -1.
                byte[] buf = new byte[64];
                int ch = -1;
                while ((ch = is.read(buf)) > 0) {
                    downloadListener.addProgress(ch);
                    fos.write(buf, 0, ch);
                }
                is.close();
                fos.close();
                downloadInProgress = false;
                downloadListener.onStop();

            } catch (IOException e) {
                downloadInProgress = false;
                downloadListener.onFail("");
            } finally {
                // Runs after success or an IOException, so the activity's handler gets no messages
                // from later downloads until a new start command supplies one.
                if (progressHandler != null)
                    progressHandler = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // downloadInProgress is left as is, so a download thread that is still running keeps going
        // after destroy.
        if (progressHandler != null)
            progressHandler = null;

        serviceRunning = false;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns the superclass start mode whether or not a download begins; any exception while
     * reading extras or starting the thread is logged, not rethrown.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        serviceRunning = true;

        try {
            if (downloadInProgress)
                return ret;

            if (intent != null && intent.getExtras() != null) {

                Bundle bd = intent.getExtras();

                downloadUrl = bd.getString(PairDecoder.decodePair("", ""));
                progressHandler = (Handler) ActivityCache.get(bd.getString(PairDecoder.decodePair("", "")));
                new DownloadThread().start();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return ret;
    }

    /**
     * Marks the flag whenever startService is called through this service.
     */
    @Override
    public ComponentName startService(Intent service) {
        serviceRunning = true;
        return super.startService(service);
    }
}
