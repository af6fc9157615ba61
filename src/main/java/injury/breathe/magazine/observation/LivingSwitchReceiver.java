/*
 * Receives JPush callbacks. A custom message is checked for a flag in its JSON extra, which may
 * post an RxBus event; the message is then shown by the current BaseActivity on its UI thread, and
 * a user-info upload follows. A notification arrival bumps a stored message count when a field
 * matches, then triggers the upload. A tapped notification is routed to
 * ActivityManager.NotificOpen with a type chosen from its extras. Tag, alias and mobile-number
 * results go to the TagAliasHelper singleton before the superclass sees them; the other callbacks
 * only log.
 */
package injury.breathe.magazine.observation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.login2.LoginPresenter;

import bus.RxBus;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import injury.transform.instrument.mass.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import push.TagAliasHelper;

import app.crypto.PairDecoder;

/**
 * 极光推送回调接收
 */
public class LivingSwitchReceiver extends JPushMessageReceiver {
    /**
     * Computed once at class initialization and used as the tag for every log line in this
     * receiver.
     */
    public static final String TAG = PairDecoder.decodePair("",
            "");

    private void processCustomMessage(Context context, CustomMessage message) {
        // A null activity also fails instanceof. So when no BaseActivity is in front, the message
        // is dropped entirely, including the notification and the upload.
        Activity activity = AppActivities.getSingleton().currentActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }

        final String title = message.title;
        final String content = message.message;
        final String extra = message.extra;
        // A malformed extra only prints a stack trace. The notification and the upload still run,
        // because they sit outside the try.
        try {
            JSONObject extraObj = new JSONObject(extra);
            // isNull is true for both a missing key and a JSON null. optString returns an empty
            // string rather than null, so the equals call cannot throw.
            if (!extraObj.isNull(PairDecoder.decodePair("",
                    "")) &&
                    extraObj.optString(PairDecoder.decodePair("",
                            "")).equals(PairDecoder.decodePair("",
                            ""))) {
                // Posts an empty Bundle, so subscribers receive only the event key and no data.
                RxBus.getInstance().post(PairDecoder.decodePair("",
                        ""), new Bundle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted with runOnUiThread so that showNotification runs on the main thread, whatever
        // thread delivered this callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).showNotification(extra, title, content);
            }
        });
        (new LoginPresenter(activity)).uploadUserInfo();
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        // The helper handles the result first, and the superclass default runs afterwards; the
        // other three result callbacks use the same order.
        TagAliasHelper.getInstance().onAliasResult(context, message);
        super.onAliasOperatorResult(context, message);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        TagAliasHelper.getInstance().onCheckTagResult(context, message);
        super.onCheckTagOperatorResult(context, message);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, PairDecoder.decodePair("",
                "") + customMessage);

        processCustomMessage(context, customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        TagAliasHelper.getInstance().onMobileNumberResult(context, message);
        super.onMobileNumberOperatorResult(context, message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, PairDecoder.decodePair("",
                ""));
        String nActionExtra = intent.getExtras().getString(PairDecoder.decodePair("", ""));

        // If the action extra is absent, the method logs at debug level and stops.
        if (nActionExtra == null) {
            Log.d(TAG, PairDecoder.decodePair("",
                    ""));
            return;
        }
        // The action value only selects which line is logged; no branch does anything else.
        if (nActionExtra.equals(PairDecoder.decodePair("",
                ""))) {
            Log.e(TAG, PairDecoder.decodePair("",
                    ""));
        } else if (nActionExtra.equals(PairDecoder.decodePair("",
                ""))) {
            Log.e(TAG, PairDecoder.decodePair("",
                    ""));
        } else if (nActionExtra.equals(PairDecoder.decodePair("",
                ""))) {
            Log.e(TAG, PairDecoder.decodePair("",
                    ""));
        } else {
            Log.e(TAG, PairDecoder.decodePair("",
                    ""));
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, PairDecoder.decodePair("",
                "") + message);
        // Any exception here, including a JSON parse failure, is swallowed. A bad payload
        // therefore skips only the counter update and not the upload below.
        try {
            String notifyJson = message.notificationExtras;
            JSONObject extrasJson = new JSONObject(notifyJson);
            if (!extrasJson.isNull(PairDecoder.decodePair("",
                    "")) && extrasJson.getString(PairDecoder.decodePair("",
                    "")).equals(PairDecoder.decodePair("",
                    ""))) {
                // Read, increment, save. The pre-increment means the new value is stored; for
                // example, a stored 4 is saved back as 5.
                int messageCount = GTConfig.instance().getNotifiCount(PairDecoder.decodePair("",
                        ""));
                GTConfig.instance().saveMyMessage(PairDecoder.decodePair("",
                        ""), ++messageCount);
            }
        } catch (Exception e) {
        }

        // Unlike processCustomMessage, any current Activity is enough to trigger the upload.
        Activity activity = AppActivities.getSingleton().currentActivity();
        if (null == activity) {
            return;
        }
        LoginPresenter loginPresenter = new LoginPresenter(activity);
        loginPresenter.uploadUserInfo();
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, PairDecoder.decodePair("",
                "") + message);
        // This default type is used unless the extras field matches, in which case the type is
        // replaced below.
        String type = PairDecoder.decodePair("",
                "");
        try {
            String ObjJson = message.notificationExtras;
            JSONObject json = new JSONObject(ObjJson);
            if (!json.isNull(PairDecoder.decodePair("",
                    "")) &&
                    json.getString(PairDecoder.decodePair("",
                            "")).equals(PairDecoder.decodePair("",
                            ""))) {
                type = PairDecoder.decodePair("",
                        "");
            }
            // NotificOpen is reached only if the extras parse; any exception before it means the
            // tap opens nothing.
            ActivityManager.NotificOpen(context, type, json);
        } catch (Exception e) {

        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        TagAliasHelper.getInstance().onTagResult(context, message);
        super.onTagOperatorResult(context, message);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        // This callback and the rest below only log what they receive and take no other action.
        Log.e(TAG, PairDecoder.decodePair("",
                "") + message);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        Log.e(TAG, PairDecoder.decodePair("",
                "") + connected);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, PairDecoder.decodePair("",
                "") + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, PairDecoder.decodePair("",
                "") + registrationId);
    }
}
