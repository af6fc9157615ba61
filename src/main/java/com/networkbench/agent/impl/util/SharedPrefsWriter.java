/*
 * Stores one string under a key in a private shared-preferences file whose name is the PairDecoder
 * string followed by the app's package name.
 */
package com.networkbench.agent.impl.util;

import android.content.Context;

import app.crypto.PairDecoder;

/**
 * Keeps a value of the agent in its shared preferences.
 */
public class SharedPrefsWriter {

    private final Context context;

    public SharedPrefsWriter(Context context) {
        this.context = context;
    }

    public void save(String key, String value) {
        // A null context makes save do nothing, with no error reported.
        if (context == null) {
            return;
        }
        // apply commits in the background, so the value may not be on disk yet when save returns.
        context.getSharedPreferences(PairDecoder.decodePair("", "") + context.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
