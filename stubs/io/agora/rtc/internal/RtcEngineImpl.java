/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc), which is not served: the engine's log hands each line on to
 * android.util.Log at the level the engine's flag stands for (1 verbose, 2 debug, 4 info, 0x800 assert).
 */
package io.agora.rtc.internal;

import android.util.Log;

public class RtcEngineImpl {

    private static final String TAG = "RtcEngine";

    public static void nativeLog(int level, String message) {
        int priority;
        switch (level) {
            case 1:
                priority = Log.VERBOSE;
                break;
            case 2:
                priority = Log.DEBUG;
                break;
            case 0x800:
                priority = Log.ASSERT;
                break;
            default:
                priority = Log.INFO;
                break;
        }
        Log.println(priority, TAG, message);
    }
}
