/*
 * Stand-in for the JPush SDK (cn.jpush.android), which is not served: the base of the app's service
 * that the SDK's own process binds to keep the push connection; without a push server nothing binds it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
