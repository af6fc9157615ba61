/*
 * Keeps a set of strings in a SharedPreferences file loaded through AsyncPrefsLoader. ensureLoaded
 * blocks on first use and copies the stored set into values. removeValue then writes the whole set
 * back.
 */
package app.ratelimit;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.PairDecoder;

import java.util.HashSet;
import java.util.Set;

public class StringSetStore {
    public final AsyncPrefsLoader prefsLoader;
    public Set<String> values = new HashSet<>();
    public static final String keyDummy = PairDecoder.decodePair("","");
    public static final String keyValues = PairDecoder.decodePair("","");
    public SharedPreferences prefs;

    public StringSetStore(Context context, String namePart) {
        String prefsName = PairDecoder.decodePair("","").concat(namePart);
        this.prefsLoader = new AsyncPrefsLoader(context, prefsName);
    }

    public void removeValue(String value) {
        ensureLoaded();
        this.values.remove(value);
        save();
    }

    /**
     * prefs is null until ensureLoaded has run. apply writes to disk asynchronously.
     */
    public final void save() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putStringSet(keyValues, this.values);
        editor.apply();
    }

    public final void ensureLoaded() {
        if (this.prefs != null) {
            return;
        }
        this.prefs = this.prefsLoader.getPreferences();
        // Copied because the set returned by getStringSet must not be modified in place.
        this.values = new HashSet<>(this.prefs.getStringSet(keyValues, new HashSet<String>()));
    }
}
