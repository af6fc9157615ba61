/*
 * Adds page monitoring to an H5 web view by wrapping its chrome client and running JavaScript in
 * the page as the page loads. Each progress callback goes to injectOnProgress before the wrapped
 * client sees it. injectOnProgress checks the agent and network switches in AgentConfig2 and
 * Harvest and the view's JavaScript setting, then evaluates four scripts in a fixed order. Only
 * the resource-timing script's result is used: it goes to WebResourceReporter. A static counter
 * shared by every instance caps the injections per load and is cleared when progress reaches 100.
 */
package com.networkbench.agent.impl.webview.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import androidx.annotation.RequiresApi;

import strings.XorEncrypt;

import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;
import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.webview.JsPageUtil;

/**
 * Wraps an existing H5WebChromeClient. Apart from onProgressChanged, every override passes its
 * arguments straight to the wrapped client and returns that client's result, so the page's own
 * chrome behaviour is unchanged.
 */
public class InjectingChromeClient extends H5WebChromeClient {

    /**
     * The wrapped client that receives every callback. It is set once in the constructor and never
     * checked for null, so a null argument fails on the first forwarded call.
     */
    private H5WebChromeClient delegate;

    /**
     * Lowest progress value that triggers injection. It is public, static and not final, so
     * changing it affects every instance. With the default of 15, a callback at progress 10 is
     * ignored and one at 15 proceeds.
     */
    public static int minProgress = 15;

    // Number of injections during the current page load, reset once progress reaches 100
    private static int injectCount = 0;

    public InjectingChromeClient(H5WebChromeClient realClient) {
        delegate = realClient;
    }

    /**
     * Runs the injection round for one progress callback. It returns early, in this order, when
     * progress is below minProgress, the agent is disabled, HTTP network collection is off, or
     * JavaScript is disabled on the view. Any Throwable is swallowed, so a failure never reaches
     * the caller's progress handling.
     */
    public static void injectOnProgress(APWebView webView, int progress) {
        if (progress < minProgress) {
            return;
        }
        try {
            if (!AgentConfig2.getInstance().isAgentEnabled()) {
                return;
            }

            if (!Harvest.isHttp_network_enabled()) {
                return;
            }

            AgentLog.log(XorEncrypt.DecodeString("", ""));

            // evaluateJavascript needs JavaScript enabled on the view, so pages without it are
            // left alone.
            if (webView.getSettings().getJavaScriptEnabled()) {
                AgentLog.d(XorEncrypt.DecodeString("", ""));
            } else {
                return;
            }

            // injectCount is static, so views loading at the same time share one budget of 10
            // rounds. For example, callbacks at 20, 40, 60, 80 and 100 each run a round, using 5.
            // An exception thrown by injectDomSession skips the increment for that round.
            if (injectCount < 10) {
                injectPageInfo(webView);
                injectScript(webView, JsPageUtil.jsWithResourceTiming);
                injectHeightScript(webView);
                injectDomSession(webView);
                injectCount++;
            }

            // The reset comes after the injection, so the callback at 100 still injects when
            // budget is left. If a load never reports 100, the count carries over and can block
            // injection on later pages.
            if (progress >= 100) {
                injectCount = 0;
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Builds a script from constant pieces, with six runtime values filled in by String.format.
     * The values are the page-info key, the page-info flag, the inject parameter, the extra page
     * info, the app version and the OS name. The app version comes from NBSAgent's application
     * information when that is present, and from AgentConfig2.appVersion otherwise. Any exception
     * raised here is caught by injectPageInfo.
     */
    private static String buildPageInfoScript() {
        StringBuilder sb = new StringBuilder();
        sb.append(XorEncrypt.DecodeString("", ""))
                .append(String.format(XorEncrypt.DecodeString("", ""), AgentConfig2.getInstance().getPageInfoKey()))
                .append(XorEncrypt.DecodeString("", ""))
                .append(String.format(XorEncrypt.DecodeString("", ""), AgentConfig2.getInstance().getPageInfoFlag()))
                .append(XorEncrypt.DecodeString("", ""))
                .append(String.format(XorEncrypt.DecodeString("", ""), AgentConfig2.getInstance().getInjectParam()))
                .append(XorEncrypt.DecodeString("", ""))
                .append(String.format(XorEncrypt.DecodeString("", ""), AgentConfig2.getInstance().getPageInfoExtra()))
                .append(XorEncrypt.DecodeString("", ""))
                .append(String.format(XorEncrypt.DecodeString("", ""),
                        NBSAgent.getApplicationInformation() == null ?
                                AgentConfig2.getInstance().appVersion : NBSAgent.getApplicationInformation().getAppVersion()))
                .append(XorEncrypt.DecodeString("", ""))
                .append(String.format(XorEncrypt.DecodeString("", ""), NBSAgent.getDeviceInformation().getOsName()))
                .append(XorEncrypt.DecodeString("", ""));

        String condScript = sb.toString();
        AgentLog.d(XorEncrypt.DecodeString("", "") + condScript);
        return condScript;
    }

    /**
     * Evaluates JsInjectHeight, and the value it returns is ignored. When the inject parameter is
     * null or empty, the script is wrapped as is. Otherwise buildHeightArg is appended first.
     * Exceptions are only logged.
     */
    @TargetApi(19)
    private static void injectHeightScript(APWebView webView) {
        try {
            AgentLog.d(XorEncrypt.DecodeString("", ""));
            // 注入
            if (TextUtils.isEmpty(AgentConfig2.getInstance().getInjectParam())) {
                webView.evaluateJavascript(XorEncrypt.DecodeString("", "") + JsPageUtil.JsInjectHeight + XorEncrypt.DecodeString("", ""), new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                        handleResult(value);
                    }

                    private void handleResult(String value) {
                    }
                });

            } else {
                webView.evaluateJavascript(XorEncrypt.DecodeString("", "") + JsPageUtil.JsInjectHeight + buildHeightArg() + XorEncrypt.DecodeString("", ""), new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                        handleResult(value);

                    }

                    private void handleResult(String value) {
                    }
                });
            }
        } catch (Throwable e) {
            AgentLog.d(e.getMessage());
        }

    }


    /**
     * Injection runs before the wrapped client is told of the new progress, and the progress is
     * logged last. Because injectOnProgress catches everything, the delegate call always happens.
     */
    @Override
    public void onProgressChanged(APWebView webView, int newProgress) {
        injectOnProgress(webView, newProgress);
        delegate.onProgressChanged(webView, newProgress);
        AgentConfig2.LOG.info(XorEncrypt.DecodeString("", "") + newProgress);
    }


    @Override
    public void openFileChooser(ValueCallback uploadFile, boolean capture) {
        delegate.openFileChooser(uploadFile, capture);
    }

    @Override
    public void openFileChooser(ValueCallback filePathCallback, boolean isMultiple, APFileChooserParams fileChooserParams) {
        delegate.openFileChooser(filePathCallback, isMultiple, fileChooserParams);
    }

    /**
     * Evaluates JsDomSession and ignores the result. Unlike the other inject methods it has no
     * try/catch, so an exception propagates to injectOnProgress, which swallows it.
     */
    private static void injectDomSession(APWebView webView) {
        AgentLog.d(XorEncrypt.DecodeString("", ""));

        webView.evaluateJavascript(XorEncrypt.DecodeString("", "") + JsPageUtil.JsDomSession + XorEncrypt.DecodeString("", ""), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleResult(value);
            }

            private void handleResult(String value) {
            }
        });
    }

    /**
     * Wraps the text from buildPageInfoScript and evaluates it. Failures, including ones from
     * building the script, are logged and their stack trace is printed.
     */
    private static void injectPageInfo(final APWebView webView) {
        try {
            // 注入
            webView.evaluateJavascript(XorEncrypt.DecodeString("", "") + buildPageInfoScript() + XorEncrypt.DecodeString("", ""), new ValueCallback<String>() {
                public void onReceiveValue(String value) {
                    handleResult(value);
                }

                private void handleResult(String value) {
                }
            });
        } catch (Throwable e) {
            AgentLog.d(XorEncrypt.DecodeString("", "") + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Evaluates the given script and passes the string it returns to
     * WebResourceReporter.reportTiming. In this class it is only called with the resource-timing
     * script.
     */
    @RequiresApi(api = 19)
    private static void injectScript(final APWebView webView, String script) {
        try {
            // 注入
            webView.evaluateJavascript(XorEncrypt.DecodeString("", "") + script + XorEncrypt.DecodeString("", ""), new ValueCallback<String>() {
                public void onReceiveValue(String value) {
                    handleResult(value);
                }

                private void handleResult(String value) {
                    WebResourceReporter.reportTiming(value);
                }
            });
        } catch (Throwable e) {
            AgentLog.d(XorEncrypt.DecodeString("", "") + e.getMessage());
        }
    }

    /**
     * Formats the inject parameter into the argument text used by injectHeightScript. If
     * formatting throws an Exception, the result is an empty string, so the height script is then
     * sent with no argument.
     */
    public static String buildHeightArg() {
        String ret = "";
        try {
            ret = String.format(XorEncrypt.DecodeString("", ""), AgentConfig2.getInstance().getInjectParam());
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * The overrides from here to the end only forward to the wrapped client and return its result
     * unchanged.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        return delegate.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        delegate.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(APWebView window) {
        delegate.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(APWebView view, String url, String message, APJsResult result) {
        return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result) {
        return delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(APWebView view, String url, String message, APJsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, APJsPromptResult result) {
        return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedIcon(APWebView view, Bitmap icon) {
        delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
        delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed) {
        delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRelease() {
        delegate.onRelease();
    }

    @Override
    public void onRequestFocus(APWebView view) {
        delegate.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, APWebChromeClient.CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }
}
