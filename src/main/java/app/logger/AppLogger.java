/*
 * Writes info-level messages to the Android log under a caller-given tag, but only while the
 * static enabled switch is on.
 */
package app.logger;

import android.util.Log;

import app.crypto.PairDecoder;

public class AppLogger {

    public static final String TAG = PairDecoder.decodePair("", "");

    public static boolean enabled = true;

    public static void logInfo(String category, String message) {
        String logTag = category;
        String logMessage = message;
        if (enabled) {
            Log.i(logTag, logMessage);
        }
    }
}
