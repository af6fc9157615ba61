/*
 * Launch screen that runs startup work and then sends the user on to the next screen at most once.
 * When requestPermission is called, it subscribes to two sticky RxBus events, runs first-launch
 * setup, and starts config loading, fonts and other init on a ThreadPoolManager worker. That
 * worker either schedules forwardTask through onInitCompleted or starts the updateCofig retry
 * flow. The updateCofig callbacks and the RxBus handlers share hasFailConfig and hasUpdateConfig
 * to choose between retrying and forwarding. Every route ends in forwardToActivity, guarded by
 * isIntoActivity, which opens the help page, the cached advertisement page or the main tab, then
 * finishes this activity.
 */
package com.base.act;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.PermissionUtil;

import app.api.ApiClient;
import bus.RxBus;
import app.launch.cache.LaunchCacheManager;
import app.callback.ItemSelectListener;
import channel.ChannelConfig;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.ui.LoadingDialog;
import app.executor.ThreadPoolManager;
import app.log2.Logger;
import app.login2.LoginPresenter;
import app.MainApplication;
import app.product.ProductManager;
import app.util.DeviceUtils;
import app.trade.main.ValueHolder;

import hyh.ph.bn.R;

import injury.roof.teaspoon.different.RaiseCellActivity;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import lifecycle.LifecycleDispatcher;

import widget.LoadingView;

public class ComWelcomeActivity extends BaseActivity {

    /**
     * Minimum splash time in milliseconds; onInitCompleted subtracts the elapsed diff from it, so
     * a diff of 200 leaves a 300 ms wait.
     */
    public static final int DELAY = 500;
    /**
     * Set by requestConfig on the worker thread; requestAppStart declares its own local ApiClient
     * with the same name instead of using this field.
     */
    public ApiClient presenter;
    /**
     * Log tag for most Logger calls in this class.
     */
    public String TAG = PairDecoder.decodePair("", "");
    /**
     * Registered with LaunchCacheManager only when its cache is not ready; onDestroy unregisters
     * it.
     */
    public AdvertiseListener listener;
    /**
     * Defaults to 10 until onCreate replaces it with ChannelConfig.getPortNumber().
     */
    public int companyType = 10;
    /**
     * Pending delayed navigation posted on the application handler; kept in a field so onDestroy
     * can cancel it.
     */
    public Runnable forwardTask;

    @Override
    public int getLayoutView() {
        return R.layout.activity_welcome_bthq;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        // Taken before super.onCreate so the duration logged at the end of forwardToActivity
        // includes base-class setup.
        mStart = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        companyType = ChannelConfig.getPortNumber();
    }

    /**
     * Guard that lets forwardToActivity route only once, even though forward can be reached from
     * the timer, the config callbacks and the RxBus handlers.
     */
    public boolean isIntoActivity = false;
    /**
     * Set on the first failed config update; after that, another failure or the second RxBus event
     * forwards instead of waiting.
     */
    public boolean hasFailConfig = false;

    @Override
    public void onDestroy() {
        // Cancel the delayed forward so it cannot navigate after this activity is destroyed.
        if (forwardTask != null) {
            MainApplication.getApp().getHandler().removeCallbacks(forwardTask);
            forwardTask = null;
        }
        super.onDestroy();

        // Clear the listener held by the LaunchCacheManager singleton so it no longer references
        // this activity.
        if (listener != null) {
            LaunchCacheManager.getInstance().setListener(null);
            listener = null;
        }
    }

    /**
     * Set by either RxBus event when it arrives before any config failure, so the first failure in
     * updateCofig retries at once.
     */
    public boolean hasUpdateConfig = false;

    /**
     * Shared entry point for the timer, the config callbacks and the RxBus handlers.
     */
    public void forward() {
        forwardToActivity();
    }

    /**
     * 登录
     */
    private void guestLogin() {
        LoginPresenter presenter = new LoginPresenter(this);
        presenter.showLoginPage();
    }

    @Override
    public void requestPermission(PermissionUtil.PermissionCallback callback) {
        // Order matters: the subscriptions exist before initViewData can start updateCofig, whose
        // failure handling reads the flags those events set.
        LifecycleDispatcher.getInstance().notifyActivityDestroyed(this);

        registerRxBus();
        initLayoutView();
        initViewData();
    }

    // One-time setup on the first launch, remembered by a stored flag
    @Override
    public void initLayoutView() {
        // getBooleanValue defaults to false when nothing is stored, so on a fresh install
        // initialize runs and the flag is then stored as true.
        if (!GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            LifecycleDispatcher.getInstance().initialize();
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
        }
    }

    @Override
    public void initViewData() {
        // These three calls run on the calling thread; only the Runnable below runs on the pool.
        ValueHolder.loadValue(getApplication());
        MainApplication.getApp().initAppTerminal();

        ProductManager.getInstance().loadDefaultStrings();

        // Config request, routing decision, formula copy and font loading run on a pool thread,
        // off the UI thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                // Issued before the branch, so it runs whether or not a local config is used.
                requestConfig();

                // Local config, or a failed device/cache check, schedules the normal delayed
                // forward; otherwise updateCofig drives navigation through its callback while
                // guestLogin starts.
                if (MainApplication.getApp().isUseLocalConfig()){
                    onInitCompleted(0);
                }else {
                    Logger.logInfo(TAG, PairDecoder.decodePair("", "") + (DeviceUtils.isEnabled() && !AppConfig.getInstance().isCacheEnabled()));
                    if (DeviceUtils.isEnabled() && !AppConfig.getInstance().isCacheEnabled()) {
                        updateCofig();
                        guestLogin();
                    } else {
                        onInitCompleted(0);
                    }
                }

                MainApplication.getApp().copyFormular();
                initTypeface();

                // Resets the stored quote tab to the first position on each launch.
                GTConfig.instance().setQuoteFragmentPosition(0);
            }
        });
    }

    /**
     * Runs on the pool thread from initViewData; fonts go into GTConfig fields and progress
     * drawables into static fields of LoadingDialog and LoadingView.
     */
    private void initTypeface() {
        Typeface typeface;
        typeface = Typeface.createFromAsset(getAssets(), PairDecoder.decodePair("", ""));

        GTConfig.instance().typefaceBold = typeface;

        typeface = Typeface.createFromAsset(getAssets(), PairDecoder.decodePair("", ""));
        GTConfig.instance().typefaceMedium = typeface;

        LoadingDialog.indeterminateDrawable = getDrawable(R.drawable.theme_progress_rotate_blue_big);
        LoadingView.progressDrawable = getDrawable(R.drawable.theme_progress_rotate_blue);
    }

    /**
     * Called from forwardToActivity before the isIntoActivity check, so it runs on every forward
     * call, not only the first.
     */
    public void requestAppStart() {
        // Exceptions from either presenter are caught and ignored, so forwardToActivity always
        // goes on to route.
        try {
            ApiClient presenter = new ApiClient();
            // Device info is uploaded only while this stored flag is false.
            if (!GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""))) {
                presenter.uploadDeviceInfo(this);
            }

            LoginPresenter vwPresenter = new LoginPresenter(ComWelcomeActivity.this);
            vwPresenter.showAccountUi();
        } catch (Exception e) {

        }
    }

    @Override
    public void setActivityParam() {
        // Bitwise test for FLAG_ACTIVITY_BROUGHT_TO_FRONT: when the launch only brought an
        // existing task forward, this splash closes at once instead of starting over.
        if (((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
            finish();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    public long mStart = 0;
    public void forwardToActivity() {
        // initParam and requestAppStart run on each call; only the routing below is guarded.
        MainApplication.getApp().initParam();
        requestAppStart();

        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        if (!isIntoActivity) {
            isIntoActivity = true;
            // The help page takes priority when the stored flag is false and sharing is enabled.
            if (!GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", "")) && AppConfig.getInstance().isShareEnabled()) {
                ActivityManager.showHelpActivity(this, true, "", "");
            } else {
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                // When the ad page opens, showAdvertisePage has already finished this activity, so
                // returning skips the finish and timing log below.
                boolean result = showAdvertisePage();
                if (result) {
                    return;
                }
                // 直接跳转主Tab
                if (getIntent().getExtras() != null
                        && getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0) == 0x0F) {
                    // An extra equal to 0x0F (15) under the checked key goes straight to the main
                    // tab with all extras forwarded.
                    ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), getIntent().getExtras());
                } else {
                    // Otherwise the launch URI picks the tab: a matching page query parameter
                    // opens tab 20; anything else, including a missing URI or parameter, opens tab
                    // 0.
                    Intent cintent = getIntent();
                    String action = cintent.getAction();
                    Uri targetUrl;
                    targetUrl = cintent.getData();

                    if (targetUrl != null) {
                        Logger.logInfo(TAG, PairDecoder.decodePair("", "") + action + PairDecoder.decodePair("", "") + targetUrl.getPath());
                    }

                    if (targetUrl != null) {
                        String pagePath = targetUrl.getQueryParameter(PairDecoder.decodePair("", ""));
                        // isRealTime is read only for logging.
                        String isRealTime = targetUrl.getQueryParameter(PairDecoder.decodePair("", ""));
                        Logger.logInfo(TAG, PairDecoder.decodePair("", "") + pagePath + PairDecoder.decodePair("", "") + isRealTime);
                        if (pagePath != null && pagePath.equals(PairDecoder.decodePair("", ""))) {
                            ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 20);
                        } else {
                            ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 0);
                        }
                    } else {
                        ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 0);
                    }
                }
            }
            // Reached for the help and main-tab routes, removing the splash from the back stack.
            finish();
            // Logs the thread check and the total time since onCreate set mStart.
            Logger.logInfo(TAG, isMainThread() + PairDecoder.decodePair("", "") + (System.currentTimeMillis() - mStart));
        }
    }

    private boolean showAdvertisePage() {
        // 检测广告缓存页面
        boolean result = LaunchCacheManager.getInstance().isReady();
        // 有广告页面
        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + result);
        // Extras from the launching intent are copied when present so the ad page gets the launch
        // payload.
        if (result) {
            Intent intent = new Intent();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.setClass(this, RaiseCellActivity.class);
            startActivity(intent);
            finish();
            // Called right after finish so the fade animation replaces the default exit
            // transition.
            overridePendingTransition(R.anim.fade_enter, R.anim.fade_out);
            return true;
        } else {
            return false;
        }
    }

    private void requestConfig() {
        // Replaces the presenter field each time it runs.
        presenter = new ApiClient();
        presenter.queryBySource(this, PairDecoder.decodePair("", ""), null);
    }

    /**
     * Retry flow: selected 1 means success and forwards. The first failure sets hasFailConfig and
     * retries only if an RxBus event already set hasUpdateConfig; otherwise it waits for an event.
     * A failure after hasFailConfig is set forwards anyway.
     */
    private void updateCofig() {
        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        MainApplication.getApp().setConfigPresenter(this, false, true, new ItemSelectListener() {
            @Override
            public void onItemSelected(int selected, String string) {
                Logger.logInfo(TAG, PairDecoder.decodePair("", "") + selected);
                if (selected == 1) {
                    forward();

                    // Detach and drop the application-wide presenter after forwarding so its
                    // listener no longer points at this activity.
                    if (MainApplication.getApp().mcPresenter != null) {
                        MainApplication.getApp().mcPresenter.listener = null;
                        MainApplication.getApp().mcPresenter = null;
                    }
                } else {
                    if (!hasFailConfig) {
                        hasFailConfig = true;
                        if (hasUpdateConfig) {
                            updateCofig();
                        }
                    } else {
                        forward();
                        if (MainApplication.getApp().mcPresenter != null) {
                            MainApplication.getApp().mcPresenter.listener = null;
                            MainApplication.getApp().mcPresenter = null;
                        }
                    }

                }
            }

            @Override
            public void onIndexChanged(int index) {
                // Index 1 forwards; any index releases the shared presenter.
                if (index == 1) {
                    Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
                    forward();
                }

                if (MainApplication.getApp().mcPresenter != null) {
                    MainApplication.getApp().mcPresenter.listener = null;
                    MainApplication.getApp().mcPresenter = null;
                }
            }
        });

    }

    private void onInitCompleted(long diff) {
        // Example: diff 0 gives a 500 ms wait; diff 700 gives -200, which is clamped to 0.
        long delay = DELAY - diff;
        if (delay <= 0) {
            delay = 0;
        }

        // If the ad cache is not ready, a listener is registered and the normal delay stays; if it
        // is ready, the wait is dropped so the ad page opens at once.
        if (!LaunchCacheManager.getInstance().isReady()) {
            listener = new AdvertiseListener();
            LaunchCacheManager.getInstance().setListener(listener);
        } else {
            delay = 0;
        }

        final long startTime = System.currentTimeMillis();
        Logger.logInfo(TAG, PairDecoder.decodePair("", "") + startTime);

        forwardTask = new Runnable() {
            @Override
            public void run() {
                Logger.logInfo(TAG, PairDecoder.decodePair("", "") + (System.currentTimeMillis() - startTime));
                forward();
            }
        };

        Logger.logInfo(TAG, PairDecoder.decodePair("", "") + delay);
        // Posted on the application's handler rather than a view, which is why onDestroy removes
        // it explicitly.
        MainApplication.getApp().getHandler().postDelayed(forwardTask, delay);

    }


    @Override
    public void onResume() {
        super.onResume();

        // JPush lifecycle calls are made only when the cache flag is on; onPause checks the same
        // flag so the calls stay paired.
        if (AppConfig.getInstance().isCacheEnabled()) {
            JPushInterface.onResume(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent on this running instance is only logged; forwardToActivity reads getIntent,
        // which this method does not replace.
        String action = intent.getAction();
        Uri targetUrl = intent.getData();
        if (targetUrl != null) {
            Logger.logInfo(TAG, PairDecoder.decodePair("", "") + action + PairDecoder.decodePair("", "") + targetUrl.getScheme());
        }

        if (targetUrl != null) {
            String pagePath = targetUrl.getQueryParameter(PairDecoder.decodePair("", ""));
            String isRealTime = targetUrl.getQueryParameter(PairDecoder.decodePair("", ""));
            Logger.logInfo(TAG, PairDecoder.decodePair("", "") + pagePath + PairDecoder.decodePair("", "") + isRealTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (AppConfig.getInstance().isCacheEnabled()) {
            JPushInterface.onPause(this);
        }
    }

    @Override
    public void registerRxBus() {
        // First sticky event, handled on the main thread: when the remote-config path is active,
        // retry updateCofig if a failure already happened, else set hasUpdateConfig so the first
        // failure retries.
        bindSubscription(RxBus.getInstance().observeStickyEvent(
                PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
                            if (DeviceUtils.isEnabled() && !AppConfig.getInstance().isCacheEnabled()) {
                                if (hasFailConfig) {
                                    updateCofig();
                                } else {
                                    hasUpdateConfig = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Second sticky event: same condition, but after a failure it forwards and releases the
        // shared presenter instead of retrying.
        bindSubscription(RxBus.getInstance().observeStickyEvent(
                PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            Logger.logInfo(TAG, PairDecoder.decodePair("", "") + bundle.getInt(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "") + bundle.getInt(PairDecoder.decodePair("", "")));
                            if (DeviceUtils.isEnabled() && !AppConfig.getInstance().isCacheEnabled()) {
                                if (hasFailConfig) {
                                    forward();
                                    if (MainApplication.getApp().mcPresenter != null) {
                                        MainApplication.getApp().mcPresenter.listener = null;
                                        MainApplication.getApp().mcPresenter = null;
                                    }
                                } else {
                                    hasUpdateConfig = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Registered with LaunchCacheManager by onInitCompleted while the ad cache is not ready; its
     * body declares no members.
     */
    public class AdvertiseListener implements LaunchCacheManager.Listener {
    }
}
