/*
 * Keeps a size-capped cache over a CrashStore in the same way as FileCache, with two differences.
 * Outside the main process, the process name is appended to the store name, so each process works
 * on its own store and file. put also wraps all its work in a catch: it records a cache stat of 1
 * after a write into an existing file and 0 on any thrown error. getFilePath reads the store's
 * possibly suffixed name, so size checks follow that same per-process file.
 */
package com.networkbench.agent.impl.cache;

import android.content.Context;

import com.networkbench.agent.impl.crash.CrashStore;
import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.harvest.stats.HarvestStatsRecorder;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.Codec;

import java.io.File;
import java.util.Map;

public class HarvestFileCache {
    private CrashStore store;


    /**
     * Byte cap shared by all instances, 5,242,880; public and mutable.
     */
    public static int MAX_CACHE_SIZE = 5 * 1024 * 1024;
    private Context context = null;

    public HarvestFileCache(Context cxt, String storeName) {
        this.store = new CrashStore(cxt, storeName);
        this.context = cxt;
        // secondary processes keep their own store
        if (AgentUtils.isMainProcess(context)) {
            // The name given to setName is what getFilePath reads back through store.getName().
            this.store.setName(storeName);
        } else {
            this.store.setName(storeName + app.crypto.PairDecoder.decodePair("",
                    "") + ConfigurationName.processName);
        }
    }

    /**
     * -1 signals that no file exists yet, as distinct from an empty file.
     */
    private long getFileSize() {

        AgentLog.info(app.crypto.PairDecoder.decodePair("",
                "") + getFilePath());

        File file = new File(getFilePath());
        if (file.exists()) {
            return file.length();

        } else {
            return -1L;
        }

    }

    public void put(String dataValue, long key) {
        try {
            long fileLength = getFileSize();

            // The first write to a missing file skips the size checks and records no stat.
            if (fileLength == -1l) {
                this.store.put(String.valueOf(key), dataValue);

            } else {
                if (dataValue.length() >= MAX_CACHE_SIZE) {
                    AgentLog.info(app.crypto.PairDecoder.decodePair("",
                            "") + dataValue.length() + app.crypto.PairDecoder.decodePair("",
                            "") + MAX_CACHE_SIZE);
                    return;
                }
                long sum = 0;
                // evict the oldest entries until the new value fits
                if (getFileSize() + Codec.encode(dataValue).length() > MAX_CACHE_SIZE) {
                    // Ends once the removed entries' lengths add up to at least the new value's
                    // length; returns without storing if firstKey yields null.
                    while (sum < dataValue.length()) {
                        String oldKey = this.store.firstKey();
                        if (oldKey == null)
                            return;
                        sum += this.store.readEntry(oldKey).length();
                        // firstKey is called a second time here, so the key removed is whatever
                        // firstKey returns at this moment, decoded with Codec.
                        this.store.remove(Codec.decode(this.store.firstKey()));
                    }
                }
                this.store.put(String.valueOf(key), dataValue);

                // Counts one value stored into an already existing file.
                HarvestStatsRecorder.getInstance().record(HarvestStatsRecorder.USER_ACTION_CACHE, 1, true);

            }
        } catch (Throwable e) {
            // Any Throwable from the size checks, eviction or storing is swallowed and recorded as
            // 0, so callers never get an exception from put.
            HarvestStatsRecorder.getInstance().record(HarvestStatsRecorder.USER_ACTION_CACHE, 0, true);
        }
    }


    public Map<String, ?> getAll() {
        return this.store.getAll();
    }

    public String get(long key) {
        return this.store.get(String.valueOf(key));
    }

    public void remove(String key) {
        this.store.remove(key);
    }

    public void clear() {
        this.store.clear();
    }


    private String getFilePath() {
        return app.crypto.PairDecoder.decodePair("",
                "") + context.getPackageName() + app.crypto.PairDecoder.decodePair("",
                "") + store.getName() + app.crypto.PairDecoder.decodePair("",
                "");
    }

}
