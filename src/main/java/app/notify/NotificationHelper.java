/*
 * Opens the system notification settings page for this app and reports whether the app's
 * notifications are currently enabled.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import app.crypto.PairDecoder;

/**
 * 通知辅助类
 */
public class NotificationHelper {

    /**
     * 打开应用的通知权限设置，跳转到对应通知设置页
     *
     * @param context Context
     */
    public static void openAppNotificationSettings(Context context) {
        // The action and extra keys come from PairDecoder. From Android 8.0 one extra carries the
        // package name, while older versions also pass the app uid as a second extra.
        Intent intent = new Intent();
        //android 8.0引导
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(PairDecoder.decodePair("", ""));
            intent.putExtra(PairDecoder.decodePair("", ""), context.getPackageName());
        } else {
            intent.setAction(PairDecoder.decodePair("", ""));
            intent.putExtra(PairDecoder.decodePair("", ""), context.getPackageName());
            intent.putExtra(PairDecoder.decodePair("", ""), context.getApplicationInfo().uid);
        }
        // This flag is needed when context is not an Activity, such as an application context,
        // because Android refuses to start an activity from one without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在新的Task中启动设置页
        context.startActivity(intent);
    }


    /**
     * 检查系统是否开启了该应用的通知权限
     *
     * @param context 上下文
     * @return 系统是否开启了该应用的通知权限
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {

        // Delegates to NotificationManagerCompat, which reports false when the user has blocked
        // this app's notifications.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


}
