/*
 * Holds the Application whose presence SessionLoader checks before starting a read.
 */
package session;

import android.app.Application;

/**
 * 读取设备标识前的准备: 记下应用
 */
public final class SessionInitializer {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
