// Stand-in for the nebula (mPaaS H5) web chrome client: the members the agent's InjectingChromeClient overrides and hands on,
// each with the answer android.webkit.WebChromeClient gives by default (nothing handled, nothing shown).
package com.alipay.mobile.nebulacore.web;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;

public class H5WebChromeClient {

    public void onProgressChanged(APWebView view, int newProgress) {
    }

    public void openFileChooser(ValueCallback uploadFile, boolean capture) {
        uploadFile.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback filePathCallback, boolean isMultiple, APFileChooserParams params) {
        filePathCallback.onReceiveValue(null);
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    public void onCloseWindow(APWebView window) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    public void onHideCustomView() {
    }

    public boolean onJsAlert(APWebView view, String url, String message, APJsResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result) {
        return false;
    }

    public boolean onJsConfirm(APWebView view, String url, String message, APJsResult result) {
        return false;
    }

    public boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, APJsPromptResult result) {
        return false;
    }

    public void onReceivedIcon(APWebView view, Bitmap icon) {
    }

    public void onReceivedTitle(APWebView view, String title) {
    }

    public void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed) {
    }

    public void onRelease() {
    }

    public void onRequestFocus(APWebView view) {
    }

    public void onShowCustomView(View view, APWebChromeClient.CustomViewCallback callback) {
    }
}
