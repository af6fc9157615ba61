/*
 * General-purpose WebView screen. It loads a URL taken from an intent extra, shows load progress
 * and the page title, and switches to an error layout when a load fails. Retrying reloads the same
 * url, either from a tap on the error layout or from an RxBus event that carries a Bundle.
 * initViewData depends on initLayoutView having already run, because it uses the views and url
 * that method assigns.
 */
package injury.roof.administration.baby;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hyh.ph.bn.R;

import app.MainApplication;
import bus.RxBus;
import app.crypto.PairDecoder;
import app.log2.Logger;
import util.text.TextFormatUtils;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import very.japanese.considerable.rid.EnglishClock;

/**
 * 通用的WebView
 */
public class PermissionBrickActivity extends BaseActivity {

    public WebView webView;
    public EnglishClock progressBar;
    public AcidHowever errorLayout;

    public String logTag = PairDecoder.decodePair("", "");
    /**
     * Starts empty and is replaced from the intent in initLayoutView.
     */
    public String url = "";

    @Override
    public int getLayoutView() {
        return R.layout.activity_web;
    }

    /**
     * Only delegates; the view setup happens in the init methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewData() {
        errorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        // All three forms of file access are off, while JavaScript, DOM storage and geolocation
        // are on. Mixed content is never allowed.
        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);
        setting.setSupportMultipleWindows(false);

        // App cache is enabled with an unbounded size limit, stored under a private directory.
        setting.setAppCacheEnabled(true);

        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);

        setting.setGeolocationEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setSavePassword(false);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates each private directory if it is missing, and the path goes to the cache,
        // database or geolocation store.
        setting.setAppCachePath(this.getDir(PairDecoder.decodePair("", ""), MODE_PRIVATE).getPath());
        setting.setDatabasePath(this.getDir(PairDecoder.decodePair("", ""), MODE_PRIVATE).getPath());
        setting.setGeolocationDatabasePath(this.getDir(PairDecoder.decodePair("", ""), MODE_PRIVATE).getPath());
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 70) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                showProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Concatenating with an empty string makes a null title show as the text null.
                mTitleBar.setAppTitle("" + view.getTitle());
            }

        });

        //打开网页的url
        Logger.logInfo(logTag, PairDecoder.decodePair("", "") + url);
        // Logs the target url, then starts loading it.
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient());
        // setWebViewClient keeps only the latest client, so this one handles the page events.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                // The host comes from the WebView's current URL. It is logged and shown together
                // with the error code.
                String host = TextFormatUtils.extractHost(view.getUrl());
                Logger.logError(logTag, PairDecoder.decodePair("", "") + host);
                // The message joins the app's network-error string, the error code and the host,
                // separated by decoded pieces.
                errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3) + PairDecoder.decodePair("", "") + error.getErrorCode() + PairDecoder.decodePair("", "") + host);
                errorLayout.setVisibility(View.VISIBLE);
                // Hides the page so only the error layout shows until onPageStarted reverses this
                // on the next load.
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load clears any earlier error state.
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void initLayoutView() {
        progressBar = findViewById(R.id.progressbar);
        errorLayout = findViewById(R.id.error_layout);
        webView = findViewById(R.id.webview);

        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        url = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
    }

    @Override
    public void registerRxBus() {
        // Events arrive on the main thread, and bindSubscription ties the subscription to this
        // activity.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", "")
                , android.os.Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle o) {
                        try {
                            // Reloads only while the error layout is showing, so an event does
                            // nothing when the page loaded normally.
                            if (null != errorLayout && errorLayout.getVisibility() == View.VISIBLE) {
                                loadPage();
                            }
                        } catch (Exception e) {
                            // The exception is printed and swallowed, so the consumer never throws
                            // and the subscription stays active.
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Reloads the stored url and shows the WebView. The error layout is hidden afterwards by
     * onPageStarted.
     */
    public final void loadPage() {
        if (webView != null) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the bar visible on each call and sets it to the given progress value.
     */
    public final void showProgress(int newProgress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setWebProgress(newProgress);
        }
    }
}
