/*
 * Turns web-view load errors and SSL errors into ResponseCallback records, each marked as main
 * frame, and passes every record to PingUtils.addErrorData.
 */
package com.networkbench.agent.impl.webview;

import android.net.http.SslError;

import com.networkbench.agent.impl.util.PingUtils;

/**
 * Records the errors a web view reports while loading a page.
 */
public final class WebViewErrorCollector {

    private WebViewErrorCollector() {
    }

    public static void collectError(int errorCode, String description, String url) {
        ResponseCallback error = new ResponseCallback(url);
        error.isMainFrame = true;
        // The raw code goes through WebViewErrorCodes, so for example ERROR_TIMEOUT is stored as
        // 903 and an unknown negative code as 900.
        error.setStatusCode(WebViewErrorCodes.toStatusCode(errorCode));
        error.setErrorDescription(description);
        PingUtils.addErrorData(error);
    }

    public static void collectSslError(SslError sslError, String url) {
        // The URL carried by the SSL error takes precedence; the given url is used only when the
        // error or its URL is null.
        ResponseCallback error = new ResponseCallback(sslError != null && sslError.getUrl() != null ? sslError.getUrl() : url);
        error.isMainFrame = true;
        // Every SSL error is reported as 908, the same status an SSL handshake failure code maps
        // to.
        error.setStatusCode(908);
        error.setErrorDescription(sslError == null ? "" : sslError.toString());
        PingUtils.addErrorData(error);
    }
}
