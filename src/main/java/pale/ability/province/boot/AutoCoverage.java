/*
 * A Tencent X5 WebView whose super* methods call WebView's own touch, scroll and over-scroll
 * handling directly. They give the WebViewExtensionProxy set up in bindWebView a way back to that
 * default behaviour.
 */
package pale.ability.province.boot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.webview.WebViewExtensionProxy;

/**
 * 应用的网页视图: X5 内核的触摸和滚动回调经 WebViewExtensionProxy 交还给视图自己处理
 */
public class AutoCoverage extends WebView {

    // 内核开关, 系统网页视图下只记住设定
    public static boolean smallWebViewEnabled;

    public AutoCoverage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so one setting holds for every instance, whether set before or after a view exists.
     */
    public static void setSmallWebViewEnabled(boolean enabled) {
        smallWebViewEnabled = enabled;
    }

    public void bindWebView(AutoCoverage webView) {
        // Installs the proxy on the view passed in, which need not be this one. The proxy is built
        // around that same view.
        webView.setWebViewClientExtension(new WebViewExtensionProxy(webView));
    }

    public boolean superDispatchTouchEvent(MotionEvent event, View view) {
        return super.dispatchTouchEvent(event);
    }

    public boolean superOnInterceptTouchEvent(MotionEvent event, View view) {
        return super.onInterceptTouchEvent(event);
    }

    public boolean superOnTouchEvent(MotionEvent event, View view) {
        return super.onTouchEvent(event);
    }

    public void superComputeScroll(View view) {
        super.computeScroll();
    }

    public boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                     int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                     boolean isTouchEvent, View view) {
        // Arguments go to WebView.overScrollBy in the same order, and its result is returned.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void superOnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void superOnScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
