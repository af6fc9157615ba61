/*
 * Static wrapper over android.util.Log that gates error and info output by comparing the global
 * level with fixed thresholds; the default tag comes from PairDecoder.
 */
package app.log3;

import android.util.Log;

import app.crypto.PairDecoder;

public class Logger {
    public static String tag = PairDecoder.decodePair("", "");
    public static int infoThreshold = 3;
    public static int errorThreshold = 1;

    public static void logWithTag(String message)
    {
        Logger.logError(Logger.tag, message);
    }

    // Log ERROR messages
    public static void logError(String tag, String message) {
        // Errors print only while level exceeds errorThreshold, so at the default 6 both kinds
        // print, and after disable sets 0 neither does.
        if(level <= errorThreshold) return;
        Log.e(tag, message);
    }

    // Log INFO messages
    public static void logInfo(String tag, String message) {
        if(level <= infoThreshold) return;
        Log.i(tag, message);
    }

    public static void disable(){
        level = 0;
    }

    // Default
    public static int level = 6;


}
