/*
 * Runs as a foreground service with a notification and shows or removes a ZallaBexView floating
 * view. The static start and stop methods check the static running flag, which is set only once
 * the view is actually shown. onCreate creates the notification channel and calls startForeground
 * on Android O and later. It then subscribes to a Boolean RxBus event, where true leads to
 * startWhenVisible and false leads to releaseResources, and applies the stored preference once.
 * onDestroy removes the view, disposes the subscription and clears both static flags.
 */
package visit.shortly.sensitive.ally;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;

import app.MainApplication;

import bus.RxBus;

import com.base.common.BuildConfig_;
import com.libs.base.AppActivities;

import app.crypto.PairDecoder;

import zallabex.ZallaBexView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import storage.PreferenceStore;

import very.gear.absolutely.initial.VolunteerErrorActivity;

/**
 * 常驻通知栏的前台服务
 * 有悬浮窗权限就显示悬浮窗，没有权限就不显示
 */

public class GenderRepresentationService extends Service {
    public Notification notification;
    /**
     * The same id is used for both the channel and the notification builder, so the two must
     * match.
     */
    public static final String CHANNEL_ID = PairDecoder.decodePair("", "");
    /**
     * Set true only after startWhenVisible shows the view. Cleared by releaseResources and
     * onDestroy.
     */
    public static boolean running = false;
    /**
     * Set in onCreate and cleared in stop and onDestroy. Nothing in this class reads it.
     */
    public static boolean serviceCreated = false;

    public Disposable subscription;

    /**
     * Does nothing while the view is showing. On O and later it uses startForegroundService, which
     * onCreate answers with startForeground. Any exception from starting the service is swallowed.
     */
    public static void start(Context context) {
        if (running) return;
        Intent intent = new Intent(context, GenderRepresentationService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Acts only while running is true. A service whose view is hidden is not stopped by this call.
     */
    public static void stop(Context context) {
        if (running) {
            serviceCreated = false;
            context.stopService(new Intent(context, GenderRepresentationService.class));
        }
    }

    public ZallaBexView helper;


    /**
     * Removes the floating view and clears running, but the service itself keeps running.
     */
    public void releaseResources() {
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
        running = false;
    }

    /**
     * Any existing view is destroyed before a new one is built, so two views are never shown at
     * once.
     */
    public final void restartHelper() {
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
        helper = new ZallaBexView(MainApplication.getApp());
        helper.show();
    }

    // 有悬浮窗权限时重新创建悬浮窗，否则关闭开关
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startWhenVisible() {
        // The overlay permission is checked against the current activity. If there is no activity,
        // nothing changes.
        Activity context = AppActivities.getSingleton().currentActivity();
        if (context != null) {
            if (VolunteerErrorActivity.canDrawOverlay(context)) {
                restartHelper();
                running = true;
            } else {
                // Without overlay permission the preference is stored as false, so the next
                // onCreate calls releaseResources.
                PreferenceStore.getInstance().putBoolean(PairDecoder.decodePair("", ""), false);
            }
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate() {
        super.onCreate();

        // The service obtained here is used only in the O and later branch.
        NotificationManager mNotificationManager = (NotificationManager) MainApplication.getApp().getSystemService(PairDecoder.decodePair("", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, BuildConfig_.APPNAME, NotificationManager.IMPORTANCE_LOW);

            mNotificationManager.createNotificationChannel(channel);

            notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .build();

            // Notification id 1. Below Android O, startForeground is never called and this runs as
            // a plain started service.
            startForeground(1, notification);
        }

        serviceCreated = true;

        // Events are delivered on the main thread. Exceptions from them are printed and not
        // rethrown.
        subscription = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isVisible) {
                        try {
                            if (isVisible) {
                                startWhenVisible();
                            } else {
                                releaseResources();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The initial state comes from the stored preference, which defaults to false.
        if (PreferenceStore.getInstance().getBoolean(PairDecoder.decodePair("", ""), false)) {
            startWhenVisible();
        } else {
            releaseResources();
        }
    }

    @Override
    public void onDestroy() {
        // Repeats releaseResources, then also disposes the RxBus subscription.
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        running = false;
        serviceCreated = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
