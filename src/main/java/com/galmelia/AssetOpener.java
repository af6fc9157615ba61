/*
 * Opens an asset by path through the given AssetManager; the caller closes the stream.
 */
package com.galmelia;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetOpener {

    public static InputStream open(AssetManager assets, String path) throws IOException {
        // A path with no asset throws IOException.
        return assets.open(path);
    }
}
