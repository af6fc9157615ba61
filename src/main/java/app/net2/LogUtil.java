/*
 * Sends log text to the native engine log, optionally prefixed with a bracketed module tag; each
 * helper fixes the numeric level passed to nativeLog.
 */
package app.net2;

import android.util.Log;

import io.agora.rtc.internal.RtcEngineImpl;

public class LogUtil {

    public static void logTagged(final int level, final String module, final String text) {
        final StringBuilder withTag = new StringBuilder();
        // Example: module "net" and text "up" produce "[net] up".
        withTag.append("[").append(module).append("] ").append(text);
        RtcEngineImpl.nativeLog(level, withTag.toString());
    }

    public static void logVerbose(final String module, final String text) {
        logTagged(1, module, text);
    }

    public static void logDebug(final String module, final String text) {
        logTagged(2, module, text);
    }

    public static void logInfo(final String module, final String text) {
        logTagged(4, module, text);
    }

    public static void logAssert(final String module, final String text) {
        logTagged(0x800, module, text);
    }

    public static void logRawVerbose(final String text) {
        RtcEngineImpl.nativeLog(1, text);
    }

    public static void logRawDebug(final String text) {
        RtcEngineImpl.nativeLog(2, text);
    }

    /**
     * Emits three separate entries at the same level as logInfo: the message, the throwable's
     * toString, then its full stack trace.
     */
    public static void logWithThrowable(final String module, final String message, final Throwable throwable) {
        logTagged(4, module, message);
        logTagged(4, module, throwable.toString());
        logTagged(4, module, Log.getStackTraceString(throwable));
    }
}
