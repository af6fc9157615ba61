/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: there is no push server, so
 * the calls are answered here: init registers this install under an id derived from the context, and setting
 * the alias or tags succeeds. Each result reaches the app's JPushMessageReceiver as the SDK's broadcast
 * would bring it: action cn.jpush.android.intent.RECEIVER_MESSAGE, to this package.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static String registrationId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        boolean first;
        synchronized (JPushInterface.class) {
            first = registrationId == null;
            if (first) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String seed = context.getPackageName() + ":" + androidId;
                registrationId = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
            }
        }
        log("init, registration id " + registrationId);
        if (first) {
            deliver(context, new Intent().putExtra("kind", "register").putExtra("registration_id", registrationId));
        }
        deliver(context, new Intent().putExtra("kind", "connected").putExtra("connected", true));
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        JPushMessage result = new JPushMessage(sequence, 0);
        deliver(context, new Intent().putExtra("kind", "alias").putExtra("message", result));
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        JPushMessage result = new JPushMessage(sequence, 0);
        deliver(context, new Intent().putExtra("kind", "tags").putExtra("message", result));
    }

    private static void deliver(Context context, Intent intent) {
        intent.setAction("cn.jpush.android.intent.RECEIVER_MESSAGE").setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
