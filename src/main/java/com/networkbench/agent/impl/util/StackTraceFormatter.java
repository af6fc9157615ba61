package com.networkbench.agent.impl.util;

import android.os.Looper;

/**
 * The main thread's stack as text, at most a given number of frames.
 */
public class StackTraceFormatter {

    private final int maxFrames;

    public StackTraceFormatter(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    public String format() {
        StackTraceElement[] frames = Looper.getMainLooper().getThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < frames.length && i < maxFrames; i++) {
            sb.append(frames[i]).append('\n');
        }
        return sb.toString();
    }
}
