/*
 * Stores a list of long timestamps per key, saved in SharedPreferences as one string joined by
 * separator and mirrored in a ConcurrentHashMap. loadAll runs once per instance, on first use: it
 * waits for the async load and parses every entry, and it rewrites entries that are not strings as
 * joined strings. Each public method calls loadAll first, so prefs and the cache are set before
 * use. Each write updates the cache, then applies the full joined list for that key.
 */
package app.ratelimit;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.PairDecoder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimestampStore {
    public final Map<String, List<Long>> cache = new ConcurrentHashMap<>();
    public final AsyncPrefsLoader prefsLoader;
    public static final String separator = PairDecoder.decodePair("","");
    public SharedPreferences prefs;

    public TimestampStore(Context context, String namePart) {
        String prefsName = PairDecoder.decodePair("","").concat(namePart);
        this.prefsLoader = new AsyncPrefsLoader(context, prefsName);
    }

    @NonNull
    public List<Long> getTimestamps(String key) {
        loadAll();
        List<Long> cacheTimestamps = this.cache.get(key);
        return cacheTimestamps == null ? Collections.<Long>emptyList() : cacheTimestamps;
    }

    /**
     * Puts the separator only between values, so [5, 7] becomes 5, separator, 7, and an empty list
     * becomes an empty string.
     */
    public final String join(List<Long> timestamps) {
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for (Long p : timestamps) {
            sb.append(sep).append(p);
            sep = TimestampStore.separator;
        }
        return sb.toString();
    }

    /**
     * Reads the entry as a long, defaulting to -1, wraps it in a one-element list and stores it
     * back as a joined string, so later loads parse it as a string.
     */
    public final List<Long> migrateLegacy(String key) {
        long value = this.prefs.getLong(key, -1L);
        List<Long> migrated = new ArrayList<>(1);
        migrated.add(value);
        this.prefs.edit().putString(key, join(migrated)).apply();
        return migrated;
    }

    /**
     * Unknown keys get a new list; the whole list is rejoined and saved on each add.
     */
    public void addTimestamp(String key, long timestamp) {
        loadAll();
        List<Long> timestamps = this.cache.get(key);
        if (timestamps == null) {
            timestamps = new ArrayList<>(1);
        }
        timestamps.add(timestamp);
        this.cache.put(key, timestamps);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, join(timestamps));
        editor.apply();
    }

    public void removeKey(String key) {
        loadAll();
        this.cache.remove(key);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * String.split treats separator as a regular expression. A null or empty string yields an
     * empty list. A part that is not a number makes Long.parseLong throw NumberFormatException,
     * which is not caught here.
     */
    public final List<Long> parseTimestamps(String joined) {
        if (joined != null && !joined.isEmpty()) {
            String[] strings = joined.split(TimestampStore.separator);
            List<Long> timestamps = new ArrayList<>(strings.length);
            for (String string : strings) {
                timestamps.add(Long.parseLong(string));
            }
            return timestamps;
        } else {
            return Collections.<Long>emptyList();
        }
    }

    /**
     * A non-null prefs serves as the loaded flag, so later calls return at once.
     */
    public final void loadAll() {
        List<Long> timestamps;
        if (this.prefs != null) {
            return;
        }
        this.prefs = this.prefsLoader.getPreferences();
        for (String key : this.prefs.getAll().keySet()) {
            try {
                String joined = this.prefs.getString(key, null);
                timestamps = parseTimestamps(joined);
            } catch (ClassCastException e) {
                timestamps = migrateLegacy(key);
            }
            this.cache.put(key, timestamps);
        }
    }
}
