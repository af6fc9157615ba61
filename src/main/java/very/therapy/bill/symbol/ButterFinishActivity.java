/*
 * Shows one article in a WebView, building its address from intent extras and a PageLoader base
 * URL, and guarding each load with a 20-second timer. loadPage sets url and starts the timer.
 * PageWebViewClient, ProgressWebChromeClient and the timeout Handler then share url, reloadPending
 * and the visibility of webView and errorLayout to decide what happens next: reveal the page, call
 * loadPage again while urlLoader.hasMore() is true, or show the error layout with the failing
 * host. Two JavaScript interfaces let the page open app pages and report image addresses, which
 * openImage passes with a tapped index to RefuseWomanActivity. Teardown cancels the timer and
 * destroys the WebView.
 */
package very.therapy.bill.symbol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.MainApplication;
import blue.minute.straight.phase.RefuseWomanActivity;
import click.ClickGuard;
import app.crypto.PairDecoder;
import app.config.AppConfig;
import app.config.PageLoader;
import app.bridge.JsCommandHandler;
import app.ui.DialogClickListener;
import app.log2.Logger;
import app.params.ParamMap;
import bus.RxBus;
import sdk.bridge.SdkBridge;
import app.share.ShareCopyDialog;
import util.text.TextFormatUtils;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import very.japanese.considerable.rid.EnglishClock;

import visit.memory.mention.partly.CelebrationEnvironmental;

public class ButterFinishActivity extends BaseActivity {
    public static String logTag = PairDecoder.decodePair("", "");
    public WebView webView;
    public String title;
    /**
     * Address of the page currently being loaded, rebuilt by each loadPage call. onPageFinished
     * and onProgressChanged compare against it to ignore callbacks for other pages.
     */
    public String url = "";
    public String newsId = "";
    public String itemId = "";
    public EnglishClock progressBar;
    public CelebrationEnvironmental countDownLayout;
    public JsCommandHandler urlRouter;
    public ParamMap collectData;
    public PageLoader urlLoader;
    /**
     * Set once the user toggles collection, so onDestroy knows to post itemId on RxBus.
     */
    public boolean collectChanged = false;
    public Activity hostActivity = this;
    /**
     * One Timer serves every timeout. onDestroy cancels it and sets it to null, after which
     * startTimeout's scheduling fails inside its own catch.
     */
    public Timer timer = new Timer();
    public TimerTask timeoutTask;
    public AcidHowever errorLayout;
    /**
     * Handler incoming message from TimerTask
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Message 1 comes from the timeout TimerTask, which runs on the Timer's thread.
                // This Handler was created on the thread that built the activity, so the WebView
                // and layouts are touched on that thread instead.
                if (msg.what == 1) {
                    if (urlLoader.hasMore()) {
                        // Marks that a retry is in flight, so the next matching onPageFinished
                        // clears the flag and returns without revealing the page.
                        reloadPending = true;
                        cancelTimeout();
                        webView.setVisibility(View.GONE);
                        retryLoad(ButterFinishActivity.this);
                    } else {
                        BaseActivity baseActivity = ButterFinishActivity.this;
                        // The toast shows only while the activity is resumed; the error layout
                        // below is filled in either way.
                        if (baseActivity.isResumed) {
                            baseActivity.showToastPopWindow(AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", "")));
                        }
                        cancelTimeout();
                        webView.setVisibility(View.GONE);
                        // Only the host part of the timed-out url goes into the log and the error
                        // text.
                        String host = TextFormatUtils.extractHost(url);
                        Logger.logError(logTag, PairDecoder.decodePair("", "") + host);
                        errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3) + PairDecoder.decodePair("", "") + host);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception err) {
                Logger.logException(PairDecoder.decodePair("", ""), err);
            }
        }
    };
    //存放图片的url
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Set by the retry paths and cleared by onPageFinished, or by onReceivedError once no retry is
     * left or the failure is for a subresource.
     */
    public boolean reloadPending = false;

    /**
     * Retry action for the error layout, also triggered by the RxBus event. Rapid repeat taps are
     * dropped by ClickGuard.
     */
    public void errorClick(View view) {
        if (ClickGuard.isFastClick()) return;
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (webView != null) {
            // Calls urlLoader.reset() before loadPage, which reads urlLoader.getBaseUrl() to
            // rebuild url. loadPage restarts the timeout itself, cancelling the one started here.
            urlLoader.reset();
            startTimeout();
            loadPage();
        }
    }

    /**
     * Loads a fixed address instead of the article. It is reached 2 seconds after a successful
     * finish, and from shouldOverrideUrlLoading for links containing either of two markers.
     */
    public final void loadFallbackUrl() {
        Logger.debug(PairDecoder.decodePair("", ""));
        if (webView != null) {
            webView.loadUrl(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Detach and destroy the webview
     */
    public void releaseWebView() {
        if (webView != null) {
            // The WebView is removed from its parent before it is destroyed.
            ViewParent parent = webView.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            // webView is set to null only if destroy() returns normally; any Throwable from it is
            // swallowed, so the field stays set in that case.
            try {
                webView.destroy();
                webView = null;
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Wait for timeout before webview loading is complete
     */
    public void startTimeout() {
        try {
            // Cancelling first keeps at most one pending timeout, so repeated calls restart the
            // 20-second window instead of stacking tasks.
            cancelTimeout();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // Fires once after 20000 ms (20 s) unless cancelTimeout runs first, as it does on a
            // matching page finish, a 100% progress report, or a retry.
            timer.schedule(timeoutTask, 20000);
        } catch (Exception err) {
            Logger.logException(PairDecoder.decodePair("", ""), err);
        }
    }

    /**
     * Cancelling a task that has already run has no effect; the field is nulled so the next
     * startTimeout starts clean.
     */
    public void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initLayoutView() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (EnglishClock) findViewById(R.id.webProgressbar);
        errorLayout = (AcidHowever) findViewById(R.id.error_layout);
        countDownLayout = (CelebrationEnvironmental) findViewById(R.id.count_down_layout);
        errorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorClick(view);
            }
        });
        // The title and newsId strings and the collectData ParamMap all come from the launching
        // intent. loadPage later reads both collectData and newsId, so collectData must be
        // present.
        title = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        collectData = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
        newsId = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        mTitleBar.setAppTitle(title);
        // The share icon is shown only when AppConfig reports pay enabled.
        if (AppConfig.getInstance().isPayEnabled()) {
            mTitleBar.setRightResource(R.mipmap.a_icon_menu_share, 0);
        }

        // The progress bar starts at 10 before any load begins. onProgressChanged then drives it
        // through setWebProgress.
        progressBar.start();
        progressBar.setProgress(10);
        urlLoader = new PageLoader(PairDecoder.decodePair("", ""));

        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                // The first button opens ShareCopyDialog with the current url. The second button
                // toggles collection. Any other id closes the activity.
                if (id == R.id.title_right_btn) {
                    new ShareCopyDialog(ButterFinishActivity.this, url).show();
                } else if (id == R.id.title_right_btn2) {
                    // The collection toggle does nothing while itemId is empty.
                    if (!TextUtils.isEmpty(itemId)) {
                        collectChanged = true;
                        // If SdkBridge reports itemId enabled, the code calls checkFeature and
                        // shows the normal icon. Otherwise it stamps collectData with the title
                        // and the current epoch milliseconds, registers its JSON under itemId, and
                        // shows the pressed icon.
                        if (SdkBridge.getInstance().isEnabledFor(itemId)) {
                            SdkBridge.getInstance().checkFeature(itemId);
                            mTitleBar.setRightResource2(R.mipmap.kg_collection_normal, 0);
                            showToastPopWindow(MainApplication.getAppString(R.string.collection_cancle));
                        } else {
                            collectData.putString(PairDecoder.decodePair("", ""), title);
                            collectData.putString(PairDecoder.decodePair("", ""), String.valueOf(System.currentTimeMillis()));
                            SdkBridge.getInstance().registerUser(itemId, collectData.toJson());
                            mTitleBar.setRightResource2(R.mipmap.kg_collection_pressed, 0);
                            showToastPopWindow(MainApplication.getAppString(R.string.collection_success));
                        }
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initViewData() {
        urlRouter = new JsCommandHandler();
        // The WebView stays hidden until onPageFinished accepts a load, so partial or failed pages
        // are not shown.
        webView.setVisibility(View.GONE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setDefaultTextEncodingName(PairDecoder.decodePair("", ""));

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pages loaded over HTTPS may not pull HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        //为js提供调用方法
        webView.addJavascriptInterface(new AppPageJsInterface(), PairDecoder.decodePair("", ""));
        // PageWebViewClient and ProgressWebChromeClient both act on this activity's shared fields,
        // so they are set before the first loadPage.
        webView.setWebViewClient(new PageWebViewClient());
        //为图片点击事件
        webView.addJavascriptInterface(new ImageJsInterface(this), PairDecoder.decodePair("", ""));
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // Remote debugging of WebView contents is turned on only when release logging is off.
        if (!app.config2.AppConfig.isReleaseLog())
            WebView.setWebContentsDebuggingEnabled(true);
        // First load of the article; it also starts the 20-second timeout.
        loadPage();
    }

    @Override
    public void registerRxBus() {
        // On each matching Bundle event, delivered on the main thread, a visible error layout is
        // retried as if tapped. Any exception is printed and the subscription continues.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle event) {
                        try {
                            if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                                errorClick(errorLayout);
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }));
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(PairDecoder.decodePair("", "") + url);

            // Finishes for any other address, such as the fallback page or an earlier url, are
            // ignored here and do not cancel the timeout.
            if (!url.equals(ButterFinishActivity.this.url)) return;
            cancelTimeout();
            // If the error layout is already showing, a late finish leaves the page hidden.
            if (errorLayout.getVisibility() != View.VISIBLE) {
                if (reloadPending) {
                    reloadPending = false;
                    return;
                }
                // urlLoader.saveState() is called only on a finish that is accepted and not part
                // of a pending retry.
                if (urlLoader != null) urlLoader.saveState();
                webView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.complete();
                }
                // Two seconds after the page is revealed, the WebView is asked to load the
                // fallback address.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        reloadFallback(ButterFinishActivity.this);
                    }
                }, 2000);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.debug(PairDecoder.decodePair("", "") + request.isForMainFrame() + PairDecoder.decodePair("", "") + request.getUrl());

            // Only main-frame failures trigger a retry or the error layout. Subresource errors
            // just clear reloadPending and defer to the default handling.
            if (request.isForMainFrame()) {
                if (urlLoader.hasMore()) {
                    reloadPending = true;
                    cancelTimeout();
                    webView.setVisibility(View.GONE);
                    retryLoad(ButterFinishActivity.this);
                } else {
                    reloadPending = false;
                    String host = TextFormatUtils.extractHost(request.getUrl().toString());
                    Logger.logError(logTag, PairDecoder.decodePair("", "") + host);
                    // WebResourceError.getErrorCode exists from API 23 (M), so older devices show
                    // only the message and host.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3) + PairDecoder.decodePair("", "") + error.getErrorCode() + PairDecoder.decodePair("", "") + host);
                    else
                        errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3) + "\n" + host);
                    errorLayout.setVisibility(View.VISIBLE);
                    progressBar.setWebProgress(100);
                    webView.setVisibility(View.GONE);
                    if (progressBar != null) {
                        progressBar.complete();
                    }
                    super.onReceivedError(view, request, error);
                }
            } else {
                // reloadPending is also cleared when a subresource of the page fails.
                reloadPending = false;
                super.onReceivedError(view, request, error);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(PairDecoder.decodePair("", "") + url);

            // Every branch returns true, so the WebView never handles navigation itself. Addresses
            // that JsCommandHandler reports as unavailable activities stop here.
            if (urlRouter.isActivityUnavailable(ButterFinishActivity.this, url)) return true;

            // Links containing either marker are not followed; the fallback address is loaded
            // instead.
            if (url.contains(PairDecoder.decodePair("", "")) || url.contains(PairDecoder.decodePair("", ""))) {
                reloadFallback(ButterFinishActivity.this);
                return true;
            }
            // only the article's own site loads beside the JS bridges; a link elsewhere opens outside the app
            if (!TextFormatUtils.isSameSite(url, ButterFinishActivity.this.url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no app on the device opens such a link
                }
                return true;
            }
            // Same-site links are loaded explicitly. This does not update url, so their finishes
            // are ignored by onPageFinished.
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * 定义处理JS调用的接口类
     */
    public class AppPageJsInterface {
        @JavascriptInterface
        public void toAppPage(String url) {
            // Each call from the page makes a new JsCommandHandler and passes it the activity, the
            // WebView and the requested address, with an empty string and null for the other two
            // arguments.
            final JsCommandHandler urlRouter = new JsCommandHandler();
            urlRouter.handleWebCommand(ButterFinishActivity.this, "", null, webView, url);
        }
    }

    /**
     * De-duplicates imageUrls by the suffix from the last occurrence of a marker, keeping the
     * first entry and the original order. For example, two addresses that differ only before that
     * marker collapse to the first one. Every entry must contain the marker, since lastIndexOf
     * returns -1 and substring(-1) throws.
     */
    public final ArrayList<String> getDistinctImageUrls() {
        ArrayList<String> distinctUrls = new ArrayList<>();
        Set<String> cache = new HashSet<>();
        for (String imageUrl : imageUrls) {
            if (cache.add(imageUrl.substring(imageUrl.lastIndexOf(PairDecoder.decodePair("", "")))))
                distinctUrls.add(imageUrl);
        }
        return distinctUrls;
    }

    /**
     * 定义处理JS调用的接口类
     */
    public class ImageJsInterface {

        public Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page script with the tapped image's address. It opens RefuseWomanActivity
         * with the de-duplicated list and the tapped position.
         */
        @JavascriptInterface
        public void openImage(String url) {
            // The index stays 0 when the address is not in the de-duplicated list, for example
            // when it was dropped as a suffix duplicate. Otherwise indexOf gives its first
            // position.
            int imgIndex = 0;
            //放置展示的图片
            ArrayList<String> imgUrls = getImageUrls(ButterFinishActivity.this);
            for (String imgUrl : imgUrls) {
                if (imgUrl.equals(url)) {
                    //获取url在集合中的位置
                    imgIndex = imgUrls.indexOf(url);
                }
            }
            // The list and index are wrapped in a Bundle, which is then put under a single intent
            // extra.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(PairDecoder.decodePair("", ""), imgUrls);
            bundle.putInt(PairDecoder.decodePair("", ""), imgIndex);
            intent.putExtra(PairDecoder.decodePair("", ""), bundle);
            intent.setClass(context, RefuseWomanActivity.class);
            context.startActivity(intent);
        }

        /**
         * Called from page script once per image; duplicates are kept here and removed only when
         * openImage reads the list.
         */
        @JavascriptInterface
        public void readImageUrl(String url) {
            Logger.debug(PairDecoder.decodePair("", "") + url);
            imageUrls.add(url);
        }
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + newProgress + PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + view.getUrl());
            // Reaching 100% for the current url cancels the timeout, which also covers loads whose
            // onPageFinished is skipped or late.
            if (newProgress >= 100 && view.getUrl().equals(url))
                cancelTimeout();
            updateProgress(ButterFinishActivity.this, newProgress);

            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The next four static helpers only forward to the given activity's instance methods.
     */
    public static void updateProgress(ButterFinishActivity mainContentActivity, int newProgress) {
        mainContentActivity.setWebProgress(newProgress);
    }

    public static void retryLoad(ButterFinishActivity detailActivity) {
        detailActivity.loadPage();
    }

    public static void reloadFallback(ButterFinishActivity detailActivity) {
        detailActivity.loadFallbackUrl();
    }

    public static ArrayList getImageUrls(ButterFinishActivity detailActivity) {
        return detailActivity.getDistinctImageUrls();
    }

    /**
     * Does nothing once releaseWebView has nulled the WebView.
     */
    public final void loadPage() {
        if (webView != null) {
            // The query joins fixed text pieces, a value read from collectData, and newsId. That
            // query is appended to urlLoader.getBaseUrl(), so retries after urlLoader changes use
            // the same query.
            String query = PairDecoder.decodePair("", "") + collectData.getString(PairDecoder.decodePair("", ""))
                    + PairDecoder.decodePair("", "") + newsId;
            url = urlLoader.getBaseUrl() + query;
            Logger.debug(PairDecoder.decodePair("", "") + url);

            // The timer starts before loadUrl, so the 20-second window covers the whole load.
            startTimeout();
            webView.loadUrl(url);
        }
    }

    /**
     * 将进度状态设置到对应的view上
     *
     * @param progress 进度值
     */
    public final void setWebProgress(int progress) {
        if (progressBar != null) {
            progressBar.setWebProgress(progress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity that returns result code 311 closes this screen as well.
        if (resultCode == 311) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are told about itemId only if the user toggled collection during this visit.
        if (collectChanged) {
            RxBus.getInstance().post(PairDecoder.decodePair("", ""), itemId);
        }
        cancelTimeout();
        // Cancelling the Timer discards every scheduled task and ends its thread; later
        // startTimeout calls hit their catch.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownLayout != null)
            countDownLayout.cancelTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is released when the window detaches, which is separate from the timer
        // cleanup done in onDestroy.
        releaseWebView();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
