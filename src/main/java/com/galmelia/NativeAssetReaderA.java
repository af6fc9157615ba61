/*
 * Loads a native library and passes it a decoded key when the class first initializes, then
 * exposes native methods that take asset paths.
 */
package com.galmelia;

import android.content.res.AssetManager;

import java.io.InputStream;

import app.crypto.PairDecoder;

public class NativeAssetReaderA {

    static {
        System.loadLibrary(PairDecoder.decodePair("", ""));
        // Must run after loadLibrary, because the native method resolves only once the library is
        // loaded.
        O0000Oooo(PairDecoder.decodePair("", ""));
    }

    public static native void O0000Oooo(String key);

    public static native InputStream O0000Oooooo00(AssetManager assetManager, String path);

    public static native String O000oOo0o(String path);

    /**
     * Plain Java entry point that forwards to the stream-returning native method.
     */
    public static InputStream openAsset(AssetManager assetManager, String path) {
        return O0000Oooooo00(assetManager, path);
    }
}
