/*
 * Shows one news page in an embedded web view, with a 60-second load timeout, an in-place retry
 * and an error panel with a retry button. initLayoutView reads title, key and id from the intent
 * and creates a PageLoader unless key is null or "4". initViewData then configures the view,
 * registers the page and progress clients plus two script objects, and calls loadNewsDetail, which
 * builds the URL, arms the timeout and starts the load. The progress, finish and error callbacks
 * share timeoutTask, bLoadError and mNewsUrl to decide whether to show the page, retry or show the
 * error panel. After a page finishes, injected script fills imageUrls and routes image taps to
 * openImage.
 */
package com.dalrorel.mktapp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;

import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.SYJYAppMain;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.channel.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.order6.DateUtils;
import app.config.PageLoader;

public class SYJYWebActivity extends BaseActivity {

    public static String TAG = "YDJSWebViewActivity";

    public TextView titleText;
    public WebView mWebView;
    public ProgressBar mProgressBar;

    public View errorView;
    public TextView errorText;
    public String title;
    /**
     * Background timer that fires the load timeout; onDestroy cancels it and sets it to null,
     * after which scheduleTimeout can no longer arm anything.
     */
    public Timer timer = new Timer();
    public PageLoader positionHelper;
    /**
     * Last URL passed to loadUrl; the timeout handler masks and shows it in the error text.
     */
    public String mNewsUrl = "";
    public String key="";
    public String newsId="";
    /**
     * When true, both the back button and the back key set result code 1200 before finishing.
     */
    public boolean bNeedResult = false;
    public boolean bLoadError = false;//是否加载失败

    @Override
    public int getLayoutView() {
        return R.layout.activity_jswebview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayoutView() {
        mWebView = (WebView) this.findViewById(R.id.webView);
        mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        errorView = this.findViewById(R.id.viewError);
        errorText = (TextView) this.findViewById(R.id.textError);
        titleText = (TextView) this.findViewById(R.id.titleText);

        findViewById(R.id.backImg).setOnClickListener((v) -> {
            onBackClick(v);
        });
        findViewById(R.id.shareImg).setVisibility(View.GONE);
        findViewById(R.id.shareBoard).setVisibility(View.GONE);

        findViewById(R.id.btnError).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorClick(v);
            }
        });

        title = getIntent().getStringExtra("title");
        key = getIntent().getStringExtra("key");
        newsId = getIntent().getStringExtra("id");

        titleText.setText(title);
        mProgressBar.setProgress(10);

        // The loader exists only when key is non-null and not "4"; without it, newsId is loaded as
        // a complete URL.
        if (key!=null&&!key.equals("4")) {
            positionHelper = new PageLoader("H5_POSITION_TAG");
        }

        initListeners();
    }

    public final void initListeners() {

    }


    @SuppressLint("JavascriptInterface")
    @Override
    public void initViewData() {

        // Kept hidden until onPageFinished sees a load with no error, so a failed page is never
        // shown.
        mWebView.setVisibility(View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // "imagelistner" must match the name used by the script in addImageClickListener, or image
        // taps reach no native code.
        mWebView.addJavascriptInterface(new JsBridge(), "isNative");
        mWebView.setWebViewClient(new NewsWebViewClient());
        mWebView.addJavascriptInterface(new ImageJsInterface(this), "imagelistner");
        mWebView.setWebChromeClient(new NewsChromeClient());
		
		
        loadNewsDetail();
    }

    public final void loadNewsDetail() {
        if (mWebView != null) {
            // With a loader, the URL is its base plus this path, e.g. base "B/" and id "42" give
            // "B/news/h5/42".
            String path="news/h5/"+newsId;
            if (positionHelper != null) {
                mNewsUrl = positionHelper.getBaseUrl() + path;
            } else {
                mNewsUrl = newsId;
            }

            Log.e(TAG, "资讯详情 mNewsUrl == " + mNewsUrl);

            // Armed before each load and cancelled by progress 100, onPageFinished or a main-frame
            // retry; if none of these happens within 60 s the error panel appears.
            scheduleTimeout();

            mWebView.loadUrl(mNewsUrl);
        }
    }

    public class NewsChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView arg0, int arg1) {
            Log.i(TAG, "newProgress=" + arg1);

            // Progress of 100 or more counts as a completed load, so the pending timeout is
            // dropped before onPageFinished runs.
            if (arg1 >= 100) {
                cancelTimeout();
            }

            setLoadProgress(arg1);

            super.onProgressChanged(arg0, arg1);

        }

    }

    public final void setLoadProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // 1001 is the message code sent by the task in scheduleTimeout.
                    case 1001:

                        showToast(SYJYAppMain.getAppString(R.string.loading_fail));

                        cancelTimeout();

                        mWebView.setVisibility(View.GONE);
                        String src = CommonUtils.maskHost(mNewsUrl);
                        Log.e(TAG, "失败域名：" + src);
                        // Any exception while building the error panel is swallowed, so the
                        // handler does not crash.
                        errorText.setText(SYJYAppMain.getAppString(R.string.jsWeb_net_erro) + "(1010)\n" + src);

                        errorView.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    public TimerTask timeoutTask;

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelTimeout();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void scheduleTimeout() {
        try {
            // Cancelling first keeps at most one pending timeout, so the double call from
            // errorClick followed by loadNewsDetail stays harmless.
            cancelTimeout();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    timeoutHandler.sendEmptyMessage(1001);
                }
            };
            // If the timer was already cancelled or nulled in onDestroy, this throws, and the
            // catch swallows it, so no timeout is armed.
            timer.schedule(timeoutTask, 60 * 1000);
        } catch (Exception e) {
        }
    }

    public void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        releaseWebView();
    }

    public void releaseWebView() {
        // Works off mWebView; after the first call it is null and the null check skips the
        // teardown.
        FrameLayout lay = (FrameLayout) mWebView;
        if (lay != null) {
            ViewParent parent = lay.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(false);
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable ex) {
            }
        }
    }

    //错误视图点击事件
    public void errorClick(View view) {
        // A tap is ignored when checkRefreshInterval returns true.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            if (positionHelper != null) {
                // Resetting the loader lets the retry start its sequence of base URLs again.
                positionHelper.reset();
            }
            scheduleTimeout();
            loadNewsDetail();
        }
    }

    private void onBackClick(View view) {
        if (bNeedResult) {
            this.setResult(1200);
        }
        finish();
    }

    public class NewsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            cancelTimeout();

            // A visible error panel means the timeout or a final error already handled this load,
            // so the page stays hidden.
            if (errorView.getVisibility() == View.VISIBLE) {
                return;
            }

            // Set only when onReceivedError starts a retry; it skips the single finish event of
            // the failed page and is cleared so the retried page's finish goes through.
            if (bLoadError) {

                bLoadError = false;
                return;
            }


            if (positionHelper != null) {
                // Called only after a load that finished without error.
                positionHelper.saveState();
            }

            mWebView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

            Log.e(TAG, "加载网页完成..onPageFinished");
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(title)) {
                titleText.setText(view.getTitle());
            }
            // Add img clickEvent
            Handler handler = new Handler();
            // The 2-second delay gives the page time to build its img elements before the script
            // scans them.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addImageClickListener();
                }
            },2000);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e(TAG, "onReceivedError..request=" + request.isForMainFrame());
            Log.e(TAG, "onReceivedError..request1=" + request.getUrl());
            // Only a main-frame error changes the UI; a failed subresource just clears bLoadError
            // and keeps the page.
            if (request.isForMainFrame()) {

                // While the loader reports more, a failure triggers an immediate reload through
                // loadNewsDetail, which arms a new timeout, instead of showing the error panel.
                if (positionHelper != null && positionHelper.hasMore()) {
                    bLoadError = true;

                    cancelTimeout();

                    mWebView.setVisibility(View.GONE);

                    loadNewsDetail();
                } else {

                    bLoadError = false;

                    String src = CommonUtils.maskHost(request.getUrl().toString());
                    Log.e(TAG, "失败域名：" + src);
                    // The error code is put in the message only on API 23 and above; older
                    // versions show just the message and the masked host.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        errorText.setText(SYJYAppMain.getAppString(R.string.jsWeb_net_erro) + "(" + error.getErrorCode() + ")\n" + src);
                    } else {
                        errorText.setText(SYJYAppMain.getAppString(R.string.jsWeb_net_erro) + "\n" + src);
                    }
                    errorView.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(100);
                    mWebView.setVisibility(View.GONE);
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    super.onReceivedError(view, request, error);
                }
            } else {
                bLoadError = false;
                super.onReceivedError(view, request, error);
            }
            Log.e(TAG, "onReceivedError..error=" + error.toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            Log.e(TAG, "onReceivedSslError..error=" + error.toString());
            // Any certificate error cancels the request, so the page never loads over that
            // connection.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "加载网页成功..shouldOverrideUrlLoading url = " + url);
            // A URL containing ".jpg" or ".png" is not navigated to; the image script is injected
            // again instead.
            if (url.contains(".jpg") || url.contains(".png")) {
                addImageClickListener();
            } else {
                mWebView.loadUrl(url);
            }
            // Returning true stops the view from handling the URL itself; other links are loaded
            // here through loadUrl.
            return true;
        }
    }

    public class JsBridge extends Object {
        @JavascriptInterface
        public void toAppPage(String param) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once instead of stepping back through the web view history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bNeedResult) {
                this.setResult(1200);
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 向页面注入JS
     */
    public final void addImageClickListener() {

        Log.e(TAG, "加载网页完成..addImageClickListner");
        // For each img the script first reports its src to readImageUrl, then sets an onclick that
        // passes the clicked src to openImage.
        if(mWebView!=null) {
            // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
            mWebView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{"
                    + "window.imagelistner.readImageUrl(objs[i].src);  " +
                    "objs[i].onclick=function()  " +
                    "{  "
                    + "window.imagelistner.openImage(this.src);  " +
                    "} " +
                    "}" +
                    "})()");
        }
    }

    /**
     * 注入js函数监听
     */
    public class ImageJsInterface {
        public Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {

            // Each image tap starts a new activity with the de-duplicated list and the tapped
            // image's position.
            ArrayList<String> list = uniqueImageUrls();
            int index = 0;
            for (String src : list) {
                if (src.equals(img)) {
                    // If no entry matches the tapped src, index stays 0; a match gives the first
                    // position of that src in the list.
                    index = list.indexOf(img);
                }
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list_image", list);
            bundle.putInt("index", index);

            intent.putExtra("bundle", bundle);
            intent.setClass(context, SYJYWebActivity.class);
            context.startActivity(intent);
        }
        @JavascriptInterface
        public void readImageUrl(String image) {
            Log.e(TAG, "添加图片地址Image：" + image);
            // URLs build up across every injection, including the re-injection in
            // shouldOverrideUrlLoading, so duplicates are expected here.
            imageUrls.add(image);
        }
    }

    public ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Builds its result from imageUrls and keeps the first path for each file name, in the order
     * the paths were added.
     */
    public final ArrayList<String> uniqueImageUrls() {
        ArrayList<String> list = new ArrayList<String>();
        Set<String> allSrcs = new HashSet<String>();
        for (String path : imageUrls) {
            // The key is the part from the last "/" onward, so "a/x.jpg" and "b/x.jpg" both give
            // "/x.jpg" and only "a/x.jpg" is kept.
            String fileName = path.substring(path.lastIndexOf("/"));//根据路径名用于去重
            if (allSrcs.add(fileName)) {//若已存在相同src，则不会添加
                list.add(path);
            }
        }
        return list;
    }
}
