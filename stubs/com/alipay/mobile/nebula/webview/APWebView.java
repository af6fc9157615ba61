// Stand-in for the nebula (mPaaS H5) web view: the members the agent calls, as android.webkit.WebView has them.
package com.alipay.mobile.nebula.webview;

import android.webkit.ValueCallback;

public interface APWebView {

    APWebSettings getSettings();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
