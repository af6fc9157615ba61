/*
 * Hosts a page in an X5-based web view inside a fragment and manages its loading, failure, retry,
 * back navigation and a title bar whose buttons depend on the current URL. onCreate reads page
 * parameters from the arguments. initView wires the views, calls configureWebView, rewrites url
 * and posts reloadPage, which goes to loadCurrentUrl to build currentUrl and arm a 20-second
 * timeout. The WebViewClient and CustomChromeClient callbacks update shared fields such as
 * lastUrl, initialUrl, firstLoad, skipNextFinish and errorShown, and the back handling, title
 * buttons and error screen read those same fields. A JsBridge object lets page scripts open app
 * pages, read account details, and collect and view images, while file-chooser requests go through
 * SettingsPermissionHelper and come back in onActivityResult.
 */
package app.webview2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import blue.minute.straight.phase.RefuseWomanActivity;

import com.base.common.ActivityManager;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import b8.LinkUtils;

import app.config.PageLoader;

import util.text.TextFormatUtils;

import bus.RxBus;

import app.account.AccountActionHandler;

import hyh.ph.bn.R;

import app.tips.TipsDialog;

import app.login2.PendingTask;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.partly.lawyer.urban.NakedSignificance;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.ui.DialogClickListener;

import app.params.ParamMap;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.api.ApiClient;

import app.settings2.SettingsPermissionHelper;

import dialog2.ActionDialog;

import app.base.BaseFragment;

import screen.ScreenUtil;

import account.NetworkUtils;

import app.bridge.JsCommandHandler;

import dialog3.ConfirmDialog;

import app.dialog3.LoadingDialog;

import app.channel2.ChannelInfo;

import pale.ability.province.boot.AutoCoverage;

import app.log2.Logger;

import app.account2.AccountApi;

import app.MainApplication;

import app.product.ProductManager;

import app.activity.ActivityTaskUtils;

import app.config2.AppConfig;

import very.japanese.considerable.rid.EnglishClock;
import very.therapy.survival.surprised.AudienceTemporary;

import visit.memory.mention.partly.CelebrationEnvironmental;

import app.order6.DateUtils;

import app.crypto.PairDecoder;

import tracking.EventTracker;

import sdk.bridge.SdkBridge;

import app.dialog7.ImageUtils;

import app.settings3.SettingsController;

public class WebFragment extends BaseFragment implements  View.OnClickListener{

    public View topDivide;
    public AcidHowever errorLayout;
    public AudienceTemporary lockingTipsLayout;
    public AutoCoverage webView;
    public ImageView webBackImage;
    public CelebrationEnvironmental countDownLayout;
    /**
     * Address taken from the page parameters in onCreate, then rewritten once by rewriteUrl in
     * initView. loadCurrentUrl prefixes it with urlHelper's current domain when urlHelper exists.
     */
    public String url;
    /**
     * Only read by the right title button handler. While it stays 0, that button does nothing
     * outside the branch where lastUrl matches.
     */
    public int tabId = 0;
    /**
     * These two request codes select the two cases in onActivityResult. Code 4 takes the picked
     * file from permissionHelper (pendingUri on Android 10 and later), and code 3 first tries the
     * result intent's data Uri.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 4;
    private static final int INPUT_FILE_REQUEST_CODE2 = 3;
    /**
     * Both callbacks are stored by CustomChromeClient when the page asks for a file. They are
     * answered in onActivityResult, or with null in clearUploadCallbacks when the result is not
     * RESULT_OK.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    public ValueCallback<Uri> uploadCallback;
    /**
     * Besides forwarding JS commands, it holds state that other code here reads: loggedIn and
     * pendingClose steer back navigation, and the session fields feed the deposit result screen in
     * onExitDialogClick.
     */
    public JsCommandHandler dialogHelper;
    public Gson gson = new Gson();
    // 加载的模式
    public int loadMode = 0;
    /**
     * Stays true until onPageFinished accepts a page whose URL equals currentUrl. While it is
     * true, a timeout or load error may retry through urlHelper instead of showing the error
     * screen, and finish events for any other URL are ignored.
     */
    public boolean firstLoad = true;

    /**
     * When lastUrl contains this value, back navigation reloads initialUrl and clears
     * dialogHelper.loggedIn instead of going back in history.
     */
    public String homeUrl = PairDecoder.decodePair("", "");

    public String logTag = PairDecoder.decodePair("", "");
    // 标题栏定义
    public CounterVisible titleBar;
    //是否使用标题
    public boolean useTitleBar =false;
    public String title ="";

    public SettingsPermissionHelper permissionHelper;

    /**
     * Parcelable read from the arguments in onCreate. backToMainTab calls getString on it without
     * a null check, so the arguments must supply it before the user can leave the page.
     */
    public ParamMap pageParams;
    /**
     * Compared with equals in initView, rewriteUrl and handleUrlOverride, so onCreate must have
     * filled it from the page parameters before the view is built.
     */
    public String pageType;// /**父界面打开的类型*/
    /**
     * Shared by every startLoadTimeout call. onDestroy cancels it and sets it to null, so any
     * later scheduling attempt lands in startLoadTimeout's catch block.
     */
    public Timer timer = new Timer();
    /**
     * Holds the most recently scheduled timeout task. cancelLoadTimeout cancels it and clears the
     * field, and startLoadTimeout replaces it.
     */
    public TimerTask loadTimeoutTask;
    /**
     * Set to true only by the timeout handler and reset by startLoadTimeout. While it is true,
     * updateRightButtons leaves the error screen in place and does not show the web view again.
     */
    public boolean loadFailed = false;
    /**
     * URL of the first page accepted by onPageFinished. onLayoutChanged compares it with lastUrl
     * to tell whether the user is still on the start page, and the back and question dialogs
     * reload it.
     */
    public String initialUrl = "";
    /**
     * Written by shouldOverrideUrlLoading, onProgressChanged and onPageFinished, so it follows the
     * view's latest URL. It drives the title buttons, onBackNavigate and showDepositBanner.
     */
    public String lastUrl = "";
    /**
     * The full address last passed to loadCurrentUrl. onPageFinished only accepts the first load
     * for this exact URL, and onProgressChanged cancels the timeout only when the view's URL
     * equals it.
     */
    public String currentUrl;
    // the page the view last started showing (set on the UI thread, read by the JS bridge's thread)
    public volatile String startedUrl = "";

    // 加载超时后的处理
    @SuppressLint("HandlerLeak")
    public Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Message 1 is the only message startLoadTimeout sends, so it means 20 seconds
                // passed without cancelLoadTimeout being called.
                if (msg.what == 1) {
                    Logger.logInfo(logTag,PairDecoder.decodePair("", ""));
                    // On a first load with more entries left in urlHelper, the page is loaded
                    // again through reloadPage instead of failing. skipNextFinish makes
                    // onPageFinished ignore the finish event of the abandoned load. The web view
                    // stays hidden until updateRightButtons shows it after a successful finish.
                    if (firstLoad && urlHelper != null &&  urlHelper.hasMore()) {
                        skipNextFinish = true;
                        cancelLoadTimeout();
                        webView.setVisibility(View.GONE);
                        reloadPage(WebFragment.this);
                        return;
                    }
                    // Otherwise the timeout becomes a failure: loadFailed keeps updateRightButtons
                    // from hiding the error, and the message shows the host extracted from
                    // currentUrl.
                    loadFailed = true;
                    cancelLoadTimeout();
                    String errDomain = TextFormatUtils.extractHost(currentUrl);
                    Logger.logError(logTag, PairDecoder.decodePair("", "") + errDomain);
                    errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3) +
                            PairDecoder.decodePair("", "") + errDomain);
                    errorLayout.setVisibility(View.VISIBLE);
                    progressBar.setWebProgress(100);
                    webView.setVisibility(View.GONE);
                    if (progressBar != null) {
                        progressBar.finishProgress();
                    }
                }
            } catch (Exception e) {
                Logger.logException(PairDecoder.decodePair("", ""), e);
            }


        }
    };


    /**
     * Set through updatePageTitle. When the right title button is tapped without hasRightButton,
     * rightUrl is inserted between two decoded strings and loaded in this view, unless rightTitle
     * equals the draw_help text, which opens a help video page instead.
     */
    public String rightUrl ="";
    public String rightTitle ="";
    public EnglishClock progressBar;
    /**
     * Set by onLoadError and cleared only by retryLoad. While it is true, onPageFinished returns
     * at once, so a later finish event cannot hide the error screen.
     */
    public boolean errorShown = false;
    public boolean hasRightButton = false;
    /**
     * A copy of GTConfig's mHasDeposit taken in initView. rewriteUrl and showExitDialog read this
     * copy, while showBackDialog and showDepositBanner read the live GTConfig value.
     */
    public boolean hasDeposit = false;
    /**
     * One-shot flag set when a first-load failure triggers a retry. onPageFinished consumes it
     * once to drop the aborted load's finish event, and onReceivedError skips the base handler
     * while it is set.
     */
    public boolean skipNextFinish = false;
    /**
     * Created in initView only when rawUrl is not empty. When it is null, loadCurrentUrl uses url
     * as it stands and no domain retries take place.
     */
    public PageLoader urlHelper;
    /**
     * Optional observer. onPageReady fires after each finish event that onPageFinished accepts,
     * and onError fires when onLoadError shows the error screen instead of retrying.
     */
    public PageListener pageListener;
    public PendingTask pendingTask;
    public String extraParam;


    /**
     * Static, so all instances share it. onCreate overwrites it with AppConfig.getPortNumber()
     * whenever arguments exist, and rewriteUrl puts its value into the URL in place of a decoded
     * placeholder.
     */
    public static int maxRetryCount = 10;
    /**
     * Creates the external directory named by ImageUtils when it is missing. The result of mkdirs
     * is not checked.
     */
    public final void ensureCacheDir(){
        String extDir = ImageUtils.getExternalDir();
        File extDirFile = new File(extDir);
        if (!extDirFile.exists()) {
            extDirFile.mkdirs();
        }
    }
    /**
     * Creates the helper on first use, then shows its rationale dialog. It returns true every
     * time, so onShowFileChooser tells the web view that the request is handled and the answer
     * arrives later through onActivityResult.
     */
    public final boolean requestPermissions(){

        if (permissionHelper == null) {
            permissionHelper = new SettingsPermissionHelper(getActivity(), this);
        }
        permissionHelper.showRationaleDialog();
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        hasDeposit = GTConfig.instance().mHasDeposit;
        titleBar = rootView.findViewById(R.id.main_tab_title_bar);
        topDivide = rootView.findViewById(R.id.top_divide);
        errorLayout = rootView.findViewById(R.id.error_layout);
        lockingTipsLayout = rootView.findViewById(R.id.locking_tips_layout);
        webView = rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.webProgressbar);
        countDownLayout = rootView.findViewById(R.id.count_down_layout);
        dialogHelper = new JsCommandHandler();
        // useTitleBar also picks the layout in getLayoutId, so the title bar is used only in the
        // layout that contains it. Without it, the webBackImage branch runs instead.
        if (useTitleBar) {
            if (titleBar != null) {

                // With hasRightButton, the second right button's icon depends on which decoded
                // marker url contains. Only the first marker also schedules the first-time tip.
                // Without hasRightButton, the button just gets color_k for both of its states.
                if (hasRightButton) {
                    titleBar.setLeftButtonVisible(true);
                    if(url.contains(PairDecoder.decodePair("", ""))){
                        titleBar.setRightResource2(R.mipmap.iv_video_title,R.string.deposit_help);
                        titleBar.setRight2Rule();
                        showFirstTimeTips();
                    }else if(url.contains(PairDecoder.decodePair("", ""))){
                        titleBar.setRightResource2(R.mipmap.egjh_custom,0);
                        titleBar.setRight2Rule();
                    }
                } else {
                    titleBar.rightButton2.setColorValue(getResources().getColor(R.color.color_k), getResources().getColor(R.color.color_k));
                }
                titleBar.setAppTitle(title);
                titleBar.setBtnClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(int btnId) {
                        Logger.info(PairDecoder.decodePair("", "") + lastUrl);
                        // With hasRightButton, the action depends on which decoded marker lastUrl
                        // contains: load a fixed page in this view, open a help video in a new web
                        // page activity, or start SettingsController's storage check. Without
                        // hasRightButton, the rightUrl and rightTitle set by updatePageTitle
                        // decide.
                        if (btnId == R.id.title_right_btn2) {
                            if (hasRightButton) {
                                if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains(PairDecoder.decodePair("", ""))) {
                                    String url = PairDecoder.decodePair("", "");
                                    webView.loadUrl(url);
                                } else if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains(PairDecoder.decodePair("", ""))) {
                                    String videoUrl = PairDecoder.decodePair("", "");
                                    ParamMap params = new ParamMap();
                                    params.putString(PairDecoder.decodePair("", ""), videoUrl);
                                    params.putString(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
                                    ActivityManager.showWebPageActivity(getActivity(), params, true,false);
                                } else if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains(PairDecoder.decodePair("", ""))) {
                                    new SettingsController().proceedWithStorageCheck(getActivity());
                                }
                            } else {
                                if (!TextUtils.isEmpty(rightUrl)) {
                                    if (rightTitle.equals(MainApplication.getAppString(R.string.draw_help))) {
                                        String videoUrl = PairDecoder.decodePair("", "");
                                        ParamMap params = new ParamMap();
                                        params.putString(PairDecoder.decodePair("", ""), videoUrl);
                                        params.putString(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
                                        ActivityManager.showWebPageActivity(getActivity(), params, true,false);
                                    } else {
                                        String url = PairDecoder.decodePair("", "") + rightUrl +PairDecoder.decodePair("", "");
                                        webView.loadUrl(url);
                                    }
                                }
                            }
                        } else if (btnId == R.id.title_right_btn) {
                            // When lastUrl contains the decoded marker, the host activity finishes
                            // with result code 311 for its caller. Otherwise a nonzero tabId opens
                            // the chart, provided the product item has a nonzero value under the
                            // decoded key; if it does not, a tip is shown.
                            if (lastUrl.contains(PairDecoder.decodePair("", ""))) {

                                getActivity().setResult(311);
                                getActivity().finish();
                            } else {
                                if (tabId != 0) {
                                    ParamMap item = ProductManager.getInstance().getItemById(tabId);
                                    if (item != null && item.getInt(PairDecoder.decodePair("", "")) != 0) {
                                        ActivityManager.showChartActivity(getActivity(), tabId,
                                                item.getInt(PairDecoder.decodePair("", "")), 0, null);
                                    } else {
                                        showLoading2(MainApplication.getAppString(R.string.bulletin_quote_tips));
                                    }
                                }
                            }
                        } else if (btnId == R.id.title_left_btn) {
                            onBackNavigate();
                        }
                    }
                });
                titleBar.setVisibility(View.VISIBLE);
            }
        } else {
            // In the layout without a title bar, the back image starts hidden. onPageFinished and
            // updateProgress keep it hidden, and tapping it only finishes the activity.
            webBackImage = rootView.findViewById(R.id.webBackImage);
            webBackImage.setVisibility(View.GONE);
            webBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // When the host BaseActivity already shows its own title bar, the progress bar moves up 50
        // dp through setTitleTranslation so it sits under that bar.
        if(getActivity() != null && getActivity() instanceof  BaseActivity){
            BaseActivity baseActivity = (BaseActivity)getActivity();
            LinearLayout titleBar1 = baseActivity.mTitleBar;
            if(titleBar1  != null  && titleBar1.getVisibility() == View.VISIBLE){
                if (webBackImage != null)
                    webBackImage.setVisibility(View.GONE);
                setTitleTranslation(-50);

            }
        }
        if (pageType.equals(PairDecoder.decodePair("", ""))) {
            topDivide.setVisibility(View.VISIBLE);
        }
        errorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        lockingTipsLayout.setBtnClickListener(new AudienceTemporary.BtnClickListener() {
            @Override
            public void onButtonClick(int btnId) {
                if (btnId == R.id.tv_tip1) {
                    ActivityManager.showForgetPwd(getActivity(), false);
                } else if (btnId == R.id.tv_tip2) {
                    new SettingsController().proceedWithStorageCheck(getActivity());
                }
            }
        });
        // The bar starts at 10 so something shows before the chrome client reports real progress.
        progressBar.resetProgress();
        progressBar.setProgress(10);
        // When the device is offline at creation, the error layout and a finished bar are shown,
        // but the load posted below still runs.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setWebProgress(100);
            if (progressBar != null) {
                progressBar.finishProgress();
            }
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        // Requests hardware acceleration for the whole window. Any exception is ignored, so setup
        // goes on without it.
        try {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
        ensureCacheDir();
        configureWebView();
        // 加载URL
        if (!TextUtils.isEmpty(rawUrl)) {
            urlHelper = new PageLoader(rawUrl);
        }
        // The rewritten address, with query values and placeholders filled in, is stored back into
        // url, so every later retry and reload through loadCurrentUrl reuses it.
        url = rewriteUrl(url);
        String requestUrl = url;
        Logger.logError(logTag, PairDecoder.decodePair("", "") + requestUrl);

        // Posting delays the first load until the web view has handled its queued work. reloadPage
        // goes to loadCurrentUrl, which also arms the load timeout.
        webView.post(new Runnable() {
            @Override
            public void run() {
                reloadPage(WebFragment.this);
            }
        });
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
    }
    /**
     * The cases are checked in order. If lastUrl contains the decoded marker, a back dialog
     * without the exit option is shown. If it contains homeUrl, loggedIn is cleared and
     * onLayoutChanged decides. If loggedIn is set, a pending jsBackPending reloads initialUrl
     * once, and otherwise a back dialog with the exit option is shown. In every other case
     * onLayoutChanged decides.
     */
    public void onBackNavigate() {
        if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains(PairDecoder.decodePair("", ""))) {
            showBackDialog(activity, false);
        } else if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains(homeUrl)) {
            dialogHelper.loggedIn = false;
            onLayoutChanged();
        } else if (dialogHelper.loggedIn) {
            if (jsBackPending) {
                webView.loadUrl(initialUrl);
                jsBackPending = false;
            } else {
                showBackDialog(activity, true);
            }
        } else {
            onLayoutChanged();
        }
    }
    /**
     * One-shot flag: when it is set, the next back press while logged in reloads initialUrl
     * instead of showing the dialog, and the flag is cleared.
     */
    public boolean jsBackPending = false;
    // 返回后更新界面
    public void onLayoutChanged() {
       if(loadMode == 0){
           Logger.logInfo(logTag, lastUrl + PairDecoder.decodePair("", "") + initialUrl);
           if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains(homeUrl)) {
               webView.loadUrl(initialUrl);
           } else {
               String tempLastUrl;
               // Both URLs are cut at the first decoded separator before they are compared. For
               // example, a lastUrl of P + separator + A and an initialUrl of P + separator + B
               // both reduce to P, count as the start page, and lead to backToMainTab.
               if (!TextUtils.isEmpty(lastUrl) && lastUrl.contains(PairDecoder.decodePair("", ""))) {
                   tempLastUrl = lastUrl.split(PairDecoder.decodePair("", ""))[0];
               } else {
                   tempLastUrl = lastUrl;
               }
               String tempInitUrl;
               if (initialUrl.contains(PairDecoder.decodePair("", ""))) {
                   tempInitUrl = initialUrl.split(PairDecoder.decodePair("", ""))[0];
               } else {
                   tempInitUrl = initialUrl;
               }
               // An empty initialUrl means no page has finished yet, so the user leaves at once.
               // When the view cannot go back, the user also leaves instead of staying on the
               // page.
               if (!TextUtils.isEmpty(initialUrl) && !tempLastUrl.equals(tempInitUrl)) {
                   if (webView.canGoBack()) {
                       webView.goBack();
                   } else {
                       backToMainTab(getActivity());
                   }
               } else {
                   backToMainTab(getActivity());
               }
           }
       }else{
           backToMainTab(getActivity());
       }
    }
    /**
     * Does nothing when the activity is null or finishing. One decoded page type returns to the
     * main tab's top screen, and every other type just finishes the activity.
     */
    public void backToMainTab(Activity activity) {
        String type = pageParams.getString(PairDecoder.decodePair("", ""));
        Logger.logInfo(logTag,  PairDecoder.decodePair("", "") + type);
        if (activity != null && !activity.isFinishing()) {
            if(type.equals(PairDecoder.decodePair("", ""))){
                ActivityManager.showMainTabTop(activity,PairDecoder.decodePair("", ""),0);
            }else{
                activity.finish();
            }

        }
    }
    /**
     * Keeps the first URL for each tail that starts at the last decoded delimiter, in collection
     * order. Two URLs that differ only before that point count as duplicates, and only the earlier
     * one stays.
     */
    public final ArrayList<String> getUniqueImageUrls() {
        ArrayList<String> uniqueUrls = new ArrayList<>();
        Set<String> urlNames = new HashSet<>();
        for (String url : imageUrls) {
            String urlName = url.substring(url.lastIndexOf(PairDecoder.decodePair("", "")));
            if (urlNames.add(urlName)) {
                uniqueUrls.add(url);
            }
        }
        return uniqueUrls;
    }
    /**
     * Returns null or empty input unchanged. Otherwise it runs four steps in order: append one of
     * two decoded suffix pairs, chosen by whether the link already contains a decoded marker; add
     * navTitle under a decoded key; add a 0 or 1 switch; then replace the placeholders.
     */
    public final String rewriteUrl(String link) {
        if (link != null && link.length() > 0) {
            String fullUrl;
            if (link.contains(PairDecoder.decodePair("", ""))) {
                fullUrl = link + PairDecoder.decodePair("", "")
                        + PairDecoder.decodePair("", "");
            } else {
                fullUrl = link + PairDecoder.decodePair("", "")
                        + PairDecoder.decodePair("", "");
            }
            // This also sets the navTitle field as a side effect, which JsBridge.toAppPage later
            // passes to dialogHelper. It starts from hasDeposit, and two page types override it.
            navTitle = hasDeposit ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", "");
            if (pageType.equals(PairDecoder.decodePair("", ""))) {
                navTitle = PairDecoder.decodePair("", "");
            } else if (pageType.equals(PairDecoder.decodePair("", ""))) {
                navTitle = PairDecoder.decodePair("", "");
            }
            // navTitle is appended only if the address does not already carry its decoded key, so
            // a link that brings its own value keeps it.
            if (!fullUrl.contains(PairDecoder.decodePair("", ""))) {
                fullUrl = fullUrl + PairDecoder.decodePair("", "") + navTitle;
            }
            // 追加开关参数
            String paramUrl;
            // The switch is 1 when the phone-keyed GTConfig setting is true and 0 otherwise. Which
            // setting is read depends on whether navTitle equals the decoded value.
            if (navTitle.equals(PairDecoder.decodePair("", ""))) {
                paramUrl = fullUrl + PairDecoder.decodePair("", "") + (GTConfig.instance()
                        .getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false) ? 1 : 0);
            } else {
                paramUrl = fullUrl + PairDecoder.decodePair("", "") + (GTConfig.instance()
                        .getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false) ? 1 : 0);
            }
            // 替换链接中的占位参数
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                // Guest accounts get empty strings in place of the account-specific placeholders.
                // Channel, device id, version code and maxRetryCount are filled in for both
                // branches.
                link = paramUrl.replace(PairDecoder.decodePair("", ""), "")
                        .replace(PairDecoder.decodePair("", ""), "")
                        .replace(PairDecoder.decodePair("", ""), new ChannelInfo().getChannel(MainApplication.getApp()))
                        .replace(PairDecoder.decodePair("", ""), ScreenUtil.getInstance().getDeviceId(getActivity()))
                        .replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                        .replace(PairDecoder.decodePair("", ""), "")
                        .replace(PairDecoder.decodePair("", ""), "" + BuildConfig_.getVersionCode())
                        .replace(PairDecoder.decodePair("", ""), "" + maxRetryCount);
            } else {
                // Other account types get the login phone, the current token and the current name
                // in those same placeholders.
                link = paramUrl.replace(PairDecoder.decodePair("", ""), GTConfig.instance().getLoginPhone())
                        .replace(PairDecoder.decodePair("", ""), AccountApi.currentToken())
                        .replace(PairDecoder.decodePair("", ""), new ChannelInfo().getChannel(MainApplication.getApp()))
                        .replace(PairDecoder.decodePair("", ""), ScreenUtil.getInstance().getDeviceId(getActivity()))
                        .replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                        .replace(PairDecoder.decodePair("", ""), GTConfig.instance().mCurName)
                        .replace(PairDecoder.decodePair("", ""), "" + BuildConfig_.getVersionCode())
                        .replace(PairDecoder.decodePair("", ""), "" + maxRetryCount);
            }
        }
        return link;
    }
    public final void configureWebView() {
        // This static switch is set before the view binds to itself and before its settings are
        // read.
        AutoCoverage.setSmallWebViewEnabled(true);
        webView.bindWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true); // Enable file access
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 简洁布局算法，通过webkit
        settings.setSupportZoom(true); // 设置是否支持缩放功能
        // 获取WebView中的用户代理设置
        String userAgent = settings.getUserAgentString();
        // A decoded suffix is added to the default user agent, so every request from this view
        // carries it.
        userAgent = userAgent + PairDecoder.decodePair("", "");
        settings.setUserAgentString(userAgent);
        settings.setBuiltInZoomControls(true); // 设置支持缩放
        // make it scale down to fit the width of the component
        settings.setUseWideViewPort(true);
        // Disable multiple windows support
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true); // 设置DOM存储API 默认false
        settings.setJavaScriptEnabled(true); // 设置是否支持JavaScript 必须设置
        settings.setGeolocationEnabled(true); // 设置启用地理定位应用程序接口
        settings.setBlockNetworkImage(false); // 不屏蔽网络图片
        settings.setSavePassword(false); // 设置WebView是否保存密码 默认true
        // 设置HTML5 /应用程序的缓存内容的存储路径 文件路径
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (Context.MODE_PRIVATE) gives app-private directories for the app
        // cache, the databases and geolocation data.
        settings.setAppCachePath(getActivity().getDir(PairDecoder.decodePair("", ""), 0).getPath());
        settings.setDatabasePath(getActivity().getDir(PairDecoder.decodePair("", ""), 0).getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir(PairDecoder.decodePair("", ""), 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 设置插件的状态
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The bridge is registered under a decoded name, and page scripts call its
        // JavascriptInterface methods through that name.
        webView.addJavascriptInterface(new JsBridge(this), PairDecoder.decodePair("", ""));
        webView.setWebViewClient(new WebViewClient() {
            // 当前页面加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logInfo(logTag, PairDecoder.decodePair("", "") + errorShown + PairDecoder.decodePair("", "") + url);
                if (errorShown) {
                    return;
                }
                if (firstLoad && !url.equals(currentUrl)) {
                    return;
                }
                if (skipNextFinish) {
                    skipNextFinish = false;
                    return;
                }
                if (webBackImage != null)
                    webBackImage.setVisibility(View.GONE);
                // The first accepted finish fixes initialUrl for back handling, ends first-load
                // retries and asks urlHelper to save its state.
                if (firstLoad) {
                    initialUrl = url;
                    firstLoad = false;
                    if (urlHelper != null) {
                        urlHelper.saveState();
                    }
                }
                lastUrl = url;
                if (pageListener != null) {
                    pageListener.onPageReady();
                }
                // 更新标题
                updatePageTitleStatic(WebFragment.this, url, view.getTitle());
                // 右按钮
                updateRightButtons(lastUrl);
                // 结束进度条
                if (progressBar != null) {
                    progressBar.finishProgress();
                }
                super.onPageFinished(view, url);
            }
            // 当前页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                super.onPageStarted(view, url, facIcon);
                startedUrl = url;
                loadMode = 0;
                Logger.logInfo(logTag, PairDecoder.decodePair("", "") + url);
            }
            // 页面加载错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    Logger.error(PairDecoder.decodePair("", "") + errorCode + PairDecoder.decodePair("", "") + failingUrl);
                    EventTracker.getInstance().track(PairDecoder.decodePair("", "")  + errorCode + PairDecoder.decodePair("", "") + failingUrl, false, true);
                    // For error code -10 on a URL with the decoded prefix, a tip is shown.
                    // onLoadError then either retries or shows the error screen.
                    if (failingUrl.startsWith(PairDecoder.decodePair("", "")) && errorCode == -10) {
                        showLoading2(PairDecoder.decodePair("", ""));
                    }
                    if (isAdded()) {
                        onLoadError(errorCode, failingUrl);
                    }
                } catch (Exception e) {
                    Logger.logInfo(logTag, PairDecoder.decodePair("", "") + e.getMessage());
                }
                // The base handler is skipped while skipNextFinish is set, which is the case right
                // after onLoadError started a domain retry.
                if (!skipNextFinish) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
            // 当前请求进去响应函数
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Logger.logInfo(logTag, PairDecoder.decodePair("", "") + url);
                EventTracker.getInstance().track(PairDecoder.decodePair("", "") + url, false, true);
                try {
                    lastUrl = "" + url;
                    if (isAdded()) {
                        return handleUrlOverride(url) || super.shouldOverrideUrlLoading(view, url);
                    }
                } catch (Exception e) {
                    Logger.logInfo(logTag, PairDecoder.decodePair("", "") + e.getMessage());
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // 设置WebChrome 客户端
        webView.setWebChromeClient(new CustomChromeClient());
        // 非正式版本开启网页调试
        if (!AppConfig.isReleaseLog()) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Handles file picking, swapping in a full-screen custom view for video, and progress
     * reporting.
     */
    public class CustomChromeClient extends WebChromeClient {
        public View customView = null;
        public IX5WebChromeClient.CustomViewCallback customViewCallback = null;
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.logError(logTag,PairDecoder.decodePair("", ""));
            uploadCallbackArray = filePathCallback;
            return triggerFileChooser(WebFragment.this);
        }
        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Logger.logError(logTag, PairDecoder.decodePair("", "") + acceptType + PairDecoder.decodePair("", "") + capture);
            uploadCallback = valueCallback;
            triggerFileChooser(WebFragment.this);
        }
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam.gravity = Gravity.CENTER;
            parent.addView(view, layoutParam);
            customView = view;
            customViewCallback = callback;
        }
        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: tells the callback, removes the custom view and adds the
            // web view back to the same parent, at the end of its child list.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }
        }
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }
        // 设置进度条
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            lastUrl = "" + webView.getUrl();
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + newProgress
                    + PairDecoder.decodePair("", "") + webView.getUrl());
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + currentUrl);
            if(newProgress >60){
                if(webView.getUrl().equals(currentUrl)){
                    cancelLoadTimeout();
                    if(titleBar != null){
                        if(initialUrl.contains(PairDecoder.decodePair("", ""))
                                && lastUrl.contains(PairDecoder.decodePair("", ""))){
                            titleBar.setRightResource(0,R.string.win_point);
                        }else if(initialUrl.contains(PairDecoder.decodePair("", ""))
                                && !lastUrl.contains(PairDecoder.decodePair("", ""))){
                            titleBar.setRightButton(false);
                        }
                    }
                }
            }
            NBSWebChromeX5Client.initJSMonitorX5(webView,newProgress);
            setProgressStatic(WebFragment.this, newProgress);
            super.onProgressChanged(webView, newProgress);
        }
    }
    /**
     * While the error layout is visible, the bar is finished instead of advanced, so progress from
     * a failed load does not overwrite it. Above 70 percent, the back image is hidden.
     */
    public final void updateProgress(int newProgress) {
        if (progressBar != null) {
            if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                progressBar.finishProgress();
            } else {
                progressBar.setWebProgress(newProgress);
            }
        }
        if(newProgress > 70){
            if(webBackImage != null && webBackImage.getVisibility() == View.VISIBLE)
                webBackImage.setVisibility(View.GONE);
        }
    }
    @Override
    public int getLayoutId() {
        if(useTitleBar ){
            return R.layout.fragment_sys_webview;
        }else{
            return R.layout.fragment_sys_webview2;
        }
    }



    /**
     * Methods called from page script. toAppPage reads the fragment through the weak reference,
     * while the other methods use the outer fragment's fields directly.
     */
    public class JsBridge {
        public WeakReference<WebFragment> pageRef;

        public JsBridge(WebFragment page) {
            pageRef = new WeakReference<>(page);
        }

        @JavascriptInterface
        public void toAppPage(String url) {
            WebFragment currentPage = pageRef.get();
            dialogHelper.handleWebCommand(currentPage.getActivity(), navTitle, currentPage, null, url);
        }

        @JavascriptInterface
        public String getUserInfo() {
            try {
                if (!TextFormatUtils.isSameSite(startedUrl, currentUrl)) {
                    return "";
                }
                HashMap userMap = new HashMap<>();
                userMap.put(PairDecoder.decodePair("", ""), GTConfig.instance().getLoginPhone());
                userMap.put(PairDecoder.decodePair("", ""), new ChannelInfo().getChannel(MainApplication.getApp()));
                userMap.put(PairDecoder.decodePair("", ""), AccountApi.currentToken());
                userMap.put(PairDecoder.decodePair("", ""), ScreenUtil.getInstance().getDeviceId(getActivity()));
                userMap.put(PairDecoder.decodePair("", ""), GTConfig.instance().mCurName);
                userMap.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                userMap.put(PairDecoder.decodePair("", ""), BuildConfig_.getVersionCode());
                userMap.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                userMap.put(PairDecoder.decodePair("", ""),
                        GTConfig.instance().getBooleanValue(GTConfig.instance().mCurLoginPhone
                                + PairDecoder.decodePair("", ""), false));
                return gson.toJson(userMap);
            } catch (Exception e) {
                return "";
            }
        }
        @JavascriptInterface
        public void readImageUrl(String url) {
            Logger.error(PairDecoder.decodePair("", "") + url);
            imageUrls.add(url);
        }
        @JavascriptInterface
        public void openImage(String url) {
            ArrayList<String> imageList = getImageList(WebFragment.this);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            int index = 0;
            for (String image : imageList) {
                if (image.equals(url)) {
                    index = imageList.indexOf(url);
                }
            }
            bundle.putStringArrayList(PairDecoder.decodePair("", ""), imageList);
            bundle.putInt(PairDecoder.decodePair("", ""), index);
            intent.putExtra(PairDecoder.decodePair("", ""), bundle);
            intent.setClass(activity, RefuseWomanActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Callback for the host. onPageReady follows each finish event that onPageFinished accepts,
     * and onError follows a failure that is not retried.
     */
    public interface PageListener {
        void onPageReady();
        void onError();
    }
    /**
     * Called on every path that ends a load. With no pending task it does nothing, so repeated
     * calls are harmless.
     */
    public void cancelLoadTimeout() {

        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
            loadTimeoutTask = null;
        }
    }
    public String lastClickedUrl = "";
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Returns true when the app handles the URL itself. The first matching branch wins, so their
     * order matters. For one decoded page type, every URL opens in a new web page activity. Other
     * URLs are matched by decoded markers to view intents, an app-installed check, a deposit flow,
     * a storage check, a service link or a mail link. Unmatched URLs return false, and any
     * exception is logged before false is returned.
     */
    public boolean handleUrlOverride(String url) {
        try {
            lastClickedUrl = url;
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + url);
            if (pageType.equals(PairDecoder.decodePair("", ""))){

                ParamMap params = new ParamMap();
                params.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                params.putString(PairDecoder.decodePair("", ""), url);
                params.putBoolean(PairDecoder.decodePair("", ""), Boolean.TRUE);
                ActivityManager.showWebPageActivity( getActivity(), params);
                return true;
            }
            if (url != null && url.contains(PairDecoder.decodePair("", ""))) {
                startActivity(new Intent(PairDecoder.decodePair("", ""), Uri.parse(url)));
                return true;
            } else if (url != null && url.contains(PairDecoder.decodePair("", ""))) {
                if (ScreenUtil.getInstance().isAppInstalled(getActivity(), PairDecoder.decodePair("", ""))) {
                    // The text used starts 4 characters past the start of the marker. For example,
                    // a marker at index 20 gives the substring from index 24. That text replaces a
                    // decoded placeholder in a fixed template.
                    int substring = url.indexOf(PairDecoder.decodePair("", "")) + 4;
                    String urlNumber = url.substring(substring);
                    String weChat = PairDecoder.decodePair("", "");
                    weChat = weChat.replace(PairDecoder.decodePair("", ""), urlNumber);
                    startActivity(new Intent(PairDecoder.decodePair("", ""), Uri.parse(weChat)));
                } else {
                    ConfirmDialog.createFromResIds(getActivity(), 0, R.string.qq_not_found, R.string.btn_close).show();
                }
                return true;
            } else if (url != null && url.contains(PairDecoder.decodePair("", ""))) {
                try {
                    startActivity(new Intent(PairDecoder.decodePair("", ""), Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // When no activity can open the link, a tip from the assets JSON is shown, but
                    // only while this fragment is resumed and visible.
                    if (isResumed() && !isHidden() && getActivity() != null) {
                        String str = app.config.AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
                        showLoading2(str);
                    }
                }
                return true;
            } else if (url.contains(PairDecoder.decodePair("", ""))
                    || url.contains(PairDecoder.decodePair("", ""))) {
                // URLs with either of these two markers are always swallowed, and only the first
                // marker also loads the blank page.
                if (url.contains(PairDecoder.decodePair("", ""))) {
                    loadBlankPage();
                }
                return true;
            } else if (url.endsWith(PairDecoder.decodePair("", ""))) {
                Uri docUrl = Uri.parse(url);
                startActivity(new Intent(PairDecoder.decodePair("", ""), docUrl));
                return true;

            } else if (url.contains(PairDecoder.decodePair("", ""))) {
                // A user who is not logged in is sent to login. A demo account starts
                // AccountActionHandler action 1, and any other account opens the deposit screen
                // with amount 0.0.
                if (!DateUtils.isAccountLoggedIn()) {
                    ActivityManager.backLogin(activity,true);
                } else {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        AccountActionHandler current = new AccountActionHandler(activity);
                        current.startAction(1, PairDecoder.decodePair("", ""));
                    } else {
                        ActivityManager.showDeposit(activity, 0.0);
                    }
                }
                return true;
            } else if (url.contains(PairDecoder.decodePair("", ""))) {
                new SettingsController().proceedWithStorageCheck(activity);
                return true;
            } else if (url.contains(PairDecoder.decodePair("", ""))) {
                if (url.contains(PairDecoder.decodePair("", ""))) {
                    // The target is the text after the first decoded separator, normalized by
                    // LinkUtils. Without that separator the URL is swallowed and nothing opens.
                    String serviceUrl = url.split(PairDecoder.decodePair("", ""))[1];
                    Intent intent = new Intent(PairDecoder.decodePair("", ""), Uri.parse(LinkUtils.normalize(serviceUrl)));
                    startActivity(intent);
                }
                return true;
            } else if (url.startsWith(PairDecoder.decodePair("", ""))) {
                Uri mailUri = Uri.parse(LinkUtils.normalize(url));
                startActivity(new Intent(PairDecoder.decodePair("", ""), mailUri));
                return true;
            } else if (dialogHelper.isActivityUnavailable(
                    getActivity(), url)) {
                return true;
            }
            // Passing through homeUrl counts as leaving the logged-in flow, so the next back press
            // no longer shows the exit dialog.
            if (url.contains(homeUrl)) {
                Logger.logInfo(logTag, homeUrl);
                dialogHelper.loggedIn = false;
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + e.getMessage());
        }
        return false;
    }
    /**
     * Mirrors the timeout handler. A first load with more entries left in urlHelper is retried
     * directly through loadCurrentUrl, and errorShown stays false. Otherwise the error text shows
     * the code and host, the listener is notified and errorShown blocks later finish events.
     */
    public void onLoadError(int errorCode, String failingUrl) {
        if (!isAdded()) {
            return;
        }
        if (firstLoad && urlHelper != null && urlHelper.hasMore()) {
            skipNextFinish = true;
            cancelLoadTimeout();
            webView.setVisibility(View.GONE);
            loadCurrentUrl();
            return;
        }
        skipNextFinish = false;
        String errDomain = TextFormatUtils.extractHost(failingUrl);
        Logger.logError(logTag, PairDecoder.decodePair("", "") + errDomain);
        errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3)
                + PairDecoder.decodePair("", "") + errorCode
                + PairDecoder.decodePair("", "")+ errDomain);
        errorLayout.setVisibility(View.VISIBLE);
        progressBar.setWebProgress(100);
        webView.setVisibility(View.GONE);
        Logger.logDebug(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
        if (pageListener != null) {
            Logger.logDebug(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
            pageListener.onError();
        }
        if (progressBar != null) {
            progressBar.finishProgress();
        }
        errorShown = true;
    }

    public void onLoadFailed(int errorCode, String failingUrl) {
    }
    /**
     * errorShown must be cleared first, or onPageFinished would drop the result of the new load.
     */
    public void retryLoad() {
        errorShown = false;
        reloadIfNetworkOk();
    }
    /**
     * The task runs on the Timer's thread after 20000 ms and only posts message 1 to
     * timeoutHandler. The field is replaced without cancelling an earlier task.
     */
    public void startLoadTimeout() {
        try {
            loadFailed = false;
            loadTimeoutTask = new TimerTask() {
                public void run() {
                    timeoutHandler.sendEmptyMessage(1);
                }
            };
            timer.schedule(loadTimeoutTask, 20000);
        } catch (Exception e) {
            Logger.logException(PairDecoder.decodePair("", ""), e);
        }
    }
    /**
     * When offline, it only shows the network tip and the error screen stays. Resetting urlHelper
     * makes the domain retries start over.
     */
    public void reloadIfNetworkOk() {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (webView != null) {
            if (urlHelper != null) {
                urlHelper.reset();
            }
            loadCurrentUrl();
        }
    }
    // 拼接当前线路地址并加载，同时开始超时计时
    public final void loadCurrentUrl() {
        if (webView != null) {
            if (urlHelper != null) {
                // The domain and url are joined directly with no separator added. For example,
                // domain D and url /x give D/x.
                currentUrl = urlHelper.getCurrentDomain() + url;
            } else {
                currentUrl = url;
            }
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + currentUrl);
            // The timeout is armed before loadUrl, so a failure to start still ends at the timeout
            // handler. The tracked event is prefixed with the account type.
            startLoadTimeout();
            webView.loadUrl(currentUrl);
            EventTracker.getInstance().track(GTConfig.instance().getAccountType()
                    + PairDecoder.decodePair("", "") + currentUrl, false, true);
        }
    }
    /**
     * Consumes back only when the view can go back and the fragment is the visible page. A current
     * URL with the decoded marker leaves the page instead: showMainFragment in
     * DocumentMeterActivity, otherwise finish. It also returns true when the fragment is not
     * added, even though nothing happens.
     */
    public boolean handleBackPressed() {
        if (webView != null && getUserVisibleHint() && webView.canGoBack()) {
            if (isAdded()) {
                String pageUrl = webView.getUrl();
                if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains(PairDecoder.decodePair("", ""))) {
                    Activity currentActivity = getActivity();
                    if (currentActivity instanceof DocumentMeterActivity) {
                        ((DocumentMeterActivity) currentActivity).showMainFragment();
                    } else {
                        currentActivity.finish();
                    }
                    return true;
                }
                webView.goBack();
            }
            return true;
        }
        return false;
    }
    /**
     * The title and button changes run on the UI thread, but rightUrl is set at once on the
     * calling thread. A decoded rightTitle value shows an add icon with no tint, and an empty
     * value hides the button.
     */
    public void updatePageTitle(final String tabTitle,final String rightTitleVal,final String rightUrlVal){
        if(titleBar != null && activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setAppTitle(tabTitle);
                    rightTitle  = rightTitleVal;
                    if(rightTitleVal.equals(PairDecoder.decodePair("", ""))){
                        titleBar.setRightResource2(R.mipmap.iv_add_title,0);
                        titleBar.rightButton2.setColorValue(0,0);

                    }else{
                        titleBar.setRightResource2(0, rightTitleVal);
                        titleBar.rightButton2.setColorValue(getResources().getColor(R.color.color_k), getResources().getColor(R.color.color_k));

                    }
                    titleBar.setRight2Rule();
                    if (TextUtils.isEmpty(rightTitleVal)){
                        titleBar.setRightButton2(false);
                    }else{
                        titleBar.setRightButton2(true);
                    }

                }
            });
            rightUrl = rightUrlVal;

        }
    }
    /**
     * Called from onPageFinished on each accepted page. Unless the timeout already failed, it
     * shows the web view again (it is hidden during retries) and logs extraParam. For one decoded
     * marker, it loads the blank page 2000 ms later.
     */
    public void updateRightButtons(String url){
        if (getActivity() == null || getActivity().isFinishing())
            return;
        cancelLoadTimeout();
        if(loadFailed == false) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(extraParam)){
                new ApiClient().logEvent(activity, extraParam,PairDecoder.decodePair("", ""),2);
            }
            if (url.contains(PairDecoder.decodePair("", ""))) {
                // A Handler created here uses the calling thread's looper, which is the UI thread
                // when reached from onPageFinished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBlankStatic(WebFragment.this);
                    }
                }, 2000);

            }
        }
        // With hasRightButton, the second right button is shown only for the two decoded markers
        // and hidden otherwise. Without it, a decoded marker in lastUrl hides the button.
        if (hasRightButton) {
            if(titleBar != null) {
                if (url.contains(PairDecoder.decodePair("", ""))) {
                    titleBar.setRightResource2(R.mipmap.iv_video_title,R.string.deposit_help);
                    titleBar.setRightButton2(true);

                }else if(url.contains(PairDecoder.decodePair("", ""))){
                    titleBar.setRightResource2(R.mipmap.egjh_custom,0);
                    titleBar.setRightButton2(true);
                }else{
                    titleBar.setRightButton2(false);
                }
            }
        } else {

            if(titleBar != null && lastUrl.contains(PairDecoder.decodePair("", ""))){
                titleBar.setRightButton2(false);
            }

        }
    }
    public  TipsDialog tipsDialog;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Shows a tip once per install, tracked by a decoded GTConfig flag. It waits for the title
     * bar's first global layout so that rightButton2 has a position, and the listener removes
     * itself after that first call.
     */
    public void showFirstTimeTips() {
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)){

        }else{
            if(titleBar!= null){
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        if (tipsDialog == null) {
                            tipsDialog = new TipsDialog(getActivity());
                            tipsDialog.showWithPosition(titleBar.rightButton2,
                                    MainApplication.getAppString(R.string.tips_title_to_learn), TipsDialog.topRight);
                            tipsDialog.show();
                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                        }
                        titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    }
                };
                titleBar.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

        }
    }
    /**
     * Converts dp to pixels with the display density. For example, -50 dp at a density of 3 moves
     * the bar up 150 pixels.
     */
    public final void setTitleTranslation(int y) {
        float pxY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, getResources().getDisplayMetrics());
        progressBar.setTranslationY(pxY);
    }

    @Override
    public void initListener() {
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {

                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle bundle) {
                        try {
                            if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                                retryLoad();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    @Override
    public void onActivityResult(int permissionCode, int resultCode, Intent data) {
        super.onActivityResult(permissionCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            clearUploadCallbacks();
            return;
        }
        try {
            switch (permissionCode) {
                case INPUT_FILE_REQUEST_CODE2: {
                    Uri resultUri = null;
                    // For code 3, the result intent's data Uri is used when an intent exists. Only
                    // without one does it fall back to the helper's result path and then
                    // pendingPath, each of which must exist on disk.
                    if (data != null) {
                        resultUri = data.getData();
                    } else {
                        String filePath = permissionHelper.getResultPath(data);
                        if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
                            filePath = permissionHelper.pendingPath;
                            if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
                                permissionHelper.pendingPath = null;
                                return;
                            }
                        }
                        File imgFile = new File(filePath);
                        resultUri = Uri.fromFile(imgFile);
                    }
                    // 使用单个值回调
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(resultUri);
                    }
                    // 使用数组值回调
                    if (uploadCallbackArray != null) {
                        android.net.Uri[] results = new android.net.Uri[]{resultUri};
                        uploadCallbackArray.onReceiveValue(results);
                    }
                    break;
                }
                case INPUT_FILE_REQUEST_CODE: {
                    Uri resultUri = null;
                    // On Android 10 and later, the Uri the helper prepared is used and may be
                    // null. Older versions check the file path the same way as code 3.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (permissionHelper.pendingUri != null) {
                            resultUri = permissionHelper.pendingUri;
                        }
                    } else {
                        String filePath = permissionHelper.getResultPath(data);
                        if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
                            filePath = permissionHelper.pendingPath;
                            if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
                                permissionHelper.pendingPath = null;
                                return;
                            }
                        }
                        File imgFile = new File(filePath);
                        resultUri = Uri.fromFile(imgFile);
                    }
                    // 使用单个值回调
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(resultUri);
                    }
                    // 使用数组值回调
                    if (uploadCallbackArray != null) {
                        android.net.Uri[] results = new android.net.Uri[]{resultUri};
                        uploadCallbackArray.onReceiveValue(results);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {}
    }
    /**
     * Only one callback is answered: the single-value one takes priority, and the array callback
     * stays set when both exist.
     */
    public final void clearUploadCallbacks(){
        if (uploadCallback != null) {
            // 使用单个值回调
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        } else if (uploadCallbackArray != null) {
            // 使用数组值回调
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
    }
    /**
     * This and the other static helpers below take the fragment explicitly and each forwards to
     * one instance method.
     */
    public static boolean triggerFileChooser(WebFragment that) {
        return that.requestPermissions();
    }

    public static ArrayList getImageList(WebFragment that) {
        return that.getUniqueImageUrls();
    }

    public static void showQuestionDialogStatic(WebFragment that, Activity activity) {
        that.showQuestionDialog(activity);
    }
    public static void reloadPage(WebFragment that) {
        that.loadCurrentUrl();
    }
    /**
     * Used by handleUrlOverride and by the delayed task in updateRightButtons. It does nothing
     * after the view has been destroyed.
     */
    public final void loadBlankPage() {
        Logger.error(PairDecoder.decodePair("", ""));
        if (webView != null) {
            webView.loadUrl(PairDecoder.decodePair("", ""));
        }
    }
    public static void updatePageTitleStatic(WebFragment that, String url, String title) {
        that.showPageTitle(url, title);
    }
    /**
     * The page's own title is used only when the arguments gave no title, and nothing happens once
     * the fragment is detached.
     */
    public final void showPageTitle(String url, String title) {
        Logger.logInfo(logTag, title + PairDecoder.decodePair("", "") + url);
        if (!isAdded()) {
            return;
        }
        if(titleBar != null){
            titleBar.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(this.title)){
                titleBar.setAppTitle(title);
            }
        }
    }
    public static void loadBlankStatic(WebFragment that) {
        that.loadBlankPage();
    }
    public static void setProgressStatic(WebFragment that, int newProgress) {
        that.updateProgress(newProgress);
    }

    /**
     * Shown only when it is not already visible, lastUrl has the decoded marker, the account is
     * real with no deposit, and the task is not done. The visibility change is posted to the UI
     * thread, while setVisibleView runs on the calling thread.
     */
    public  void showDepositBanner( ){
        if (countDownLayout != null
                && countDownLayout.getVisibility() != View.VISIBLE
                && lastUrl.contains(PairDecoder.decodePair("", ""))
                && GTConfig.instance().getAccountType()==GTConfig.ACC_TYPE_REAL
                && !GTConfig.instance().mHasDeposit
                && !ActivityTaskUtils.isTaskDone(PairDecoder.decodePair("", "")) ){

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countDownLayout.setVisibility(View.VISIBLE);
                }
            });

            if (countDownLayout != null) {
                countDownLayout.setVisibleView(true
                ,PairDecoder.decodePair("", "")
                ,53);
            }
        }
    }
    /**
     * Hiding the view and cancelling its timer are posted together to the UI thread.
     */
    public  void  hideDepositBanner(){
        if(countDownLayout != null
                && countDownLayout.getVisibility() != View.GONE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countDownLayout.setVisibility(View.GONE);
                    countDownLayout.cancelTimer();
                }
            });

        }


    }

    @Override
    public void onClick(View v) {

    }
    public String navTitle;
    public String rawUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            pageParams =  bundle.getParcelable(PairDecoder.decodePair("", ""));
            if(pageParams != null)  {
                pageType = pageParams.getString(PairDecoder.decodePair("", ""));
                title = pageParams.getString(PairDecoder.decodePair("", ""));
                url = pageParams.getString(PairDecoder.decodePair("", ""));
                useTitleBar = pageParams.getBoolean(PairDecoder.decodePair("", ""));
                hasRightButton = pageParams.getBoolean(PairDecoder.decodePair("", ""));
                rawUrl = pageParams.getString(PairDecoder.decodePair("", ""));
                extraParam = pageParams.getString(PairDecoder.decodePair("", ""));
            }
            maxRetryCount = AppConfig.getPortNumber();
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") +url);
        }
    }
    @Override
    public void initData() {
    }

    @Override
    public void onRetry() {
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions,
            @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
        if (pendingTask != null) {
            pendingTask.release();
            pendingTask = null;
        }
        try {
            cancelLoadTimeout();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
            super.onDestroy();
        } catch (Exception e) {
            Logger.logException(PairDecoder.decodePair("", ""), e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(webView != null){
            ViewParent parent = webView.getParent();
            if(parent != null){
                ViewGroup viewGroup =  (ViewGroup)parent;
                viewGroup.removeView(webView);
            }
            webView.setWebViewClientExtension(null);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (backDialog != null) {
            backDialog.cancel();
            backDialog = null;
        }
    }

    /**
     * Checked in order: pendingClose leaves at once, a deposit without the exit option leaves, and
     * a deposit with the exit option shows the exit dialog. Otherwise a non-cancelable dialog is
     * built once. Its negative button shows the question dialog or leaves, and its positive button
     * only dismisses it.
     */
    public void showBackDialog(final Activity targetAct, final boolean withExit) {
        if (dialogHelper.pendingClose) {
            backToMainTab(getActivity());
        } else if (!withExit && GTConfig.instance().mHasDeposit) {
            backToMainTab(getActivity());
        } else if (withExit && GTConfig.instance().mHasDeposit) {
            showExitDialog(targetAct);
        }else {
            if (backDialog == null) {
                String title = MainApplication.getAppString(R.string.deposit_index_retrun_title);
                String posBtn = MainApplication.getAppString(R.string.deposit_index_retrun_btn_1);
                String negBtn = MainApplication.getAppString(R.string.deposit_index_retrun_btn_2);
                backDialog = new LoadingDialog(targetAct, title, posBtn, negBtn);
                backDialog.setCancelable(false);
                backDialog.setCanceledOnTouchOutside(false);
                backDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(int btnId) {
                        if (btnId == R.id.action_btn_pos) {
                        } else if (btnId == R.id.action_btn_neg) {
                            if (withExit) {
                                showQuestionDialogStatic(WebFragment.this, targetAct);
                            } else {
                                backToMainTab(getActivity());
                            }
                        }
                        backDialog.dismiss();
                        backDialog = null;

                    }
                });
            }
            if (backDialog != null) {
                backDialog.show();
            }
            backDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (backDialog != null) {
                        backDialog.cancel();
                        backDialog = null;
                    }
                }
            });
        }
    }
    /**
     * Built once and reused until a click clears it. The check view is shown only when the
     * hasDeposit copy taken in initView is false.
     */
    public final void showExitDialog(final Activity targetAct) {
        if (exitDialog == null) {
            exitDialog = ActionDialog.create(targetAct, "",
                    MainApplication.getAppString(R.string.deposit_index_retrun_title_activite),
                    MainApplication.getAppString(R.string.deposit_index_retrun_btn_1_activite),
                    MainApplication.getAppString(R.string.deposit_index_retrun_btn_2_activite),
                    btnId -> {
                        onExitDialogClick(targetAct, btnId );
                    });
        }
        if (exitDialog != null) {
            exitDialog.setShowClose(true);
            exitDialog.show();
            if (!hasDeposit) {
                exitDialog.showCheckView();
            }
        }
    }

    // 显示提问对话框
    public final void showQuestionDialog(final Activity targetAct) {
        // Built once, and cleared on dismissal so the next call builds a fresh dialog for the
        // given activity.
        if (questionDialog == null) {
            questionDialog = ActionDialog.create(targetAct,
                    "", MainApplication.getAppString(R.string.deopsit_question_content),
                    MainApplication.getAppString(R.string.dialog_to_btn_contact_2),
                    MainApplication.getAppString(R.string.deopsit_question_yes),
                    btnId -> {
                        onQuestionDialogClick(targetAct,btnId);
                    });
        }
        if (questionDialog != null) {
            questionDialog.setShowClose(true);
            questionDialog.show();
        }
        questionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (questionDialog != null) {
                    questionDialog.cancel();
                    questionDialog = null;
                }
            }
        });
    }
    /**
     * The positive button starts the storage check. The close icon leaves the logged-in flow and
     * reloads initialUrl. Every click dismisses the dialog.
     */
    private void onQuestionDialogClick(Activity targetAct, int btnId) {
        if (btnId == R.id.action_btn_pos) {
            new SettingsController().proceedWithStorageCheck(targetAct);
        } else if (btnId == R.id.action_btn_neg) {
        } else if (btnId == R.id.icon_view_close) {
            dialogHelper.loggedIn = false;
            if(webView != null)
                webView.loadUrl(initialUrl);
        }
        if (questionDialog != null) {
            questionDialog.dismiss();
            questionDialog = null;
        }
    }
    /**
     * The negative button leaves the page and opens the deposit result with dialogHelper's session
     * values. The close icon switches to the question dialog. Every click dismisses and clears the
     * exit dialog.
     */
    private void onExitDialogClick(Activity targetAct, int btnId){

        if (btnId == R.id.action_btn_pos) {
        } else if (btnId == R.id.action_btn_neg) {
            backToMainTab(getActivity());
            NakedSignificance.Data resultData = new NakedSignificance.Data("", "", "", "", dialogHelper.sessionId, dialogHelper.sessionKey);
            ActivityManager
                    .showDepositResult(this.activity, resultData,
                            dialogHelper.sessionToken, dialogHelper.sessionUser);
        }else if  (btnId == R.id.icon_view_close) {
            showQuestionDialog(targetAct);
        }
        exitDialog.dismiss();
        exitDialog = null;
    }
    /**
     * Each dialog field is null whenever its dialog is not open, which is how the show methods
     * decide whether to build a new one.
     */
    public ActionDialog exitDialog;
    public ActionDialog questionDialog;
    public LoadingDialog  backDialog;
}
