package com.networkbench.agent.impl.webview;

import android.webkit.WebViewClient;

/**
 * Turns a web-view error code into the status the agent reports: the network error codes of HTTP transactions.
 */
public final class WebViewErrorCodes {

    private WebViewErrorCodes() {
    }

    public static int toStatusCode(int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                return 901;
            case WebViewClient.ERROR_CONNECT:
                return 902;
            case WebViewClient.ERROR_TIMEOUT:
                return 903;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                return 908;
            default:
                return errorCode > 0 ? errorCode : 900;
        }
    }
}
