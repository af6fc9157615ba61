/*
 * Loads a SharedPreferences file on an AsyncTask that the constructor starts at once, so the disk
 * read runs off the caller's thread. getPreferences blocks until that task finishes. An AsyncTask
 * runs only once, so each loader serves one file.
 */
package app.ratelimit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

public class AsyncPrefsLoader {
    public final Context context;
    public final AsyncTask<String, Void, SharedPreferences> prefsTask = new AsyncTask<String, Void, SharedPreferences>() {
        @Override public SharedPreferences doInBackground(String... args) {
            return context.getSharedPreferences(args[0], Context.MODE_PRIVATE);
        }
    };

    public AsyncPrefsLoader(Context context, String name) {
        this.context = context;
        prefsTask.execute(name);
    }

    /**
     * Returns null when the wait is interrupted or the load throws.
     */
    public SharedPreferences getPreferences() {
        try {
            return prefsTask.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
