/*
 * Stand-in for the JCore SDK (cn.jiguang), which is not served: the user's consent to data collection and the
 * auto-wakeup switch, kept as set.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean auth;
    private static volatile boolean autoWakeup = true;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }
}
