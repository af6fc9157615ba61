/*
 * Keeps one process-wide string that starts empty and is replaced each time the session loader
 * reports success, after the session initializer has been called.
 */
package app.trade.main;

import android.app.Application;

import session.AppSession;
import session.SessionInitializer;
import session.SessionLoader;

public class ValueHolder {

    public static String value = "";

    public static void loadValue(Application application) {

        SessionInitializer.init(application);

        SessionLoader.load(application, new AppSession() {
            @Override
            public void onSuccess(String valueLoaded) {
                value = valueLoaded;
            }

            @Override
            public void onFailure(Exception cause) {

            }
        });
    }

    /**
     * Returns the most recently stored value, which stays empty until a success callback or
     * another writer sets it.
     */
    public static String getValue() {
        return value;
    }
}
