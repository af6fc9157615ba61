// Stand-in for the nebula (mPaaS H5) web view's settings: the JavaScript switch, as android.webkit.WebSettings has it.
package com.alipay.mobile.nebula.webview;

public interface APWebSettings {

    boolean getJavaScriptEnabled();

    void setJavaScriptEnabled(boolean flag);
}
