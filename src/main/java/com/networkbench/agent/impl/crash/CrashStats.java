/*
 * Memory figures in bytes. The app's heap in use and its maximum heap come from the Java Runtime.
 * The device's available and total memory and its low-memory flag come from ActivityManager.
 * memoryInfo returns a zeroed MemoryInfo when the context or the service is null, so callers get 0
 * instead of an exception.
 */
package com.networkbench.agent.impl.crash;

import android.app.ActivityManager;
import android.content.Context;

import com.networkbench.com.google.gson.JsonObject;

import app.crypto.PairDecoder;

/**
 * Memory figures for reports (bytes).
 */
public final class CrashStats {

    private CrashStats() {
    }

    /** Heap the app uses. */
    public static long getAppMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Allocated heap minus its free part. Example: 64 MB allocated with 24 MB free gives 40 MB
        // in use.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /** Adds the device's memory state to a report. */
    public static void appendStats(Context context, JsonObject data) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        data.addProperty(PairDecoder.decodePair("", ""), info.availMem);
        data.addProperty(PairDecoder.decodePair("", ""), info.totalMem);
        // The boolean is written as the number 1 or 0.
        data.addProperty(PairDecoder.decodePair("", ""), info.lowMemory ? 1 : 0);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.getMemoryInfo(info);
            }
        }
        return info;
    }
}
