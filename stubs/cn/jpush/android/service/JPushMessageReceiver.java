/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: the base of the app's push
 * receiver. It takes the broadcasts JPushInterface sends (action cn.jpush.android.intent.RECEIVER_MESSAGE) and
 * calls the callback each one stands for; the others come from a push server, which there is none of.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        if ("register".equals(kind)) {
            onRegister(context, intent.getStringExtra("registration_id"));
        } else if ("connected".equals(kind)) {
            onConnected(context, intent.getBooleanExtra("connected", false));
        } else if ("alias".equals(kind)) {
            onAliasOperatorResult(context, (JPushMessage) intent.getSerializableExtra("message"));
        } else if ("tags".equals(kind)) {
            onTagOperatorResult(context, (JPushMessage) intent.getSerializableExtra("message"));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }
}
