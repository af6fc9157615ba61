// Stand-in for the nebula (mPaaS H5) web view's chrome client type: only its custom-view callback is named by the agent.
package com.alipay.mobile.nebula.webview;

public interface APWebChromeClient {

    /** As android.webkit.WebChromeClient.CustomViewCallback. */
    interface CustomViewCallback {
    }
}
