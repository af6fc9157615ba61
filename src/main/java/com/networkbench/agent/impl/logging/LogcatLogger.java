/*
 * Writes agent log lines to Android's Log under one tag, taken from w7.a_2.a at construction
 * unless one is given or set later. Each overridden method first tests its own bit of
 * NBSAppAgent.LOG_LEVEL_FLAG (0x1 info, 0x2 verbose, 0x4 debug, 0x8 error, 0x10 warn) and does
 * nothing when that bit is clear. Single-string debug, info, verbose and error go through
 * logWithLevel, which splits long text into chunks. The varargs, Throwable and warn forms call Log
 * directly with no splitting.
 */
package com.networkbench.agent.impl.logging;

import android.util.Log;

import com.networkbench.agent.impl.NBSAppAgent;

public class LogcatLogger implements AgentLogger {

    private String tag;
    /**
     * These codes only pick the Log method inside logWithLevel and are not the flag bits:
     * LEVEL_INFO is 3, while info tests bit 0x1.
     */
    public static int LEVEL_VERBOSE = 0x0001;
    public static int LEVEL_DEBUG = 0x0002;
    public static int LEVEL_INFO = 0x0003;
    public static int LEVEL_ERROR = 0x0004;

    public LogcatLogger() {
        this.tag = w7.a_2.a("", "");
    }

    @Override
    public void debug(String string) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000004) != 0) {
            logWithLevel(string, LEVEL_DEBUG);
        }
    }

    @Override
    public void debug(String string, Object... args) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000004) != 0) {
            // MessageFormatter yields both the text and a Throwable, and both go to Log.d in one
            // call.
            LogMessage lm = MessageFormatter.format(string, args);
            Log.d(tag, lm.getMessage(), lm.getThrowable());
        }
    }

    @Override
    public void info(String string) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000001) != 0) {
            logWithLevel(string, LEVEL_INFO);
        }

    }

    @Override
    public void info(String string, Object... args) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000001) != 0) {
            LogMessage lm = MessageFormatter.format(string, args);
            Log.i(tag, lm.getMessage(), lm.getThrowable());
        }
    }

    @Override
    public void verbose(String string) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000002) != 0) {
            logWithLevel(string, LEVEL_VERBOSE);
        }
    }

    @Override
    public void error(String string) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000008) != 0) {
            logWithLevel(string, LEVEL_ERROR);
        }

    }

    @Override
    public void error(String string, Throwable throwable) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000008) != 0) {
            Log.e(tag, string, throwable);
        }
    }

    @Override
    public void warn(String msg) {
        if ((NBSAppAgent.LOG_LEVEL_FLAG & 0x00000010) != 0) {
            Log.w(tag, msg);
        }
    }

    // Messages longer than 4000 characters are split into numbered chunks
    public void logWithLevel(String msg, int level) {

        // msg must not be null, since its length is read first.
        if (msg.length() > 4000) {

            // The total length is logged at verbose priority whatever the requested level.
            Log.v(tag, w7.a_2.a("", "") + msg.length());

            // Example: 9500 characters gives chunkCount 2, so i runs from 0 to 2 and logs
            // [0,4000), then [4000,8000), then, since max 12000 is past the end, substring(8000)
            // to the end.
            int chunkCount = msg.length() / 4000;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = 4000 * (i + 1);
                if (level == LEVEL_ERROR) {
                    // The last chunk runs from 4000*i to the end, because substring(start, max)
                    // would throw when max exceeds the length.
                    if (max >= msg.length()) {
                        Log.e(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i));
                    } else {
                        Log.e(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i, max));
                    }

                } else if (level == LEVEL_INFO) {
                    if (max >= msg.length()) {
                        Log.i(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i));
                    } else {
                        Log.i(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i, max));
                    }

                } else if (level == LEVEL_DEBUG) {
                    if (max >= msg.length()) {
                        Log.d(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i));
                    } else {
                        Log.d(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i, max));
                    }

                } else {
                    // Any level other than error, info or debug falls back to verbose, here and in
                    // the short-message branch.
                    if (max >= msg.length()) {
                        Log.v(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i));
                    } else {
                        Log.v(tag, w7.a_2.a("", "") + i + w7.a_2.a("", "") + chunkCount + w7.a_2.a("", "") + msg.substring(4000 * i, max));
                    }
                }
            }
        } else {
            if (level == LEVEL_ERROR) {
                Log.e(tag, msg);
            } else if (level == LEVEL_INFO) {
                Log.i(tag, msg);
            } else if (level == LEVEL_DEBUG) {
                Log.d(tag, msg);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
