package session;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 读取本机的设备标识, 结果交给回调
 */
public final class SessionLoader {

    public static void load(Application app, AppSession callback) {
        if (SessionInitializer.application == null) {
            callback.onFailure(new IllegalStateException("SessionInitializer.init was not called"));
            return;
        }
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            callback.onFailure(new IllegalStateException("no device id"));
        } else {
            callback.onSuccess(id);
        }
    }
}
