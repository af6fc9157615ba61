package com.networkbench.agent.impl.util;

import android.content.Context;

import java.io.File;

/**
 * Where the agent keeps its files: the app's cache and files directories.
 */
public class PathProvider {

    private final Context context;

    public PathProvider(Context context) {
        this.context = context;
    }

    public String getCacheDir() {
        return context.getCacheDir().getAbsolutePath();
    }

    public String getLogDir() {
        File dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }
}
