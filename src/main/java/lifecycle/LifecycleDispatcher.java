/*
 * Relays app-level and activity-level lifecycle events to a single LifecycleListener held by one
 * shared instance. Each notify method forwards to the matching callback and does nothing while no
 * listener is set. initialize only sends the app-start event.
 */
package lifecycle;

import android.app.Activity;

import app.crypto.PairDecoder;

/**
 * app生命周期派发器
 */
public class LifecycleDispatcher {

    /**
     * Both keys are computed by PairDecoder once, when the class is first loaded.
     */
    public static final String stateKey = PairDecoder.decodePair("", "");

    public static final String tokenKey = PairDecoder.decodePair("", "");

    /**
     * 作为app生命周期的触发器，需要保持唯一性
     */
    public static LifecycleDispatcher instance = new LifecycleDispatcher();

    /**
     * A single slot: assigning a new listener replaces the old one, so only the last listener set
     * receives events.
     */
    public LifecycleListener listener;

    /**
     * Returns the instance built when the class loads, and creates a new one only if the public
     * field was set to null; in that case the earlier listener is not carried over.
     */
    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new LifecycleDispatcher();
        }
        return instance;
    }

    // the app's first start (the welcome screen calls it once)
    public void initialize() {
        notifyAppStart();
    }

    public void notifyAppStart() {
        if (listener != null) {
            listener.onAppStart();
        }
    }

    public void notifyAppStop() {
        if (listener != null) {
            listener.onAppStop();
        }
    }

    public void notifyAppResume() {
        if (listener != null) {
            listener.onAppResume();
        }
    }

    public void notifyAppPause() {
        if (listener != null) {
            listener.onAppPause();
        }
    }


    public void notifyActivityCreated(Activity activity) {
        if (listener != null) {
            listener.onActivityCreated(activity);
        }
    }

    public void notifyActivityStarted(Activity activity) {
        if (listener != null) {
            listener.onActivityStarted(activity);
        }
    }

    public void notifyActivityResumed(Activity activity) {
        if (listener != null) {
            listener.onActivityResumed(activity);
        }
    }

    public void notifyActivityPaused(Activity activity) {
        if (listener != null) {
            listener.onActivityPaused(activity);
        }
    }

    public void notifyActivityDestroyed(Activity activity) {
        if (listener != null) {
            listener.onActivityDestroyed(activity);
        }
    }

    /**
     * The nine callbacks map one to one onto the nine notify methods above; only the
     * activity-level ones receive the Activity.
     */
    public interface LifecycleListener {
        void onAppStop();

        void onAppPause();

        void onAppStart();

        void onAppResume();

        void onActivityCreated(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityDestroyed(Activity activity);
    }
}
