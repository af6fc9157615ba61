/*
 * Sorts finished child plugins into two outputs once scheduling has run. Finished plugins whose
 * payload is enabled are converted with PluginJsonHelper and stored in the crash data store's
 * entry map under their payload key. Finished plugins with a disabled payload are gathered into
 * one JSON array and saved through a CrashStore. Unfinished plugins are left out of both, and
 * since onComplete does nothing, reportCrashes must be called directly to publish results.
 */
package com.networkbench.agent.impl.plugin.scene;

import android.content.Context;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.crash.CrashDataStore;
import com.networkbench.agent.impl.crash.CrashStore;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.PluginConfig;
import com.networkbench.com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class CrashReportPlugin extends PluginScheduler {
    public static final String TAG = PairDecoder.decodePair("", "");
    private CrashDataStore crashStore;
    private CrashStore crashUploader;

    public CrashReportPlugin(CrashDataStore store, Context context) {
        super(PluginConfig.g);
        this.crashStore = store;
        this.crashUploader = new CrashStore(context, PairDecoder.decodePair("", ""));
    }

    @Override
    public void onComplete() {
    }

    public void reportCrashes() {
        List<BasePlugin> incomplete = new ArrayList<>();
        for (BasePlugin plugin : this.plugins) {
            if (plugin.done) {
                if (!plugin.payload.isEnabled()) {
                    incomplete.add(plugin);
                } else {
                    logger.info(PairDecoder.decodePair("", "") + plugin.payload.key + PairDecoder.decodePair("", "") + plugin.getClass().getName());
                    // Putting under the payload key means two plugins sharing a key leave only the
                    // later one's JSON.
                    this.crashStore.getEntries().put(plugin.payload.key, PluginJsonHelper.toJson(plugin));
                }
            }
        }
        // Nothing is saved when no finished plugin had a disabled payload, so no empty array is
        // written.
        if (incomplete.size() > 0) {
            JsonArray array = new JsonArray();
            for (BasePlugin plugin2 : incomplete) {
                array.add(plugin2.asJson());
            }
            logger.info(PairDecoder.decodePair("", "") + array.toString());
            // The key is the save time in milliseconds, so two reports made in the same
            // millisecond share a key.
            this.crashUploader.save(String.valueOf(System.currentTimeMillis()), array.toString());
        }
    }
}
