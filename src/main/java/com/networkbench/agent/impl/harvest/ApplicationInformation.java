/*
 * Reads the app's package name, version name and version code once, at construction, and writes
 * them as a three-value array for uploads. A null context leaves all three as empty strings.
 */
package com.networkbench.agent.impl.harvest;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

/**
 * What uploads say about the app: its package, version and build.
 */
public class ApplicationInformation extends HarvestableArray {

    private String packageName = "";
    private String appVersion = "";
    private String buildId = "";

    public ApplicationInformation(Context context) {
        if (context == null) {
            return;
        }
        packageName = context.getPackageName();
        // Any failure stops the reading where it happened and keeps what was already set. If
        // versionName was read but the version code call throws, appVersion holds the name and
        // buildId stays empty.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName == null ? "" : info.versionName;
            buildId = String.valueOf(info.getLongVersionCode());
        } catch (Throwable e) {
            // a package that cannot be read reports no version
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBuildId() {
        return buildId;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(packageName));
        array.add(new JsonPrimitive(appVersion));
        array.add(new JsonPrimitive(buildId));
        return array;
    }

    /** The socket channel's form: the same values. */
    public JsonArray asSocketJsonArray() {
        // Returns a fresh array on each call, with the same values in the same order.
        return asJsonArray();
    }
}
