/*
 * Writes one message to the Android log at the given priority, substituting DEFAULT_TAG when the
 * tag is null.
 */
package com.networkbench.agent.impl.logging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LogPrinter {

    public static final String DEFAULT_TAG = w7.a_2.a("", "");

    public void println(int priority, @Nullable String tag, @NonNull String msg) {
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, msg);
    }
}
