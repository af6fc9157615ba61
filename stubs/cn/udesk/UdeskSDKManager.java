/*
 * Stand-in for the Udesk customer-service SDK (cn.udesk), which is not served: a local, in-process stand-in with
 * no customer-service server. It keeps the account the app initialises, the new-message listener and the chat
 * session the app enters (its settings and the customer's token); a session is entered only once the account is
 * set. No agent exists to write, so the listener is kept for one.
 */
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.callback.IUdeskNewMessage;
import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final String TAG = "UdeskSDKManager";
    private static final UdeskSDKManager instance = new UdeskSDKManager();

    private String domain;
    private String appKey;
    private String appId;
    private IUdeskNewMessage newMessage;
    private UdeskConfig sessionConfig;
    private String sessionToken;

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public synchronized void initApiKey(Context context, String domain, String appKey, String appId) {
        this.domain = domain;
        this.appKey = appKey;
        this.appId = appId;
    }

    public synchronized void setNewMessage(IUdeskNewMessage newMessage) {
        this.newMessage = newMessage;
    }

    public synchronized void entryChat(Context context, UdeskConfig config, String sdkToken) {
        if (domain == null || appKey == null || appId == null) {
            Log.e(TAG, "entryChat before initApiKey");
            return;
        }
        sessionConfig = config;
        sessionToken = sdkToken;
        Log.d(TAG, "chat session entered for " + sdkToken);
    }
}
