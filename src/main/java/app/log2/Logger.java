/*
 * Gates Android logcat output by comparing one shared static level against a threshold per kind of
 * message. The tag-free helpers forward to the tag-taking ones using the shared decoded tag.
 */
package app.log2;

import android.util.Log;

import app.crypto.PairDecoder;

public class Logger {

    /**
     * With the default of 6, info (3), error (1) and debug (4) all pass, because each check is a
     * strict greater-than. At level 4, debug stops, since 4 > 4 is false.
     */
    public static int level = 6;

    //info日志级别
    public static int infoLevel = 3; //启用INFO Log

    //ERROR日志级别
    public static int errorLevel = 1; //启用Error Log

    //debug日志级别
    public static int debugLevel = 4; //启用Debug Log

    public static String tag = PairDecoder.decodePair("","");

    public static void info(String msg){
        logInfo(tag, msg);
    }

    public static void debug(String msg) {
        logDebug(tag, msg);
    }

    public static void error(String msg){
        logError(tag, msg);
    }

    public static void exception(Throwable e){
        logException(tag, e);
    }

    public static void disableLogging() {  //禁用所有日志
        // Zero is not above any threshold, so every log call and exception print is suppressed.
        level = 0;
    }

    public static void logInfo(String tag, String msg){   //info log
        if(level>infoLevel){
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg){  //Error log
        if(level>errorLevel){
            Log.e(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (level > debugLevel) {
            Log.d(tag, msg);
        }
    }

    public static void logException(String tag, Throwable e) {
        // Exceptions share the error threshold and are printed with printStackTrace rather than
        // under the tag.
        if(e!=null&&level>errorLevel){
            if (e instanceof Throwable) {
                e.printStackTrace();
            }
        }
    }
}
