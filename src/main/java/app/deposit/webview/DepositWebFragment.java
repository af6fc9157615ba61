/*
 * Hosts a deposit web page inside a fragment. onCreate reads the launch arguments, and initView
 * wires the views, configures the web view and posts the first load; the web view and chrome
 * clients then drive progress, titles, errors and redirects. A 20-second timer is started by
 * loadInitialUrl and cancelled once progress passes 60 or a load error is shown; if it fires, it
 * posts to a handler that swaps the page for an error layout. Page script reaches the app through
 * JsBridge, which returns user details, collects image URLs for a preview screen, or routes to
 * native pages. Back navigation walks the page history or ends in one of several dialogs that
 * finish the host activity.
 */
package app.deposit.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.account2.AccountApi;
import app.MainApplication;
import app.params.ParamMap;
import app.base.BaseFragment;
import injury.partly.lawyer.ImagePreviewActivity;
import app.bridge.JsCommandHandler;
import app.config.ReportCallback;
import app.channel2.ChannelInfo;
import app.settings2.SettingsPermissionHelper;
import app.config2.AppConfig;
import app.crypto.PairDecoder;
import screen.ScreenUtil;
import dialog2.ActionDialog;
import ui.feedback.FeedbackDialog;
import app.ui.DialogClickListener;
import app.dialog3.LoadingDialog;
import app.log2.Logger;
import app.dialog7.ImageUtils;
import account.NetworkUtils;
import ui.presenter.BasePresenter;
import app.product.ProductManager;
import sdk.bridge.SdkBridge;
import app.settings3.SettingsController;
import util.text.TextFormatUtils;
import tracking.EventTracker;
import urlutil.UrlQueryParser;
import b8.LinkUtils;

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

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.partly.lawyer.urban.NakedSignificance;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import pale.ability.province.boot.AutoCoverage;

import very.gear.strike.favorite.SymbolManner;
import very.japanese.considerable.rid.EnglishClock;
import very.therapy.survival.surprised.AudienceTemporary;

public class DepositWebFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Serialises the map that JsBridge.getUserInfo hands back to page script as a JSON string.
     */
    public Gson gson = new Gson();
    public AutoCoverage webView;
    public EnglishClock progressBar;
    public AcidHowever errorLayout;
    /**
     * onPageStarted resets this to 0, and goBackOrFinish walks the page history only while it is
     * 0; any other value makes a back press finish the screen at once.
     */
    public int loadState = 0;
    /**
     * Created in initView before any load. It carries the session fields copied from depositData
     * and the loggedIn and pendingClose flags that canGoBack and the back-press methods test.
     */
    public JsCommandHandler payInfo;
    public boolean firstLoad = true;
    // currentUrl-用来记录当前加载的url firstPageUrl--用来记录第一个加载的url
    // currentPageUrl-用来记录返回上一页前最后一个url
    public String redirectUrl,  currentUrl, initialUrl, channel;
    public AudienceTemporary lockingTipsLayout;
    /**
     * The scheduled 20-second task, or null when none is pending; cancelTimeout relies on the null
     * to make repeated calls harmless.
     */
    public TimerTask timeoutTask;
    /**
     * A URL substring. In handleUrlOverride it clears payInfo.loggedIn, and when it appears in
     * currentPageUrl the back-press path reloads firstPageUrl instead of walking the history.
     */
    public String depositMarker = PairDecoder.decodePair("", "");
    public String titleText = "";
    public String logTag = PairDecoder.decodePair("", "");
    /**
     * Parcelable read from the arguments in onCreate; finishWithResult and checkDepositRedirect
     * read an entry from it on every call, so it must be set before any page event reaches them.
     */
    public ParamMap params;
    /**
     * Picks the layout in getLayoutId and decides whether initView wires the title bar or the
     * plain back image.
     */
    public boolean useNewLayout = false;
    public String orderNo;
    public ImageView webBackImage;
    public CounterVisible titleBar;
    /**
     * Optional observer: onPageReady fires from onPageFinished when no error is showing, and
     * onPageError fires from showLoadError.
     */
    public PageLoadListener loadListener;
    /**
     * A single Timer thread runs the timeout task; onDestroy cancels it and sets it to null.
     */
    public Timer timer = new Timer();
    /**
     * Set when the timeout fires and cleared by startTimeout; while it is true, showWebContent
     * leaves the error layout in place even if the page finishes later.
     */
    public boolean timedOut = false;
    public ActionDialog depositTipsDialog = null;
    public String firstPageUrl = "";
    public String currentPageUrl = "";
    // the page the view last started showing (set on the UI thread, read by the JS bridge's thread)
    public volatile String startedUrl = "";
    public View topDivider;
    /**
     * Set only by showLoadError and never reset in this class, so after the first load error every
     * later onPageFinished returns before touching the views.
     */
    public boolean errorShown = false;
    /**
     * Static, so one value is shared by every instance; onCreate overwrites it from
     * AppConfig.getPortNumber and buildUrl substitutes it into the page URL.
     */
    public static int appVersion = 10;

    /**
     * When present, loadInitialUrl sends a POST instead of a GET, initView seeds payInfo from it,
     * and showSource and submitWalletPayment read its order number.
     */
    public NakedSignificance.Data depositData;
    public ActionDialog returnDialog;
    public ActionDialog contactDialog;
    /**
     * A snapshot of GTConfig.mHasDeposit taken in initView; it picks the redirect value in
     * buildUrl and whether the return dialog shows its check view.
     */
    public boolean hasDeposit = false;
    /**
     * Compared with a decoded value to choose between the contact/return dialogs and the wallet
     * dialog, and to decide whether onPageStarted opens the deposit result page.
     */
    public String entrySource;
    public LoadingDialog retryDialog;
    public boolean pendingReload = false;
    public String tradeType = "";

    @SuppressLint("HandlerLeak")
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 0x1) {
                    Logger.logInfo(logTag,PairDecoder.decodePair("", ""));
                    // timedOut is set first so that showWebContent refuses to reveal the web view
                    // if the page finishes after the timeout.
                    timedOut = true;
                    cancelTimeout ();
                    // The error text shows only the host part of the URL that was loading, taken
                    // from currentUrl.
                    String url = TextFormatUtils.extractHost(currentUrl);
                    Logger.logError(logTag,PairDecoder.decodePair("", "") + url);
                    errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3) + PairDecoder.decodePair("", "")+url);
                    EventTracker.getInstance().record(PairDecoder.decodePair("", "") + currentUrl, false, true);
                    errorLayout.setVisibility(View.VISIBLE);
                    // The bar is pushed to 100 and then finished, so it stops animating while the
                    // error layout is shown.
                    progressBar.setWebProgress(100);
                    webView.setVisibility(View.GONE);

                    EnglishClock progress = progressBar;
                    if (progress != null) {
                        progress.finishProgress();
                    }
                }
            } catch (Exception e){
                // Any exception is logged, which keeps a late timeout message from crashing the
                // screen if views are already gone.
                Logger.logException(PairDecoder.decodePair("", ""), e);
            }
        }
    };

    public String lastUrl = "";

    /**
     * Filled in call order by JsBridge.readImageUrl. Entries are not deduplicated here;
     * collectImageUrls does that each time the preview opens.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();


    /**
     * Returns without effect when the activity is null or finishing. When the argument entry
     * equals the decoded value, it shows the main tab instead of finishing; otherwise it sets
     * result code 213 and finishes the activity.
     */
    public void finishWithResult(Activity activity) {

        String depositIn = params.getString(PairDecoder.decodePair("", ""));
        Logger.logInfo(logTag,PairDecoder.decodePair("", "") + depositIn);
        if (activity == null || activity.isFinishing()) {// if the activity is not alive any more
            return;
        }
        if (depositIn.equals(PairDecoder.decodePair("", "")))
            ActivityManager.showMainTabTop(activity, PairDecoder.decodePair("", ""), 0);
        else {
            activity.setResult(213);
            activity.finish();
        }

    }

    /**
     * 是否能返回上一次
     */
    public boolean canGoBack() {

        // All four conditions must hold, including payInfo.loggedIn being false. The method then
        // reports true even when the fragment is not added and goBack is skipped, so the caller
        // treats the back press as consumed.
        if (  webView != null && getUserVisibleHint() && webView.canGoBack() && !payInfo.loggedIn) {
            if (isAdded() )
                webView.goBack();
            return true;
        }else
            return false;
    }

    /**
     * Handles the three return-dialog buttons: positive only dismisses, negative closes this
     * screen and opens the deposit result, and close opens the contact or wallet dialog depending
     * on entrySource.
     */
    private void onReturnDialogClick(Activity activity, int which) {

        if (which == R.id.action_btn_pos ) {


        } else if (which == R.id.action_btn_neg) {
            finishWithResult(getActivity());
            // Result data with empty leading fields, carrying only the session id and key that
            // initView copied into payInfo.
            NakedSignificance.Data data = new NakedSignificance.Data("", "", "", "", payInfo.sessionId, payInfo.sessionKey);
            ActivityManager.showDepositResult(super.activity, data, payInfo.sessionToken, payInfo.sessionUser);
        } else if( which == R.id.icon_view_close ){

            if( entrySource.equals(PairDecoder.decodePair("", ""))){
                showContactDialog(activity);
            }else
               showWalletDialog(activity);
        }
        // Every button, including the empty positive branch, dismisses the dialog and clears the
        // field, so the next showReturnDialog builds a new one.
        returnDialog.dismiss();
        returnDialog = null;
    }

    private void onDepositDialogClick(int which) {
        // Both buttons act the same way: they report status 14 through AccountApi and open the
        // deposit list with an empty argument.
        if (which == R.id.action_btn_pos || which == R.id.action_btn_neg) {
            AccountApi paymentHlper = new AccountApi(activity);
            paymentHlper.reportVersionStatus(14);
            ActivityManager.showDepoListActivity(activity, "");

        }

        if (depositTipsDialog != null) {
            depositTipsDialog.dismiss();
            depositTipsDialog = null;
        }
    }

    private void onContactDialogClick(Activity activity,int which ){
        if( which == R.id.action_btn_pos){
            // The positive button hands the activity to SettingsController.proceedWithStorageCheck
            // and leaves the screen open.
            new SettingsController().proceedWithStorageCheck(activity);
        }else if( which == R.id.action_btn_neg){

        }else if(which == R.id.icon_view_close ){
            // loggedIn is cleared before finishing, so back handling on this fragment no longer
            // takes the logged-in branch.
            payInfo.loggedIn = false ;
            finishWithResult(super.activity);
        }

        // Runs for every button, so the contact dialog never stays open after a click.
        if( contactDialog != null ){
            contactDialog.dismiss();
            contactDialog = null;
        }
    }

    public FeedbackDialog walletDialog = null ;
    /**
     * Builds the feedback dialog lazily and reuses it until its dismiss listener clears the field.
     */
    public final void showWalletDialog(Activity activity){

        if( walletDialog == null ) {
            // Text the user submits in the dialog goes to submitWalletPayment.
            walletDialog = new FeedbackDialog(activity, text -> submitWalletPayment(text));
        }
        if( walletDialog != null ){
            walletDialog.show();
        }
        // However the dialog closes, including the dismiss after a successful submission, the
        // listener cancels it, clears the field and finishes the activity.
        walletDialog.setOnDismissListener(di -> onWalletDialogDismiss(activity, di));

    }
    private void onWalletDialogDismiss(Activity activity,DialogInterface di){
        if( walletDialog!= null ){
            walletDialog.cancel();
            walletDialog = null ;
        }
        activity.finish();
    }

    /**
     * Built lazily with the close icon enabled; its clicks go to onContactDialogClick.
     */
    public final void showContactDialog(Activity activity){
        if( contactDialog == null ) {
            contactDialog = ActionDialog.create(activity, "",
                    MainApplication.getAppString(R.string.deopsit_question_content),
                    MainApplication.getAppString(R.string.dialog_to_btn_contact_2),
                    MainApplication.getAppString(R.string.deopsit_question_yes),
                    which -> onContactDialogClick(activity,which));
        }
        if( contactDialog != null ){
            contactDialog.setShowClose(true);
            contactDialog.show();
        }
        // Clearing the field on dismiss lets the next call create a fresh dialog with the current
        // activity.
        contactDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if( contactDialog!= null ){
                    contactDialog.cancel();
                    contactDialog = null;
                }
            }
        });
    }

    public final void showReturnDialog(Activity activity) {
        if (returnDialog == null) {
            returnDialog = ActionDialog.create(activity, "",
                    MainApplication.getAppString(R.string.deposit_index_retrun_title_activite),
                    MainApplication.getAppString(R.string.deposit_index_retrun_btn_1_activite),
                    MainApplication.getAppString(R.string.deposit_index_retrun_btn_2_activite),
                    which -> onReturnDialogClick(activity, which));
        }
        if (returnDialog != null) {
            returnDialog.setShowClose(true);
            returnDialog.show();
            // The extra check view appears only for users who had no deposit when initView ran.
            if (!hasDeposit) {
                returnDialog.showCheckView();
            }
        }
    }

    /**
     * Opened when the error layout is tapped; each of its buttons leads to the deposit list
     * through onDepositDialogClick.
     */
    public final void showDepositTips() {
        if (depositTipsDialog == null) {
            depositTipsDialog = ActionDialog.create(activity, "",
                    MainApplication.getAppString(R.string.deposit_result_tips1),
                    MainApplication.getAppString(R.string.immediate_payment),
                    MainApplication.getAppString(R.string.deposit_to_cancel),
                    which -> onDepositDialogClick(which));
        }
        if (depositTipsDialog != null) {
            depositTipsDialog.setShowClose(true);
            depositTipsDialog.show();
        }

        // As with the other dialogs, dismissal cancels the dialog and clears the field so it can
        // be rebuilt.
        depositTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (depositTipsDialog != null) {
                    depositTipsDialog.cancel();
                    depositTipsDialog = null;
                }
            }
        });
    }

    /**
     * Chrome client for progress, full-screen custom views and file choosers; it works directly on
     * the outer fragment's webView and file-callback fields.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        /**
         * Non-null only while a custom view has replaced webView inside its parent.
         */
        public View customView = null;
        public IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onProgressChanged( WebView view, int newProgress ) {
            // Updated on every progress tick; concatenating with "" turns a null URL into the text
            // "null" rather than a null field.
            currentPageUrl = "" + view.getUrl();
            Logger.logInfo(logTag,PairDecoder.decodePair("", "") + newProgress + PairDecoder.decodePair("", "") + view.getUrl());
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + newProgress + currentUrl);
            EventTracker.getInstance().record(PairDecoder.decodePair("", "") + newProgress + PairDecoder.decodePair("", "") + view.getUrl(), false, true);
            // Progress above 60 counts as a responsive page and stops the timeout; for example 61
            // cancels it, while 60 does not.
            if(newProgress > 60){
                cancelTimeout();
            }
            NBSWebChromeX5Client.initJSMonitorX5(view, newProgress);
            // updateProgress either forwards the value to the bar or finishes the bar when the
            // error layout is visible.
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame serves as the loading view for video.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // If a callback from an earlier custom view is still held, this call only tells that
            // view to hide and returns, without showing the new view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }

            // webView is removed from its parent and the custom view takes its place at full size,
            // centred; onHideCustomView reverses the swap.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            parent.addView(view, layoutParams);
            customView = view;
            customViewCallback = paramCustomViewCallback;
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            // The custom view is removed from the parent it was added to, and webView is appended
            // back to that parent's children.
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(webView);
            customView = null;
        }

        /**
         * The array callback is kept for onActivityResult or resetFileCallbacks to answer;
         * returning true tells the web view the app will deliver the result.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.logError(logTag,PairDecoder.decodePair("", ""));
            filePathCallbacks = filePathCallback;
            return launchFileChooser();
        }

        /**
         * The single-URI variant stores its callback in a separate field, and onActivityResult
         * feeds whichever of the two fields is set.
         */
        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture){
            Logger.logError(logTag, PairDecoder.decodePair("", "") + acceptType + PairDecoder.decodePair("", "") + capture);
            filePathCallback = uploadMsg;
            launchFileChooser();
        }

    }
    public BasePresenter pendingTask;
    public AccountApi paymentHelper;

    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Deduplicates imageUrls while keeping their order. The key is the tail of each URL from the
     * last occurrence of a decoded separator, and the first URL with a given tail wins; for tails
     * A, A, B only the first and third URLs are kept.
     */
    public final ArrayList<String> collectImageUrls(){
            ArrayList<String> result = new ArrayList<>();

            // keep only the first url of each file name
            Set<String> keySet = new HashSet<>();
            for(String url:imageUrls){
                String fileName = url.substring(url.lastIndexOf(PairDecoder.decodePair("", "")));
                if(keySet.add(fileName))
                    result.add(url);
           }

           return result;
    }

    /**
     * Registered on the web view under a decoded name. Its methods are invoked by page script off
     * the UI thread and read and write the outer fragment's fields directly.
     */
    public class JsBridge {
        /**
         * Only toAppPage reads this reference; the other methods use the outer instance's fields
         * directly.
         */
        public JsBridge(DepositWebFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        public WeakReference<DepositWebFragment> activityRef;
        @JavascriptInterface
        public String getUserInfo(){
            try{
                // Returns an empty string unless isSameSite accepts startedUrl against currentUrl.
                // currentUrl is set only by loadInitialUrl, so pages are compared with the first
                // URL this screen loaded.
                if (!TextFormatUtils.isSameSite(startedUrl, currentUrl)) {
                    return "";
                }
                // Up to nine entries under decoded keys: login phone, channel, token, device id,
                // current name, version code, two decoded constants and a per-phone boolean flag.
                Map<String, Object> map = new HashMap<>();
                map.put(PairDecoder.decodePair("", ""),GTConfig.instance().getLoginPhone());
                map.put(PairDecoder.decodePair("", ""),((new ChannelInfo()).getChannel(MainApplication.getApp())));
                map.put(PairDecoder.decodePair("", ""),AccountApi.currentToken());
                map.put(PairDecoder.decodePair("", ""),ScreenUtil.getInstance().getDeviceId(getActivity()));

                map.put(PairDecoder.decodePair("", ""),GTConfig.instance().mCurName);
                map.put(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
                map.put(PairDecoder.decodePair("", ""),BuildConfig_.getVersionCode());
                map.put(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", ""));
                map.put(PairDecoder.decodePair("", ""),
                        GTConfig.instance().getBooleanValue(GTConfig.instance().mCurLoginPhone+PairDecoder.decodePair("", ""),false)
                );


                return gson.toJson(map);
            } catch (Exception e) {
                // Any failure yields the same empty string as the site check.
                return "";
            }

        }

        /**
         * 图片处理
         */
        @JavascriptInterface
        public void readImageUrl(String url){
            Logger.error(PairDecoder.decodePair("", "")+url);
            // Appends without checks; duplicates are handled when openImage calls
            // collectImageUrls.
            imageUrls.add(url);
        }

        @JavascriptInterface
        public void openImage(String url){

            // The position is the first index of url in the deduplicated list; it stays 0 when url
            // is absent, so the preview then opens at the first image.
            ArrayList<String> urls = collectImageUrls();

            int position = 0;

            for (String compare:urls) {

                if(compare.equals(url)){
                    position = urls.indexOf(url);
                }
            }
            // The list and position travel inside a Bundle, which is itself stored as a single
            // extra on the intent that starts ImagePreviewActivity.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(PairDecoder.decodePair("", ""),urls);
            bundle.putInt(PairDecoder.decodePair("", ""),position);
            intent.putExtra(PairDecoder.decodePair("", ""), bundle);
            intent.setClass(activity,ImagePreviewActivity.class);
            activity.startActivity(intent);

        }

        @JavascriptInterface
        public void toAppPage(String dest) {

            DepositWebFragment cur = activityRef.get();
            // Delegates the command to payInfo, passing redirectUrl as chosen by buildUrl and the
            // fragment held in the weak reference.
            payInfo.handleWebFragmentCommand(cur.getActivity(), redirectUrl, cur, null, dest);
        }

        @JavascriptInterface
        public void showSource(String html){
            // A null or empty string is ignored. Otherwise the screen closes and the deposit error
            // page opens with the order number from depositData and the HTML from the page.
            if(html == null){
                return ;
            }
            if(!html.isEmpty()){
                finishWithResult(getActivity());
                ActivityManager.showDepositEgpayError(activity,depositData.getPaymentOrderNo(),html);
            }
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        AutoCoverage.setSmallWebViewEnabled(true);
        webView.bindWebView(webView);
        WebSettings localWebSettings = webView.getSettings();

        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        localWebSettings.setSupportZoom(true);

        String userAgent = localWebSettings.getUserAgentString();
        // A decoded suffix is appended to the default user agent string.
        localWebSettings.setUserAgentString(userAgent + PairDecoder.decodePair("", ""));

        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setSupportMultipleWindows(false);
        localWebSettings.setAppCacheEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setGeolocationEnabled(true);
        localWebSettings.setBlockNetworkImage(false);
        localWebSettings.setSavePassword(false);

        // The app cache size is unbounded, and the cache, database and geolocation paths are
        // private app directories created by getDir with mode 0.
        localWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        localWebSettings.setAppCachePath(getActivity().getDir(PairDecoder.decodePair("", ""), 0).getPath());
        localWebSettings.setDatabasePath(getActivity().getDir(PairDecoder.decodePair("", ""), 0).getPath());
        localWebSettings.setGeolocationDatabasePath(getActivity().getDir(PairDecoder.decodePair("", ""), 0).getPath());
        localWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        localWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.addJavascriptInterface(new JsBridge(DepositWebFragment.this), PairDecoder.decodePair("", ""));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                startedUrl = url;
                loadState = 0;
                Logger.logInfo(logTag, PairDecoder.decodePair("", "")+url);
                EventTracker.getInstance().record(PairDecoder.decodePair("", "")+url, false, true);
                // A URL containing the decoded marker closes this screen and opens the deposit
                // result, unless entrySource matches the excluded value.
                if (url.contains(PairDecoder.decodePair("", "")) && !entrySource.equals(PairDecoder.decodePair("", ""))) {
                    finishWithResult(getActivity());
                    // Three query values fill the result data; a missing key gives a null field.
                    Map<String, String> params = UrlQueryParser.parseQuery(url);

                    NakedSignificance.Data data = new NakedSignificance.Data(params.get(PairDecoder.decodePair("", "")),
                            params.get(PairDecoder.decodePair("", "")),
                            params.get(PairDecoder.decodePair("", "")), "", payInfo.sessionId, payInfo.sessionKey);
                    ActivityManager.showDepositResult(activity, data, payInfo.sessionToken, payInfo.sessionUser);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The redirect check runs before the override logic, so it can finish the screen
                // even for a URL that handleUrlOverride later consumes.
                checkDepositRedirect(url);
                Logger.logInfo(logTag,PairDecoder.decodePair("", "") + url);
                EventTracker.getInstance().record(PairDecoder.decodePair("", "") + url, false, true);

                try {
                    currentPageUrl = "" + url;
                    // handleUrlOverride runs only while the fragment is added; true stops the web
                    // view from loading the URL, and false or an exception falls through to the
                    // default handling.
                    if (isAdded() && handleUrlOverride(url)) {
                        return true;
                    }

                } catch (Exception e) {
                    Logger.logInfo(logTag,PairDecoder.decodePair("", "") + e.getMessage());
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logInfo(logTag,PairDecoder.decodePair("", "") + errorShown + PairDecoder.decodePair("", "") +url);
                EventTracker.getInstance().record(PairDecoder.decodePair("", "") + url, false, true);
                // A URL containing a decoded token causes a decoded URL to be loaded into the same
                // view.
                if( url.contains(PairDecoder.decodePair("", "")) ){
                    view.loadUrl(PairDecoder.decodePair("", ""));
                }

                checkDepositRedirect(url);
                // Once a load error has been shown, finishing a page leaves the error layout and
                // the listener untouched.
                if( errorShown ){
                    return;
                }
                if (webBackImage != null) {
                    webBackImage.setVisibility(View.GONE);
                }
                // Only the first finished page sets firstPageUrl, which goBackOrFinish and
                // onBackPressedInPage later compare against or reload.
                if (firstLoad) {
                    firstPageUrl = url;
                    firstLoad = false;
                }
                currentPageUrl = url;
                if (loadListener != null) {
                    loadListener.onPageReady();
                }
                updatePageTitle(url, view.getTitle());
                showWebContent(currentPageUrl);
                if(progressBar!=null){
                    progressBar.finishProgress();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    Logger.error(PairDecoder.decodePair("", "") + errorCode + PairDecoder.decodePair("", "") + failingUrl);
                    EventTracker.getInstance().record(PairDecoder.decodePair("", "") + errorCode + PairDecoder.decodePair("", "") + failingUrl, false, true);
                    // showLoadError receives the failing URL as its message argument and derives
                    // the host from it.
                    showLoadError(errorCode, failingUrl);

                } catch (Exception e) {
                    Logger.logInfo(logTag,PairDecoder.decodePair("", "") + e.getMessage());
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new CustomWebChromeClient());

        // When release logging is off, remote debugging is enabled for every web view in the
        // process.
        if (!AppConfig.isReleaseLog()) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Loads a decoded URL; it does nothing once webView has been destroyed and set to null.
     */
    public final void loadFallbackUrl() {
        Logger.error(PairDecoder.decodePair("", ""));
        if (webView != null) {
            webView.loadUrl(PairDecoder.decodePair("", ""));
        }
    }

    public final void ensureDirectory() {
        // The result of mkdirs is ignored, so a failure to create the directory goes unnoticed
        // here.
        String dir = ImageUtils.getExternalDir();
        File path = new File(dir);
        if(!path.exists()){

            path.mkdirs();
        }
    }
    /**
     * Called from a post in initView. It is the only place that sets currentUrl and starts the
     * timeout, so only the first load is timed.
     */
    public final void loadInitialUrl() {

        if (webView != null) {
            currentUrl = initialUrl;
            Logger.logInfo(logTag,PairDecoder.decodePair("", "") + currentUrl);
            startTimeout();
            if (depositData != null) {
                // With deposit data, the URL is sent as a POST with an empty body; otherwise it is
                // a plain GET.
                webView.postUrl(currentUrl, new byte[0]);// 发起post 形式发起请求
            } else {
                webView.loadUrl(currentUrl);
            }
            EventTracker.getInstance().record(GTConfig.instance().getAccountType()+PairDecoder.decodePair("", "") + currentUrl, false, true);
        }
    }


    /**
     * Returns true when the app consumes the URL. Checks run in order: two blocked markers, a
     * marker opened by intent, a prefix opened by intent, then payInfo's availability test. The
     * depositMarker check only clears loggedIn and still lets the page load.
     */
    public boolean handleUrlOverride(String url) {
        try {
            lastUrl = url ;
            Logger.logInfo(logTag,PairDecoder.decodePair("", "") + url);

            // A URL with either marker is consumed; only one of the markers also triggers the
            // fallback load.
            if (url.contains(PairDecoder.decodePair("", "")) || url.contains(PairDecoder.decodePair("", ""))) {
                if (url.contains(PairDecoder.decodePair("", ""))) {
                    loadFallbackUrl();
                }
                return true;
            }
            if (url.contains(PairDecoder.decodePair("", ""))) {
                if( url.contains(PairDecoder.decodePair("", "")) ){
                    // Only the second piece of the split, the text after the first separator, is
                    // normalised and opened through an intent with a decoded action.
                    String uri = url.split(PairDecoder.decodePair("", ""))[1];
                    Intent intent = new Intent(PairDecoder.decodePair("", ""), Uri.parse(LinkUtils.normalize(uri)));
                    startActivity(intent);
                }
                return true;
            }
            // A URL with this prefix is normalised and handed to another decoded intent action
            // instead of the web view.
            if (url.startsWith(PairDecoder.decodePair("", ""))) {
                Uri uri = Uri.parse(LinkUtils.normalize(url));
                Intent intentTel = new Intent(PairDecoder.decodePair("", ""), uri);
                startActivity(intentTel);
                return true;
            }
            // When payInfo reports the URL cannot be served here, the load is consumed without
            // further action.
            if (payInfo.isActivityUnavailable(getActivity(), url)) {
                return true;
            }

            if (url.contains(depositMarker)) {
                Logger.logInfo(logTag,depositMarker);
                payInfo.loggedIn = false;
            }
        } catch (Exception e) {
            Logger.logInfo(logTag,PairDecoder.decodePair("", "") + e.getMessage());
        }

        return false;
    }

    /**
     * 判断当前是否为充值跳转前充值页面：
     * 如果不是则通知主页跳转至充值页面
     */
    public final void checkDepositRedirect(String url) {
        String depositIn = params.getString(PairDecoder.decodePair("", ""));
        if( url.contains(PairDecoder.decodePair("", ""))&&!depositIn.equals(PairDecoder.decodePair("", "")) ){
            ActivityManager.showDeposit(activity,0.0);
            finishWithResult(super.activity);
        }
    }

    public final void updatePageTitle(String url, String title) {
        Logger.logInfo(logTag,title + PairDecoder.decodePair("", "") + url);
        // The page's own title is used only while no fixed titleText came from the arguments.
        if (isAdded() && titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(titleText)) {
                titleBar.setAppTitle(title);
            }
        }
    }

    public final void updateProgress(int progress){
        // While the error layout is visible, progress updates finish the bar instead of moving it.
        if(progressBar != null && errorLayout!= null && errorLayout.getVisibility() == View.VISIBLE){
            progressBar.finishProgress();
        }else if(progressBar != null){
            progressBar.setWebProgress(progress);
        }

        // Progress above 70 hides the back image, as onPageFinished also does.
        if(progress > 70){
            if(webBackImage != null && webBackImage.getVisibility() == View.VISIBLE){
                webBackImage.setVisibility(View.GONE);
            }
        }
    }

    public void cancelTimeout() {
        Logger.logInfo(logTag,PairDecoder.decodePair("", ""));
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    public void startTimeout() {
        try {
            Logger.logInfo(logTag,PairDecoder.decodePair("", ""));
            timedOut = false;
            // The task runs on the Timer thread and only sends message 0x1, leaving all view work
            // to timeoutHandler.
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    timeoutHandler.sendEmptyMessage(0x1);
                }
            };
            // time out after 20 seconds
            timer.schedule(timeoutTask, 1000 * 20);
        } catch (Exception e) {
            Logger.logException(PairDecoder.decodePair("", ""), e);
        }
    }
    /**
     * Skipped entirely when the fragment is not added. Otherwise it stops the timeout, shows the
     * error layout with the code and host, hides the page and sets errorShown.
     */
    public void showLoadError( int errCode, String errMsg) {
       if( isAdded() ){

           cancelTimeout ();
           String loadErrorUrl = TextFormatUtils.extractHost(errMsg);
           Logger.logError(logTag,PairDecoder.decodePair("", "") + loadErrorUrl);
           errorLayout.setTextValue(MainApplication.getAppString(R.string.no_network_error3) +PairDecoder.decodePair("", "")+ errCode + PairDecoder.decodePair("", "")+loadErrorUrl);
           errorLayout.setVisibility(View.VISIBLE);
           progressBar.setWebProgress(100);
           webView.setVisibility(View.GONE);
           Logger.logDebug(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
           if (loadListener != null) {
               Logger.logDebug(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
               loadListener.onPageError();
           }
           if (progressBar != null) {
               progressBar.finishProgress();
           }

           errorShown = true;
       }
    }
    public void showWebContent(String url) {
        // Nothing is shown once the activity is finishing or the timeout has fired, so a late page
        // finish cannot hide the timeout error.
        if (getActivity() != null && !getActivity().isFinishing() && !timedOut) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if (url.contains(PairDecoder.decodePair("", ""))) {
                // For a matching URL the fallback load is posted with a 2000 ms delay on a handler
                // bound to the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFallbackUrl();
                    }
                }, 2000);
            }
        }
    }

    /**
     * Decides between history and closing. A page containing depositMarker reloads the first page;
     * otherwise both URLs are cut at the first decoded separator, and differing prefixes go back
     * in history if possible; equal prefixes or an empty firstPageUrl finish the screen.
     */
    public void goBackOrFinish() {
        if (loadState == 0) {
            Logger.logInfo(logTag, currentPageUrl + PairDecoder.decodePair("", "") + firstPageUrl);
            if (!TextUtils.isEmpty(currentPageUrl) && currentPageUrl.contains(depositMarker)) {
                webView.loadUrl(firstPageUrl);

            } else {
                // Only the text before the first separator is compared, so two URLs that differ
                // only after it count as the same page.
                String tempCurrenUrl = !TextUtils.isEmpty(currentPageUrl) && currentPageUrl.contains(PairDecoder.decodePair("", ""))
                        ? currentPageUrl.split(PairDecoder.decodePair("", ""))[0] : currentPageUrl;
                String tempFirstUrl = firstPageUrl.contains(PairDecoder.decodePair("", ""))
                        ? firstPageUrl.split(PairDecoder.decodePair("", ""))[0] : firstPageUrl;
                if (!TextUtils.isEmpty(firstPageUrl) && !tempCurrenUrl.equals(tempFirstUrl)) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finishWithResult(getActivity());
                    }
                } else {
                    finishWithResult(getActivity());
                }
            }
        } else {
            finishWithResult(getActivity());
        }
    }

    /**
     * Called by the title bar's left button. A depositMarker page clears loggedIn and walks back;
     * a logged-in session either reloads the first page once or asks onBackRequested; everything
     * else walks back.
     */
    public void onBackPressedInPage() {

        if (!TextUtils.isEmpty(currentPageUrl) && currentPageUrl.contains(depositMarker)) {
            payInfo.loggedIn = false;
            goBackOrFinish();
        } else if (payInfo.loggedIn) {
            if( pendingReload ){
                webView.loadUrl(firstPageUrl);
                pendingReload = false ;
            }else{
                onBackRequested(activity,true);
            }
        }else{
            goBackOrFinish();
        }
    }

    /**
     * Checks in order: pendingClose finishes; a prior deposit without closing finishes; a prior
     * deposit with closing opens the return or wallet dialog; with no deposit, a two-button retry
     * dialog appears.
     */
    public void onBackRequested(final Activity activity,final boolean closing) {
        if (payInfo.pendingClose) {
            finishWithResult(getActivity());
        }
        else if ( !closing && GTConfig.instance().mHasDeposit ){
            finishWithResult(getActivity());
        }else if( closing && GTConfig.instance().mHasDeposit ){

            if( entrySource.equals(PairDecoder.decodePair("", ""))){
                showReturnDialog(activity);
            }else{
                showWalletDialog(activity);
            }

        }else {
            if( retryDialog == null ) {

                String title = MainApplication.getAppString(R.string.deposit_index_retrun_title);
                String leftText = MainApplication.getAppString(R.string.deposit_index_retrun_btn_1);
                String rightText = MainApplication.getAppString(R.string.deposit_index_retrun_btn_2);
                retryDialog = new LoadingDialog(activity, title, leftText, rightText);
                // The retry dialog cannot be cancelled by back or an outside touch, so only its
                // buttons or an explicit dismiss close it.
                retryDialog.setCancelable(false);
                retryDialog.setCanceledOnTouchOutside(false);
                retryDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        if (id == R.id.action_btn_pos) {

                        } else if (id == R.id.action_btn_neg) {
                            // When closing, the negative button leads to the contact or wallet
                            // dialog instead of finishing directly.
                            if( closing ){
                                if( entrySource.equals(PairDecoder.decodePair("", ""))){
                                    showContactDialog(activity);
                                }else{
                                    showWalletDialog(activity);
                                }
                            }else
                                finishWithResult(getActivity());
                        }
                        // Every click dismisses the retry dialog and clears the field, so the next
                        // back press builds a new one.
                        retryDialog.dismiss();
                        retryDialog = null;
                    }
                });
            }
            if( retryDialog != null ){
                retryDialog.show();
            }
            retryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if( retryDialog!= null ){
                        retryDialog.cancel();
                        retryDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        // useNewLayout, read in onCreate, chooses between the two layouts.
        if( useNewLayout )
            return R.layout.fragment_sys_webview;
        else
            return R.layout.fragment_sys_webview2;
    }

    @Override
    public void initView() {

        hasDeposit = GTConfig.instance().mHasDeposit;
        titleBar = (CounterVisible) rootView.findViewById(R.id.main_tab_title_bar);
        topDivider = (View) rootView.findViewById(R.id.top_divide);
        errorLayout = (AcidHowever) rootView.findViewById(R.id.error_layout);
        lockingTipsLayout = (AudienceTemporary) rootView.findViewById(R.id.locking_tips_layout);
        webView = (AutoCoverage) rootView.findViewById(R.id.webview);

        progressBar = (EnglishClock) rootView.findViewById(R.id.webProgressbar);

        payInfo = new JsCommandHandler();
        if (depositData != null) {
            payInfo.loggedIn = true;
            payInfo.sessionId = depositData.getPaymentOrderNo();
            // The session token is the login phone masked by TextFormatUtils.maskByLength.
            payInfo.sessionToken = TextFormatUtils.maskByLength(GTConfig.instance().mCurLoginPhone);
            payInfo.sessionUser = orderNo;
            payInfo.sessionKey = depositData.getPaymentCreateDate();
        }

        if (useNewLayout) {
            if (titleBar != null) {
                titleBar.setAppTitle(titleText);
                titleBar.setBtnClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        Logger.info(PairDecoder.decodePair("", "") + currentPageUrl);
                        if (id == R.id.title_left_btn) {
                            onBackPressedInPage();
                        }
                    }
                });
                titleBar.setVisibility(View.VISIBLE);
            }
        } else {
            // In the old layout the back image starts hidden, and tapping it finishes the activity
            // directly.
            webBackImage = (ImageView) rootView.findViewById(R.id.webBackImage);
            webBackImage.setVisibility(View.GONE);
            webBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // the host activity's own title bar is shown, so the back image stays hidden
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            LinearLayout mTitleBar = ((BaseActivity) getActivity()).mTitleBar;
            if (mTitleBar != null && mTitleBar.getVisibility() == View.VISIBLE) {
                if (webBackImage != null) {
                    webBackImage.setVisibility(View.GONE);
                }
                setTitleBarOffset(-50);
            }
        }
        // A matching channel shows the divider under the title bar.
        if( channel.equals( PairDecoder.decodePair("", "") ) ){
            topDivider.setVisibility(View.VISIBLE);
        }
        // Tapping the error layout opens the deposit tips dialog rather than retrying the load.
        errorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDepositTips();
            }
        });
        lockingTipsLayout.setBtnClickListener(new AudienceTemporary.BtnClickListener() {
            @Override
            public void onButtonClick(int id) {
                if (id == R.id.tv_tip1) {

                    ActivityManager.showForgetPwd(getActivity(),false);
                } else if (id == R.id.tv_tip2) {

                    new SettingsController().proceedWithStorageCheck(getActivity());
                }


            }
        });
        // The bar starts at 10 so it is visible before the first progress callback.
        progressBar.startProgress();
        progressBar.setProgress(10);

        // Without network the error layout shows, but the load is still posted below.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setWebProgress(100);
            if(progressBar!=null){
                progressBar.finishProgress();
            }
        } else {
            errorLayout.setVisibility(View.GONE);
        }

        try {getActivity().getWindow().setFlags(0x1000000, 0x1000000);}
        catch (Exception e){}

        ensureDirectory();
        setupWebView();
        // The URL is built before the load is posted, and redirectUrl is set as a side effect for
        // toAppPage.
        initialUrl = buildUrl(initialUrl);
        Logger.logError(logTag, PairDecoder.decodePair("", "")+initialUrl);

        // Posting defers the first load until the web view has been attached and laid out.
        webView.post(new Runnable() {
            @Override
            public void run() {
                loadInitialUrl();
            }
        });

        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 生成最终URL
     */
    public final String buildUrl(String subUrl){

        // A null or empty input is returned unchanged, and redirectUrl is then left as it was.
        String urlBuffer = subUrl ;
        if (urlBuffer != null && urlBuffer.length() > 0) {
            // The separator for the appended parameters depends on whether the URL already
            // contains a decoded token.
            if (urlBuffer.contains(PairDecoder.decodePair("", ""))) {
                urlBuffer = urlBuffer + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", "");
            } else {
                urlBuffer = urlBuffer + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", "");
            }

            // hasDeposit selects the redirect value first; a matching channel then overrides it.
            if( hasDeposit )
                redirectUrl = PairDecoder.decodePair("", "");
            else
                redirectUrl = PairDecoder.decodePair("", "");

            if ( channel.equals(PairDecoder.decodePair("", ""))) {
                redirectUrl = PairDecoder.decodePair("", "");
            } else if ( channel.equals(PairDecoder.decodePair("", ""))) {
                redirectUrl = PairDecoder.decodePair("", "");
            }

            // The redirect parameter is added only if the URL lacks its key, so arguments that
            // already carry one keep their own.
            if (!urlBuffer.contains(PairDecoder.decodePair("", "")))
                urlBuffer = urlBuffer + PairDecoder.decodePair("", "") + redirectUrl;

            // A flag of 1 or 0 is appended from a phone-scoped boolean whose key depends on which
            // redirect value was chosen.
            if (redirectUrl.equals(PairDecoder.decodePair("", ""))) {
                urlBuffer = urlBuffer+ PairDecoder.decodePair("", "")+(
                        GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false) ? 1 : 0
                );
            } else {
                urlBuffer = urlBuffer+ PairDecoder.decodePair("", "")+ (
                        GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false) ? 1 : 0
                );
            }
            // Placeholders are replaced with live values. Guests get empty strings for phone,
            // token and name, while other accounts get their login phone, current token and name.
            if (GTConfig.instance().getAccountType()==GTConfig.ACC_TYPE_GUEST) {

                urlBuffer = urlBuffer
                        .replace(PairDecoder.decodePair("", ""), "")
                        .replace(PairDecoder.decodePair("", ""), "")
                        .replace(PairDecoder.decodePair("", ""), (new ChannelInfo()).getChannel(MainApplication.getApp()))
                        .replace(PairDecoder.decodePair("", ""), ScreenUtil.getInstance().getDeviceId(getActivity()))
                        .replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                        .replace(PairDecoder.decodePair("", ""), "")
                        .replace(PairDecoder.decodePair("", ""), "" + BuildConfig_.getVersionCode())
                        .replace(PairDecoder.decodePair("", ""), "" + appVersion);

            } else {
                urlBuffer = urlBuffer
                        .replace(PairDecoder.decodePair("", ""), GTConfig.instance().getLoginPhone())
                        .replace(PairDecoder.decodePair("", ""), AccountApi.currentToken())
                        .replace(PairDecoder.decodePair("", ""), (new ChannelInfo()).getChannel(MainApplication.getApp()))
                        .replace(PairDecoder.decodePair("", ""), ScreenUtil.getInstance().getDeviceId(getActivity()))
                        .replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                        .replace(PairDecoder.decodePair("", ""), GTConfig.instance().mCurName)
                        .replace(PairDecoder.decodePair("", ""), "" + BuildConfig_.getVersionCode())
                        .replace(PairDecoder.decodePair("", ""), "" + appVersion);
            }
        }
        return urlBuffer;


    }


    @Override
    public void initData() {
        // submitWalletPayment uses this helper, so it must be created before the wallet dialog can
        // submit.
        paymentHelper = new AccountApi(getActivity());

    }

    @Override
    public void initListener() {

    }
    @Override
    public void onRetry() {

        // Retries by submitting the merged ids for category 0 through SdkBridge.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));

    }


    @Override
    public void onClick(View v) {

    }

    public final void setTitleBarOffset(int dp) {
        // Converts dp to pixels with the display density; at density 2.0, -50 dp becomes -100 px
        // of upward translation.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
        progressBar.setTranslationY(px);

    }

    public SettingsPermissionHelper imageChooser;

    /**
     * Creates the permission helper once and shows its rationale dialog; the result arrives later
     * in onActivityResult or onRequestPermissionsResult.
     */
    public final boolean launchFileChooser(){
        if( imageChooser == null )
            imageChooser = new SettingsPermissionHelper(getActivity(),DepositWebFragment.this);
        imageChooser.showRationaleDialog();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any non-OK result answers the pending file callback with null, so the page's file input
        // is not left waiting.
        if ( resultCode != Activity.RESULT_OK ) {
            resetFileCallbacks();
            return ;
        }
        try {
            // Request 3 takes the intent's data when an intent exists; otherwise it falls back to
            // the helper's result path, then to its pendingPath, and returns without answering if
            // neither file exists.
            if (requestCode == 3) {

                Uri uri = null;
                if (intent != null)
                    uri = intent.getData();
                else {
                    String filePath = imageChooser.getResultPath(intent);

                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        uri = Uri.fromFile(new File(filePath));
                    } else if (!TextUtils.isEmpty(imageChooser.pendingPath) &&
                            new File(imageChooser.pendingPath).exists()) {
                        uri = Uri.fromFile(new File(imageChooser.pendingPath));
                    } else {
                        imageChooser.pendingPath = null; // Nothing to return.
                        return;
                    }
                }

                // Both callback fields receive the same URI; at most one was set by the chrome
                // client.
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(uri);

                if (filePathCallbacks != null) {
                    Uri[] uris = new Uri[]{uri};
                    filePathCallbacks.onReceiveValue(uris);
                }

            } else if (requestCode == 4) {

                Uri uri = null;

                // On Android Q and later, request 4 uses the URI prepared by the helper instead of
                // a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    uri = imageChooser.pendingUri;
                }else {

                    String filePath = imageChooser.getResultPath(intent);

                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        uri = Uri.fromFile(new File(filePath));
                    }

                    else if (!TextUtils.isEmpty(imageChooser.pendingPath) &&
                            new File(imageChooser.pendingPath).exists()) {
                        uri = Uri.fromFile(new File(imageChooser.pendingPath));
                    }
                        else{
                        imageChooser.pendingPath = null; // Nothing to return.
                        return;
                    }
                }

                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(uri);

                if (filePathCallbacks != null) {
                    Uri[] uris = new Uri[]{uri};
                    filePathCallbacks.onReceiveValue(uris);
                }
            }
        }catch (Exception ex ){

        }
    }

    /**
     * Answers with null and clears only one callback per call, the single-URI one first.
     */
    public final void resetFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every field here comes from the arguments; without a bundle, params, initialUrl and the
        // other fields stay unset.
        Bundle bundle = getArguments();
        if (bundle != null) {

            params = bundle.getParcelable(PairDecoder.decodePair("", ""));
            if (params != null) {

                channel = params.getString(PairDecoder.decodePair("", ""));
                titleText = params.getString(PairDecoder.decodePair("", ""));
                initialUrl = params.getString(PairDecoder.decodePair("", ""));
                useNewLayout = params.getBoolean(PairDecoder.decodePair("", ""));
                tradeType = params.getString(PairDecoder.decodePair("", ""));
                orderNo = params.getString(PairDecoder.decodePair("", ""));
                entrySource = params.getString(PairDecoder.decodePair("", ""));
            }
            depositData = bundle.getParcelable(PairDecoder.decodePair("", ""));
            // Updating the static field here changes the value for every instance built
            // afterwards.
            appVersion = AppConfig.getPortNumber();
            Logger.logInfo(logTag,PairDecoder.decodePair("", "") + initialUrl);
        }
    }

    @Override
    public void onDestroy() {

        // webView is normally already null here, because onDestroyView tears it down and clears
        // the field first.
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
            // The task, the Timer thread and queued handler messages are all dropped, so a pending
            // timeout cannot run after destruction.
            cancelTimeout();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
            super.onDestroy();
        } catch (Exception e){
            Logger.logException(PairDecoder.decodePair("", ""), e);
        }

    }

    @Override
    public void onDestroyView() {
        // Detaches the web view, stops loading, disables script, removes both clients and destroys
        // it, then closes any open retry dialog.
        super.onDestroyView();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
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
        if (retryDialog != null) {
            retryDialog.cancel();
            retryDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the helper only if a chooser was launched.
        if (imageChooser != null) {
            imageChooser.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    private void submitWalletPayment(String name) {
        // Sends the typed name with the order number from depositData; depositData and
        // paymentHelper must both be set.
        paymentHelper.submitWithdraw(SymbolManner.WalletType.NORMAL,depositData.getPaymentOrderNo(), name, 0,"", new ReportCallback() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        // Dismissing the dialog fires its listener, which finishes the activity.
                        walletDialog.dismiss() ;

                    } catch (Exception e) {
                        e.printStackTrace();
                        showLoading2(MainApplication.getAppString(R.string.deposit_feedback_failed));
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    // On failure the message shown is the fixed failure text followed by errMsg.
                    showLoading2(MainApplication.getAppString(R.string.deposit_feedback_failed) + errMsg);
                }
            });
    }

    /**
     * Callback pair for the page host: onPageError comes from showLoadError, and onPageReady from
     * onPageFinished when no error is showing.
     */
    public interface PageLoadListener {
        void onPageError();
        void onPageReady();
    }

}
