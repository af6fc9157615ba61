/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: hands on to
 * android.webkit.CookieManager.
 */
package com.tencent.smtt.sdk;

/**
 * Forwards each cookie call to the framework cookie manager through one lazily created,
 * synchronized singleton.
 */
public class CookieManager {

    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void removeSessionCookie() {
        android.webkit.CookieManager.getInstance().removeSessionCookies(null);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        android.webkit.CookieManager.getInstance().removeAllCookies(callback);
    }

    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
