/*
 * Wraps an H5 web view client so that page loads and load errors can be observed while the wrapped
 * client keeps handling every callback. onPageStarted records the URL being loaded in an instance
 * field. onReceivedError and onReceivedSslError report to WebViewErrorCollector only when the
 * agent, error collection, HTTP network collection and WebView collection are all enabled. The SSL
 * report uses the URL recorded by onPageStarted. Both error callbacks hand the event to the
 * wrapped client afterwards, whatever the reporting did.
 */
package com.networkbench.agent.impl.webview.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import strings.XorEncrypt;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.webview.WebViewErrorCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every override calls the wrapped client with the same arguments and returns its result. Three
 * methods also do monitoring work: onPageStarted, onReceivedError and onReceivedSslError.
 */
public class InjectingWebViewClient extends H5WebViewClient {

    private H5WebViewClient delegate;
    /**
     * Last URL passed to onPageStarted on this instance, and an empty string before any page has
     * started. onReceivedSslError reports this value as the URL of the SSL error, so an error
     * raised for another resource is attributed to the current page.
     */
    private String currentUrl = "";

    public InjectingWebViewClient(H5WebViewClient realClient) {
        delegate = realClient;
    }

    /**
     * The overrides from here down to onPageStarted only forward to the wrapped client and return
     * its result.
     */
    @Override
    public Map getRequestMap() {
        return delegate.getRequestMap();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
        return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
        return delegate.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(APWebView view, String url) {
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int flag) {
        return delegate.shouldOverrideUrlLoadingForUC(view, url, flag);
    }


    @Override
    public void doUpdateVisitedHistory(APWebView webView, String s, boolean b) {
        delegate.doUpdateVisitedHistory(webView, s, b);
    }

    @Override
    public void onFirstVisuallyRender(APWebView webView) {
        delegate.onFirstVisuallyRender(webView);
    }

    @Override
    public void onFormResubmission(APWebView webView, Message message, Message message1) {
        delegate.onFormResubmission(webView, message, message1);
    }

    @Override
    public String getJSBridge() {
        return delegate.getJSBridge();
    }

    @Override
    public void onLoadResource(APWebView webView, String s) {
        delegate.onLoadResource(webView, s);
    }

    @Override
    public void onPageFinished(APWebView webView, String s, long l) {
        delegate.onPageFinished(webView, s, l);
    }

    /**
     * The wrapped client is notified first, then the URL is recorded for later SSL error reports.
     * A null URL is stored as is.
     */
    @Override
    public void onPageStarted(APWebView webView, String url, Bitmap aBitmap) {
        delegate.onPageStarted(webView, url, aBitmap);
        this.currentUrl = url;
        AgentLog.d(XorEncrypt.DecodeString("", "") + url + XorEncrypt.DecodeString("", "") + webView.getClass().getName() + XorEncrypt.DecodeString("", "") + webView);

        // Only logs here: nothing is collected at page start, even when both collection switches
        // are on.
        if (Harvest.isHttp_network_enabled() && Harvest.isWebView_enabled()) {
            AgentLog.d(XorEncrypt.DecodeString("", ""));
        }
    }

    /**
     * Reports a load error only when all four switches are true. Exceptions from the reporting are
     * logged, not rethrown, but the try catches Exception only, so an Error escapes before the
     * wrapped client is called.
     */
    @Override
    public void onReceivedError(APWebView webView, int errorCode, String description, String url) {
        if (AgentConfig2.getInstance().isAgentEnabled()) {
            if (AgentConfig2.getInstance().isErrorCollectEnabled()) {
                try {
                    if (Harvest.isHttp_network_enabled() && Harvest.isWebView_enabled()) {
                        AgentConfig2.LOG.info(XorEncrypt.DecodeString("", "") + errorCode + XorEncrypt.DecodeString("", "") + description + XorEncrypt.DecodeString("", "") + url);
                        WebViewErrorCollector.collectError(errorCode, description, url);
                    }
                } catch (Exception e) {
                    AgentConfig2.LOG.e(XorEncrypt.DecodeString("", ""));
                }
            }
        }

        // Runs for every error whether or not it was reported, so the wrapped client's error
        // handling always takes place.
        delegate.onReceivedError(webView, errorCode, description, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler apHttpAuthHandler, String s, String s1) {
        delegate.onReceivedHttpAuthRequest(webView, apHttpAuthHandler, s, s1);
    }

    @Override
    public void onReceivedHttpError(APWebView webView, int errorCode, String errorDesc) {
        delegate.onReceivedHttpError(webView, errorCode, errorDesc);
    }

    @Override
    public void onReceivedLoginRequest(APWebView webView, String s, String s1, String s2) {
        delegate.onReceivedLoginRequest(webView, s, s1, s2);
    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> map) {
        delegate.onReceivedResponseHeader(map);
    }

    /**
     * Uses the same switch chain as onReceivedError, but reports the SslError with currentUrl
     * rather than a URL taken from the error. The handler is not touched here, so proceeding or
     * cancelling is left to the wrapped client.
     */
    @Override
    public void onReceivedSslError(APWebView webView, APSslErrorHandler apSslErrorHandler, SslError sslError) {
        if (AgentConfig2.getInstance().isAgentEnabled()) {
            if (AgentConfig2.getInstance().isErrorCollectEnabled()) {
                try {
                    if (Harvest.isHttp_network_enabled() && Harvest.isWebView_enabled()) {
                        AgentConfig2.LOG.info(XorEncrypt.DecodeString("", ""));
                        WebViewErrorCollector.collectSslError(sslError, currentUrl);
                    }
                } catch (Exception e) {
                    AgentConfig2.LOG.e(XorEncrypt.DecodeString("", ""));
                }
            }
        }
        // Always reached after reporting, so the wrapped client still decides how the SSL error is
        // handled.
        delegate.onReceivedSslError(webView, apSslErrorHandler, sslError);
    }

    /**
     * The remaining overrides only forward to the wrapped client and return its result.
     */
    @Override
    public void onRelease() {
        delegate.onRelease();
    }

    @Override
    public void onResourceFinishLoad(APWebView webView, String s, long l) {
        delegate.onResourceFinishLoad(webView, s, l);
    }

    @Override
    public void onResourceResponse(APWebView webView, HashMap<String, String> hashMap) {
        delegate.onResourceResponse(webView, hashMap);
    }

    @Override
    public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> hashMap) {
        return delegate.shouldInterceptResponse(webView, hashMap);
    }

    @Override
    public void onScaleChanged(APWebView webView, float oldScale, float newScale) {
        delegate.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(APWebView webView, Message message, Message message1) {
        delegate.onTooManyRedirects(webView, message, message1);
    }

    @Override
    public void onUnhandledKeyEvent(APWebView webView, KeyEvent keyEvent) {
        delegate.onUnhandledKeyEvent(webView, keyEvent);
    }

    @Override
    public void onWebViewEvent(APWebView webView, int i, Object o) {
        delegate.onWebViewEvent(webView, i, o);
    }

    @Override
    public boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent keyEvent) {
        return delegate.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public void setCheckingUrl(String s) {
        delegate.setCheckingUrl(s);
    }

    @Override
    public void setWebProvider(H5ContentProvider h5ContentProvider) {
        delegate.setWebProvider(h5ContentProvider);
    }

    @Override
    public String getPageUrl() {
        return delegate.getPageUrl();
    }

    @Override
    public String getRedirectUrl() {
        return delegate.getRedirectUrl();
    }

    @Override
    public String getShareUrl() {
        return delegate.getShareUrl();
    }
}
