/*
 * Wraps a CrashStore keyed by long values and caps its backing file at MAX_CACHE_SIZE bytes. put
 * first reads the file's length on disk and drops any value whose own length reaches the cap. If
 * the current file plus the encoded value would pass the cap, it removes entries taken from
 * firstKey until their lengths add up to at least the new value's length. The other methods
 * forward to the store, turning long keys into decimal strings.
 */
package com.networkbench.agent.impl.cache;

import android.content.Context;

import com.networkbench.agent.impl.crash.CrashStore;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.Codec;

import java.io.File;
import java.util.Map;

public class FileCache {
    private static final AgentLogger LOG = LoggerFactory.getLogger();
    private Context context;
    private String storeName;
    private CrashStore store;
    /**
     * 5 * 1024 * 1024 = 5,242,880; public and non-final, so other code can change the limit for
     * every instance at runtime.
     */
    public static int MAX_CACHE_SIZE = 5 * 1024 * 1024;

    public FileCache(Context cxt, String storeName) {
        this.store = new CrashStore(cxt, storeName);
        this.context = cxt;
        this.storeName = storeName;
    }

    /**
     * Returns -1 rather than 0 when the file is absent, so put can tell "no file yet" apart from
     * an empty file.
     */
    private long getFileSize() {
        LOG.debug(app.crypto.PairDecoder.decodePair("",
                "") + getFilePath());
        File file = new File(getFilePath());
        if (file.exists()) {
            return file.length();

        } else {
            return -1L;
        }

    }

    public void put(String dataValue, long key) {

        final long fileLength = getFileSize();

        LOG.debug(app.crypto.PairDecoder.decodePair("",
                "") + fileLength);
        // With no file yet, the value is stored with no size checks at all, whatever its length.
        if (fileLength == -1l) {
            this.store.put(String.valueOf(key), dataValue);

        } else {
            // A value whose own length reaches the cap is dropped, and put returns without storing
            // it.
            if (dataValue.length() >= MAX_CACHE_SIZE) {
                LOG.debug(app.crypto.PairDecoder.decodePair("",
                        "") + dataValue.length() + app.crypto.PairDecoder.decodePair("",
                        "") + MAX_CACHE_SIZE);
                return;
            }
            long sum = 0;
            // evict the oldest entries until the new value fits
            if (getFileSize() + Codec.encode(dataValue).length() > MAX_CACHE_SIZE) {
                // Example: for a 1,000-char value, removing entries of 600 and 500 chars stops
                // after two removals with sum 1,100; if firstKey runs out first, put returns and
                // the value is not stored.
                while (sum < dataValue.length()) {
                    String oldKey = this.store.firstKey();
                    if (oldKey == null)
                        return;
                    sum += this.store.readEntry(oldKey).length();
                    // readEntry takes the key as firstKey returns it, while remove is given its
                    // Codec-decoded form.
                    this.store.remove(Codec.decode(oldKey));
                }
            }
            this.store.put(String.valueOf(key), dataValue);
        }
    }


    public void removeEntry(long key) {
        this.store.remove(String.valueOf(key));
    }

    public void clear() {
        this.store.clear();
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

    /**
     * Built from the app's package name and storeName; getFileSize reads the length of this file.
     */
    private String getFilePath() {
        return app.crypto.PairDecoder.decodePair("",
                "") + context.getPackageName() + app.crypto.PairDecoder.decodePair("",
                "") + storeName + app.crypto.PairDecoder.decodePair("",
                "");
    }
}
