/*
 * Wraps one private SharedPreferences file behind a singleton for reading and writing string
 * values. getInstance opens the file with the first context it receives and reuses it after that.
 * getString and putString2 then work on that shared preferences object.
 */
package news2;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.com.google.gson.Gson;

import app.crypto.PairDecoder;

public class PrefsCache {
    public static PrefsCache instance = new PrefsCache();
    public static final String PREFS_FILE_NAME = PairDecoder.decodePair("", "");
    public static final String PREF_KEY_1 = PairDecoder.decodePair("", "");
    public static final String PREF_KEY_2 = PairDecoder.decodePair("", "");
    public Gson gson = new Gson();

    /**
     * Recreates the singleton if it was set to null. The context is used only while preferences is
     * still unopened.
     */
    public static PrefsCache getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsCache();
        }
        if (instance.preferences == null) {
            instance.initPreferences(context);
        }
        return instance;
    }

    public SharedPreferences preferences = null;

    public SharedPreferences initPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * A missing key returns an empty string. The preferences must have been opened first through
     * getInstance or initPreferences.
     */
    public String getString(String key) {
        return this.preferences.getString(key, "");
    }

    public void putString2(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        this.preferences.edit().putString(key, value).apply();
    }
}
