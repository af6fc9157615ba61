package com.networkbench.agent.impl.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.PairDecoder;

/**
 * A named store of the agent in the app's shared preferences; keys and values are kept encoded ({@link Codec}).
 * {@link #getAll()}, {@link #firstKey()} and {@link #readEntry} give the stored form; the rest take plain keys.
 */
public class CrashStore implements CrashHandler {

    private static final AgentLogger LOG = LoggerFactory.getLogger();
    private static final String PREFIX = "nbs_store_";

    private final Context context;
    private String name;

    public CrashStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFIX + name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(Codec.encode(key), Codec.encode(value)).commit();
    }

    @Override
    public void save(String key, String value) {
        put(key, value);
    }

    public String get(String key) {
        String value = prefs().getString(Codec.encode(key), null);
        return value == null ? null : Codec.decode(value);
    }

    /** The stored value of a stored key. */
    public String readEntry(String storedKey) {
        String value = prefs().getString(storedKey, null);
        return value == null ? "" : value;
    }

    /** The stored key of the oldest entry (the smallest time key), or null when the store is empty. */
    public String firstKey() {
        String first = null;
        long firstTime = Long.MAX_VALUE;
        for (String storedKey : prefs().getAll().keySet()) {
            long time;
            try {
                time = Long.parseLong(Codec.decode(storedKey));
            } catch (RuntimeException e) {
                time = Long.MAX_VALUE - 1;
            }
            if (first == null || time < firstTime) {
                first = storedKey;
                firstTime = time;
            }
        }
        return first;
    }

    @Override
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    /** Every stored value. */
    public List<String> readAll() {
        return new ArrayList<String>(getAll().values());
    }

    @Override
    public void remove(String key) {
        prefs().edit().remove(Codec.encode(key)).commit();
    }

    @Override
    public void clear() {
        prefs().edit().clear().commit();
    }

    @Override
    public void markUploaded(String key) {
        remove(key);
    }

    @Override
    public void onUploadFailed() {
        LOG.debug(PairDecoder.decodePair("", "") + name);
    }
}
