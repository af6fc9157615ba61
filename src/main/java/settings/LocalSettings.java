/*
 * Keeps a single boolean flag in a private SharedPreferences file whose name and key come from
 * decoded constants.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.PairDecoder;

public class LocalSettings {

    public static final String prefKey = PairDecoder.decodePair("", "");

    public static final String prefsName = PairDecoder.decodePair("", "");

    public static void setFlag(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(prefKey, value);
        // commit writes synchronously, so the flag is on disk before setFlag returns.
        editor.commit();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
