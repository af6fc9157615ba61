/*
 * Connects an AutoCoverage web view to the X5 SDK's extension callbacks. The constructor registers
 * callbackClient on the view. Touch, scroll and over-scroll calls that reach either that client or
 * this proxy's own overrides end in the view's super* methods, so the view keeps its default
 * handling. For example, a touch goes from onTouchEvent here to callbackClient.onTouchEvent and
 * then to coverage.superOnTouchEvent. The remaining chrome-client extension callbacks do nothing
 * or return false or null, and the two hit-test callbacks write a log line.
 */
package app.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebChromeClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;
import com.tencent.smtt.sdk.WebViewCallbackClient;

import java.util.HashMap;

import app.crypto.PairDecoder;
import pale.ability.province.boot.AutoCoverage;

public class WebViewExtensionProxy extends ProxyWebViewClientExtension implements IX5WebChromeClientExtension {

    /**
     * Field initializers run before the constructor body, so this client exists when the
     * constructor registers it. Its methods read coverage only when called, which is after the
     * constructor has assigned it.
     */
    public WebViewCallbackClient callbackClient = new WebViewCallbackClient() {

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return coverage.superDispatchTouchEvent(event, view);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event,
                                             View view) {
            return coverage.superOnInterceptTouchEvent(event, view);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return coverage.superOnTouchEvent(event, view);
        }

        @Override
        public void invalidate() {

        }

        @Override
        public void computeScroll(View view) {
            coverage.superComputeScroll(view);
        }

        // All ten arguments, including isTouchEvent, are forwarded unchanged, so the view's own
        // over-scroll logic decides the result.
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                    int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent, View view) {
            return coverage.superOverScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                    isTouchEvent, view);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY,
                                   boolean clampedX, boolean clampedY, View view) {
            coverage.superOnOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View webView) {
            coverage.superOnScrollChanged(l, t, oldl, oldt, webView);
        }
    };
    /**
     * The wrapped view where each forwarded touch and scroll call ends.
     */
    public AutoCoverage coverage;

    public WebViewExtensionProxy(AutoCoverage coverage) {
        // Assigned before registering the client, because each forwarding method of callbackClient
        // dereferences coverage.
        this.coverage = coverage;
        coverage.setWebViewCallbackClient(callbackClient);
    }

    @Override
    public Object getX5WebChromeClientInstance() {
        // No separate chrome client instance is supplied.
        return null;
    }


    @Override
    public Context getApplicationContex() {
        // No context is handed to the SDK through this method.
        return null;
    }


    /**
     * Both password hooks return false without storing the host, username or password they
     * receive.
     */
    @Override
    public boolean onSavePassword(String host, String username, String password, boolean isNew, Message message) {
        return false;
    }

    @Override
    public boolean onSavePassword(ValueCallback<String> callback, String id, String alg, String username, String password,
                                  String sign, boolean obscured) {

        return false;
    }


    @Override
    public boolean onAddFavorite(IX5WebViewExtension view, String url, String sTitle, JsResult result) {
        return false;
    }

    @Override
    public void onHitTestResultFinished(IX5WebViewExtension webView, IX5WebViewBase.HitTestResult result) {
        // Only writes a log line, and the hit test result is not read.
        Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }

    @Override
    public void onHitTestResultForPluginFinished(IX5WebViewExtension webView, IX5WebViewBase.HitTestResult result, Bundle data) {
        result.getData();
        Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }

    @Override
    public boolean onPageNotResponding(Runnable runnable) {

        // Returns false without running the supplied runnable.
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> callback, String acceptType, String capture) {

    }


    @Override
    public Object onMiscCallBack(String method, Bundle args) {
        return null;
    }

    /**
     * The metadata, scale, print, colour, back-forward, read-mode, flash, full-screen, video and
     * wake-lock callbacks from here on have empty bodies, so those events are received and
     * dropped.
     */
    @Override
    public void onAllMetaDataFinished(IX5WebViewExtension view, HashMap<String, String> metaData) {

    }

    @Override
    public void onPromptScaleSaved(IX5WebViewExtension view) {

    }

    @Override
    public void onPromptNotScalable(IX5WebViewExtension view) {

    }

    @Override
    public void onPrintPage() {

    }

    @Override
    public void onColorModeChanged(long color) {

    }

    @Override
    public void onBackforwardFinished(int step) {

    }

    @Override
    public void onX5ReadModeAvailableChecked(HashMap<String, String> result) {

    }

    @Override
    public void addFlashView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void requestFullScreenFlash() {

    }

    @Override
    public void exitFullScreenFlash() {

    }

    @Override
    public void jsRequestFullScreen() {

    }

    @Override
    public void jsExitFullScreen() {

    }

    @Override
    public void h5videoRequestFullScreen(String videoUrl) {

    }

    @Override
    public void h5videoExitFullScreen(String videoUrl) {

    }

    @Override
    public void acquireWakeLock() {
    }

    @Override
    public void releaseWakeLock() {
    }


    /**
     * No custom loading view is provided for video.
     */
    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }


    @Override
    public void onPrepareX5ReadPageDataFinished(IX5WebViewExtension view, HashMap<String, String> obj) {

    }

    @Override
    public boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback) {
        // Media access requests get false back, and the permission callback is never invoked.
        return false;
    }


    /**
     * These overrides take the SDK's view callbacks and pass them to callbackClient, which hands
     * them to the view's super* methods, so both entry points share one route.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return callbackClient.onTouchEvent(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event,
                                         View view) {
        return callbackClient.onInterceptTouchEvent(event, view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return callbackClient.dispatchTouchEvent(event, view);
    }

    @Override
    public void computeScroll(View view) {
        callbackClient.computeScroll(view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent, View view) {
        return callbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        callbackClient.onScrollChanged(l, t, oldl, oldt, view);
    }
}
