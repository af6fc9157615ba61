// Stand-in for the nebula (mPaaS H5) web view client: the members the agent's InjectingWebViewClient overrides and hands on,
// each with the answer android.webkit.WebViewClient gives by default (no interception, no override, nothing kept).
package com.alipay.mobile.nebulacore.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5WebViewClient {

    private final Map requestMap = new HashMap();
    private String checkingUrl;
    private String pageUrl;

    public Map getRequestMap() {
        return requestMap;
    }

    public WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
        return null;
    }

    public boolean shouldOverrideUrlLoading(APWebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int flag) {
        return shouldOverrideUrlLoading(view, url);
    }

    public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {
    }

    public void onFirstVisuallyRender(APWebView view) {
    }

    public void onFormResubmission(APWebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    public String getJSBridge() {
        return null;
    }

    public void onLoadResource(APWebView view, String url) {
    }

    public void onPageFinished(APWebView view, String url, long pageSize) {
        pageUrl = url;
    }

    public void onPageStarted(APWebView view, String url, Bitmap favicon) {
        pageUrl = url;
    }

    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm) {
    }

    public void onReceivedHttpError(APWebView view, int statusCode, String errorMsg) {
    }

    public void onReceivedLoginRequest(APWebView view, String realm, String account, String args) {
    }

    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
    }

    public void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error) {
    }

    public void onRelease() {
    }

    public void onResourceFinishLoad(APWebView view, String url, long size) {
    }

    public void onResourceResponse(APWebView view, HashMap<String, String> response) {
    }

    public boolean shouldInterceptResponse(APWebView view, HashMap<String, String> response) {
        return false;
    }

    public void onScaleChanged(APWebView view, float oldScale, float newScale) {
    }

    public void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg) {
        cancelMsg.sendToTarget();
    }

    public void onUnhandledKeyEvent(APWebView view, KeyEvent event) {
    }

    public void onWebViewEvent(APWebView view, int event, Object extra) {
    }

    public boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event) {
        return false;
    }

    public void setCheckingUrl(String url) {
        checkingUrl = url;
    }

    public void setWebProvider(H5ContentProvider provider) {
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRedirectUrl() {
        return checkingUrl;
    }

    public String getShareUrl() {
        return pageUrl;
    }
}
