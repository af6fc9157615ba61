/*
 * Singleton wrapper over one private SharedPreferences file that keeps a shared prefs and editor
 * pair. getInstance fills that pair lazily through init with the application context. Besides
 * plain boolean and string access, it keeps an id list stored as one delimited string. appendId,
 * removeId and putIdList rewrite that string, and getIdList splits it back into a filtered list.
 * Every write ends in apply, so writes are saved asynchronously.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.MainApplication;
import app.crypto.PairDecoder;
import util.text.TextFormatUtils;

import java.util.ArrayList;

public class PreferenceStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static final String idListKey = PairDecoder.decodePair("", "");

    public static final String flagKey = PairDecoder.decodePair("", "");
    public static final String tokenKey = PairDecoder.decodePair("", "");
    public static final String uidKey = PairDecoder.decodePair("", "");

    public static PreferenceStore instance = new PreferenceStore();

    public static String prefsName = PairDecoder.decodePair("", "");

    /**
     * Rebuilds the instance if it was cleared and runs init if prefs was never set. getIdList,
     * appendId, removeId and getString read prefs directly, so they need init to have run.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        if (instance.prefs == null)
        {
            instance.init(MainApplication.getApp());
        }
        return instance;
    }

    /**
     * Returns false rather than def when prefs is unset.
     */
    public Boolean getBoolean(String key, boolean def) {
        if (prefs != null) {
            return prefs.getBoolean(key, def);
        }
        return false;
    }

    public ArrayList<String> getIdList() {
        String str = prefs.getString(idListKey, null);
        String[] queue = null;
        // A missing or empty stored value leaves queue null, and it is passed to filterNonEmpty as
        // it stands.
        if (str != null && !"".equals(str)) {
            queue = str.split(PairDecoder.decodePair("", ""));
        }
        return TextFormatUtils.filterNonEmpty(queue);
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
            commit();
        }
    }

    /**
     * Example: with "12" stored and id 7, the new value is "12", the decoded separator, then "7".
     * With nothing stored it is just "7".
     */
    public void appendId(int productId) {
        String existingQueue = prefs.getString(idListKey, null);
        String sequence;
        if (existingQueue == null || "".equals(existingQueue)) {
            sequence = "" + productId;
        } else {
            sequence = existingQueue + PairDecoder.decodePair("", "") + productId;
        }
        if (editor != null) {
            editor.putString(idListKey, sequence);
            editor.apply();
        }
    }

    public void putIdList(String value) {
        if (editor != null) {
            editor.putString(idListKey, value);
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            commit();
        }
    }

    public SharedPreferences init(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        return prefs;
    }

    public void removeId(int productId) {
        String existingQueue = prefs.getString(idListKey, null);
        if (existingQueue == null || "".equals(existingQueue)) {
            return;
        }
        String updatedQueue;
        if (existingQueue.contains(""+productId)) {
            // The lookarounds match only whole numbers, so removing 2 leaves 12 and 21 intact.
            // When the id's digits appear nowhere in the stored text, the list is cleared to an
            // empty string.
            updatedQueue = existingQueue.replaceAll("(?<!\\d)" + productId + "(?!\\d)", "");
        } else {
            updatedQueue = "";
        }
        // Only one of these cleanups runs. Each trim drops exactly one character at the start or
        // the end, and otherwise one decoded pattern is replaced by another.
        if (updatedQueue.startsWith(PairDecoder.decodePair("", ""))) {
            updatedQueue = updatedQueue.substring(1);
        } else if (updatedQueue.endsWith(PairDecoder.decodePair("", ""))) {
            updatedQueue = updatedQueue.substring(0, updatedQueue.length() - 1);
        } else if (updatedQueue.contains(PairDecoder.decodePair("", ""))) {
            updatedQueue = updatedQueue.replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        }
        if (editor != null) {
            editor.putString(idListKey, updatedQueue);
            editor.apply();
        }
    }
    /**
     * Despite its name, this calls apply, so putBoolean and putString also save asynchronously.
     */
    public void commit() {
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return  prefs.getString(key, defValue);
    }
}
