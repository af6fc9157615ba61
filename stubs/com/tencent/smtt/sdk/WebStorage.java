/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: hands on to android.webkit.WebStorage.
 */
package com.tencent.smtt.sdk;

public class WebStorage {

    private static WebStorage instance;

    public static synchronized WebStorage getInstance() {
        if (instance == null) {
            instance = new WebStorage();
        }
        return instance;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
