/*
 * Reads the device identifier on a new thread through IdentityClient and reports the outcome to an
 * AppSession.
 */
package session;

import android.app.Application;
import android.text.TextUtils;

import app.crypto.PairDecoder;
import app.identity.IdentityClient;

/**
 * 向厂商的设备标识服务查询本机标识(在后台线程), 结果交给回调
 */
public final class SessionLoader {

    public static void load(final Application app, final AppSession callback) {
        if (SessionInitializer.application == null) {
            // Without SessionInitializer.init the failure is reported at once, on the caller's
            // thread.
            callback.onFailure(new IllegalStateException("SessionInitializer.init was not called"));
            return;
        }
        new Thread(() -> {
            IdentityClient client = IdentityClient.Holder.INSTANCE;
            String id = client.isAppInstalled(app) ? client.getToken(app, PairDecoder.decodePair("", "")) : "";
            // A missing identity app and an empty token both end in onFailure. Either callback
            // runs on the worker thread, not the main thread.
            if (TextUtils.isEmpty(id)) {
                callback.onFailure(new IllegalStateException("no device identifier service"));
            } else {
                callback.onSuccess(id);
            }
        }).start();
    }
}
