/*
 * Hosts the main tabbed screen: a bottom tab bar, a left drawer and floating promotion views sit
 * around one fragment area that switchTab and the tab-bar listener fill. Startup runs through
 * requestPermission, which registers the RxBus subscriptions, binds the views and then handles the
 * launch intent in that order. Each show*Fragment method locks the drawer, styles the status bar,
 * sets mCurrentTag to its own tag, and reuses the fragment found under that tag or creates one
 * before calling showFragment. The GTConfig account flags drive which floating view appears, and a
 * Timer, TimerTask and Handler trio updates the countdown text. RxBus events from elsewhere in the
 * app refresh tabs, drawer and fragments on the main thread.
 */
package injury.transform.advocate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.libs.base.PermissionUtil;

import app.account2.AccountApi;
import app.account.AccountActionHandler;
import app.api.ApiClient;
import app.MainApplication;
import app.base.BaseFragment;
import sdk.bridge.SdkBridge;
import ui.news.BulletinListFragment;
import bus.RxBus;
import cache.ActivityCache;
import app.ui.DialogClickListener;
import app.community.CommunityIndexFragment;
import app.config.AppConfig;
import app.config.LoginManager;
import app.config.ReportCallback;
import dialog3.ConfirmDialog;
import app.strings.AppStrings;
import app.util.DeviceUtils;
import dialog2.ActionDialog;
import env.EnvUtils;
import flash.news.ui.FlashNewsFragment;
import click.ClickGuard;
import home2.HomeFragment;
import app.quote.image.AssetBitmapLoader;
import app.json.JsonUtils;
import lifecycle.LifecycleDispatcher;
import app.ratelimit.RateLimiter;
import theme.SelectListener;
import app.ui.LoadingDialog;
import app.log2.Logger;
import app.logger.AppLogger;
import app.login2.LoginPresenter;
import app.history2.MineFragment;
import account.NetworkUtils;
import app.main.news.MainNewsFragment;
import app.upgrade.UpgradeNotifier;
import app.order.list.OrderListFragment;
import app.params.ParamMap;
import storage.PreferenceStore;
import app.product.ProductManager;
import app.queue.MediaQueue;
import quote.ui.QuoteFragment;
import app.state.RecordStore;
import app.update2.UpgradeManager;
import screen.ScreenUtil;
import app.callback.ItemSelectListener;
import app.settings3.SettingsController;
import ui.listener.AccountSelectListener;
import app.activity.ActivityTaskUtils;
import util.StringUtils;
import app.trade.main.TradeMainFragment;
import upgrade.UpgradeChecker;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import visit.center.lifestyle.member.LatterPowder;
import visit.memory.offensive.DependingSpeaker;
import visit.shortly.sensitive.ally.GenderRepresentationService;

/**
 * Implements SelectListener through onSelected and onValue, and both release the notice presenter.
 * mCurrentTag, mFragmentManager, mCurrentFragment, isResumed and hasOrderDialog are inherited from
 * BaseActivity and shared by nearly every method here.
 */
public class DocumentMeterActivity extends BaseActivity implements SelectListener {
    /**
     * Passed as the tag argument to Logger.logInfo and AppLogger.logInfo calls throughout the
     * class.
     */
    public String       logTag               = w7.a_2.a("", "");

    /**
     * Each of these fields caches the fragment for one tab. A show* method fills it, either from
     * the fragment manager by tag or by creating a new one. removeFragments nulls it so that the
     * next show* call builds a fresh instance.
     */
    public BaseFragment discoverFragment;
    public BulletinListFragment dashboardFragment;
    public TradeMainFragment  orderFragment;
    public BaseFragment       tradeNewsFragment;
    public BaseFragment messageFragment;
    public BaseFragment browserFragment;
    public BaseFragment mainFragment;
    public BaseFragment chatFragment;

    /**
     * Typed concretely because showMarketFragment calls updateTitleForTab and showTab on it, and
     * onKeyDown gives its onBackPressed the first chance at the back key.
     */
    public MainNewsFragment marketFragment;
    /**
     * The envelope views are shown only to guest accounts by refreshFloatView. The float views are
     * shown to other accounts by refreshFloatTimer. Each pair has its own cancel icon.
     */
    public RelativeLayout envelopeLayout;
    public RelativeLayout floatLayout;
    public ImageView      envelopeCancel;
    public ImageView      floatCancel;
    public LatterPowder bottomTab;

    public View     statusBarView;

    /**
     * Set in the constructor to the value of HeMexican.mainNum right after it is incremented, so
     * it matches the number in this instance's ActivityCache key.
     */
    public int activityId;
    /**
     * Remembers the last modelId posted on the matching RxBus event. switchTab and the tab
     * listener put it back as icon position 0 when the user returns to that tab, and removing
     * chatFragment resets it to 0.
     */
    public int     tabIconPosition      = 0;

    /**
     * Drawer content view. Its autoRefresh flag is false while the drawer is open and true after
     * it closes, and the ParamMap sticky subscriber reads that flag.
     */
    public DependingSpeaker leftSliding;
    public DrawerLayout   drawerLayout;
    public  ImageView      envelopeIcon;
    public  ImageView      floatIcon;
    public  ImageView      registerIcon;
    public  TextView       registerTips;

    /**
     * Set true by onNewIntent for menu 214. The sticky-event subscriber that runs
     * checkStartupService calls openChart when it is set, and openChart clears it whether or not
     * the chart opens.
     */
    public boolean          needRefreshQuote  = false;

    /**
     * Assigned once in initLayoutView from EnvUtils.getPortNumber. The placeholder height is
     * computed separately in adjustStatusBarHeight.
     */
    public int statusBarHeight = 0;

    /**
     * Null until the drawer's request callback runs. After that it holds the first item of the
     * returned list, or an empty ParamMap when the list is empty or the request fails.
     * refreshFloatTimer reads the countdown string from it.
     */
    public ParamMap activityInfo;

    public UpgradeChecker versionChecker   = null;


    /**
     * Countdown pipeline: countdownTimer runs countdownTask once per second on the Timer's own
     * thread. The task only sends message 11 to countdownHandler, which updates taskTime on the
     * thread that owns the handler's looper.
     */
    public TextView       taskTime;
    public Timer        countdownTimer = new Timer();
    public CountdownHandler countdownHandler;
    public TimerTask     countdownTask;

    /**
     * Each dialog field is non-null only while its dialog is up. The show methods use that as a
     * guard against opening a second copy, and the dialog's click listener resets the field.
     */
    public ActionDialog mustLookDialog = null;
    public ActionDialog noticeDialog = null;

    /**
     * Created in initViewData only for launch menu tags 0, 15, 19 and 20. finish, onDestroy,
     * onSelected and onValue detach it and release it.
     */
    public LoginPresenter noticeManager;

    /**
     * Keeps fetchNotice to one request in flight. It goes back to false in the request's
     * onFailure, or when showNoticeDialog actually shows its dialog.
     */
    public boolean noticeRequesting = false;

    public ActionDialog exitDialog;

    public AccountApi accountPresenter;

    /**
     * Runs at construction, before onCreate. For example, if mainNum is 3, the instance cached
     * under the simple class name plus 3 is finished and its key removed. mainNum then becomes 4,
     * and this instance is cached under the name plus 4 with activityId 4.
     */
    public DocumentMeterActivity() {
        // Finish the previously registered instance and register this one under the next number
        DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(getClass().getSimpleName() + HeMexican.mainNum);
        if (activity != null) {
            activity.finish();
        }
        exitDialog = null;
        ActivityCache.remove(getClass().getSimpleName() + HeMexican.mainNum);
        HeMexican.mainNum++;
        activityId = HeMexican.mainNum;
        ActivityCache.put(getClass().getSimpleName() + HeMexican.mainNum, this);
        // Notifies the lifecycle dispatcher as soon as the object exists, ahead of any platform
        // lifecycle callback; onResume later reports the started state.
        LifecycleDispatcher.getInstance().notifyActivityCreated(this);
    }


    @Override
    public int getLayoutView() {
        return R.layout.activity_main;
    }

    /**
     * Intentionally empty. Each show*Fragment method configures the status bar through
     * ImmersionBar for its own tab instead.
     */
    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.logInfo(logTag, w7.a_2.a("", ""));
    }

    /**
     * Picks the starting tag from saved state first, then from the launch intent, else empty.
     * Saved state wins so that a recreated activity returns to the tab it was on. An empty tag is
     * later replaced inside switchTab by its fallback tag.
     */
    @Override
    public void initLayoutView() {
        if (savedInstanceState != null) {
            mCurrentTag = savedInstanceState.getString(w7.a_2.a("", ""));
            Logger.logInfo(logTag, w7.a_2.a("", "") + mCurrentTag);
        } else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                mCurrentTag = getIntent().getStringExtra(w7.a_2.a("", ""));
            } else {
                mCurrentTag = "";
            }
        }
        bottomTab = findViewById(R.id.bottom_tab);
        envelopeLayout = findViewById(R.id.rlEnvelope);

        envelopeIcon = findViewById(R.id.iv_envelope);
        // The envelope image is loaded from assets at runtime through AssetBitmapLoader rather
        // than set in the layout.
        envelopeIcon.setBackground(AssetBitmapLoader.loadDrawable(MainApplication.getApp(), MilkStraight.ic_home_float));
        envelopeCancel = findViewById(R.id.ivCancel);

        floatLayout = findViewById(R.id.activity_float_layout);
        floatCancel = findViewById(R.id.activity_float_cancel);

        taskTime = findViewById(R.id.task_time);
        floatIcon = findViewById(R.id.activity_float_view);
        registerIcon = findViewById(R.id.iv_btn_register);
        registerTips = findViewById(R.id.iv_btn_register_tips);

        // ClickGuard drops rapid repeat taps. Demo accounts go to AccountActionHandler action 1,
        // with an argument chosen by the auth and deposit flags. Other accounts go to the activity
        // index when authorised and deposited, to the deposit screen with amount 0.0 when
        // authorised without deposit, and to KYC otherwise.
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick())
                    return;
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    AccountActionHandler options = new AccountActionHandler(DocumentMeterActivity.this);
                    if (GTConfig.instance().isHasAuth && GTConfig.instance().mHasDeposit) {
                        options.startAction(1, w7.a_2.a("", ""));
                    } else if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                        options.startAction(1, w7.a_2.a("", ""));
                    } else {
                        options.startAction(1, w7.a_2.a("", ""));
                    }

                } else {
                    if (GTConfig.instance().isHasAuth && GTConfig.instance().mHasDeposit) {
                        ActivityManager.showActivityIndex(DocumentMeterActivity.this);
                    } else if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                        ActivityManager.showDeposit(mContext, 0.0);
                    } else {
                        ActivityManager.toKycActivity(mContext);
                    }
                }
            }
        });

        // Dismissal hides the float and sets the global USER_CLICK_ACTIVITY_SUSPENSION flag.
        // refreshFloatView checks that flag and stops calling refreshFloatTimer, so the float
        // stays hidden. The running countdown is cancelled as well.
        floatCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick())
                    return;
                floatLayout.setVisibility(View.GONE);
                GTConfig.USER_CLICK_ACTIVITY_SUSPENSION = true;
                cancelCountdown();
            }
        });

        statusBarView = findViewById(R.id.statu_view_height);

        GTConfig.instance().hasShowMain = true;

        // initDrawer must run before the first switchTab, because every show* method except
        // showBrowserFragment calls drawerLayout.setDrawerLockMode. initRecyclerClick needs
        // bottomTab, which is bound above.
        initDrawer();
        initRecyclerClick();

        // The login UI is shown only when AppConfig has tips disabled and the stored boolean read
        // here is still false. A stored boolean is then set true whatever the branch taken.
        AppConfig config = AppConfig.getInstance();
        if (!config.isShowTipEnabled()) {
            if (!GTConfig.instance().getBooleanValue(w7.a_2.a("", ""), false)) {
                LoginManager.getInstance().showLoginUi(this, w7.a_2.a("", ""));
            }
        }
        GTConfig.instance().setBooleanValue(w7.a_2.a("", ""), true);


        // Shows the first tab with an empty parameter. An empty mCurrentTag falls back inside
        // switchTab.
        if (getIntent().getIntExtra(w7.a_2.a("", ""), 0) == 19 && mCurrentTag.equals(w7.a_2.a("", ""))) {
            switchTab(mCurrentTag, "");
        } else {
            switchTab(mCurrentTag, "");
        }


        statusBarHeight = EnvUtils.getPortNumber();
        // Sizes the placeholder view under the status bar to the height ScreenUtil reports. This
        // is needed because the show* methods make the status bar transparent.
        adjustStatusBarHeight();
    }


    /**
     * The body is queued with bottomTab.post, so it runs on the main thread after initLayoutView
     * has returned and the views are attached. This lets switchTab and refreshCurrentFragment use
     * bound views.
     */
    @Override
    public void initViewData() {
        accountPresenter = new AccountApi(this);

        bottomTab.post(new Runnable() {
            @Override
            public void run() {
                if (getIntent() != null && getIntent().getExtras() != null) {
                    GTConfig.instance().hasNotify = false;
                    // Menu tag 16 opens settings. Tags 0, 15, 19 and 20 create and attach the
                    // login presenter, auto-login, and set hasNotify again. Tag 15 then handles a
                    // message, tag 20 re-switches the tab with a parameter, and all four finish
                    // with refreshCurrentFragment. Any other value only resets hasNotify to false.
                    int menuTag = getIntent().getIntExtra(w7.a_2.a("", ""), 0);
                    if (menuTag == 16) {
                        ActivityManager.showSettingActivity(DocumentMeterActivity.this, w7.a_2.a("", ""),
                                MainApplication.getAppString(R.string.main_menu_item_my),
                                MainApplication.getAppString(R.string.system_set_up));
                    } else if (menuTag == 0 || menuTag == 19 || menuTag == 15 || menuTag == 20) {
                        noticeManager = new LoginPresenter(DocumentMeterActivity.this);
                        noticeManager.attachView(DocumentMeterActivity.this);
                        // When the network is not ready, SdkBridge.updateAsync(0, false) is issued
                        // before autoLogin is attempted.
                        if (!NetworkUtils.isCurrentNetworkReady()) {
                            SdkBridge.getInstance().updateAsync(0, false);
                        }
                        noticeManager.autoLogin(DocumentMeterActivity.this);
                        GTConfig.instance().hasNotify = true;
                        if (menuTag == 15) {
                            // For menu 15, one extra value selects the storage path: the message
                            // count is saved as 0 and the storage check runs. Otherwise the extra
                            // is parsed as JSON into a ParamMap, its title is copied under another
                            // key with a fixed page title, and a web page opens. A JSONException
                            // opens nothing.
                            if (getIntent().getStringExtra(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                                GTConfig.instance().saveMyMessage(w7.a_2.a("", ""), 0);
                                SettingsController controller = new SettingsController();
                                controller.proceedWithStorageCheck(DocumentMeterActivity.this);
                            } else {
                                ParamMap bundle = new ParamMap();
                                String campaignData = getIntent().getStringExtra(w7.a_2.a("", ""));
                                try {
                                    JSONObject jsonObject = new JSONObject(campaignData);
                                    JsonUtils.fillParams(bundle, jsonObject);
                                    String title = bundle.getString(w7.a_2.a("", ""));
                                    bundle.putString(w7.a_2.a("", ""), title);
                                    bundle.putString(w7.a_2.a("", ""), MainApplication.getAppString(R.string.system_message_details));
                                    ActivityManager.showWebPageActivity(DocumentMeterActivity.this, bundle);
                                } catch (JSONException e) {
                                }
                            }
                        } else if (menuTag == 20) {
                            switchTab(mCurrentTag, w7.a_2.a("", ""));
                        }
                        refreshCurrentFragment();
                    }
                }

                // Runs for every launch intent, including one with no extras. It posts a true
                // event, checks the version, logs, and when DeviceUtils reports disabled asks the
                // application to set its config presenter.
                RxBus.getInstance().post(w7.a_2.a("", ""), true);

                runCheckVersion(DocumentMeterActivity.this);


                AppLogger.logInfo(logTag, w7.a_2.a("", ""));

                if (!DeviceUtils.isEnabled()) {
                    MainApplication.getApp().setConfigPresenter(mContext, true, null);
                }

            }
        });

    }

    /**
     * Routes a tag to its show* method by string equality; the show* method then overwrites
     * mCurrentTag with its own tag. A null or empty tag becomes the fallback. An unknown tag shows
     * no fragment, but it still updates mCurrentTag and the tab bar and refreshes the float.
     */
    public void switchTab(String tag, String param) {
        if (tag == null || tag.equals("")) {
            tag = w7.a_2.a("", "");
        }
        mCurrentTag = tag;
        // Fetched lazily here because switchTab can run from initLayoutView or onNewIntent before
        // any other code has set the manager.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        bottomTab.setCurrentTag(mCurrentTag);
        if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showMessageFragment(param);
        } else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showOrderFragment(param);
        } else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showChatFragment(param);
        } else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            // For the market tag the parameter is parsed as an integer tab index. For example, "2"
            // calls showMarketFragment(2, 0, 0) and an empty string calls showMarketFragment(0, 0,
            // 0). A non-numeric value throws NumberFormatException from Integer.valueOf.
            if (param.length() > 0) {
                showMarketFragment(Integer.valueOf(param), 0, 0);
            } else {
                showMarketFragment(0, 0, 0);
            }
        } else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showMainFragment();
        } else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showDashboardFragment();
        } else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showNewsFragment();
        }else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showDiscoverFragment();
        } else if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            showBrowserFragment(tag, param);
        }
        // Icon position 0 on the tab bar shows tabIconPosition only on one tag and reverts to 0 on
        // all others. This keeps the icon state local to that tab.
        if (!mCurrentTag.equals(w7.a_2.a("", ""))) {
            if (bottomTab != null) {
                bottomTab.setPositionIcon(0, 0);
            }
        } else {
            if (bottomTab != null) {
                bottomTab.setPositionIcon(0, tabIconPosition);
            }
        }
        refreshFloatView();
    }

    /**
     * Binds the drawer and its content. It wires a close button, a listener that toggles
     * autoRefresh and refreshes data on open, and the activity-info request callback that feeds
     * the float countdown.
     */
    public final void initDrawer() {
        drawerLayout = findViewById(R.id.main_tab_container);
        leftSliding = findViewById(R.id.left_menu2);
        // An empty click listener makes the drawer content clickable, so taps on it are consumed
        // instead of passing through to the views behind.
        leftSliding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        leftSliding.setBtnClick(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (drawerLayout != null && leftSliding != null) {
                    drawerLayout.closeDrawer(leftSliding);
                }
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            // On open, KYC status and assets are refreshed, and autoRefresh is set false so the
            // ParamMap sticky subscriber refreshes assets while the drawer is visible. On close it
            // is set true again.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (leftSliding != null) {
                    leftSliding.setKYCStatus();
                    leftSliding.setAutoRefresh(false);
                    leftSliding.refreshAssetView();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (leftSliding != null) {
                    leftSliding.setAutoRefresh(true);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // A success response that is not a MediaQueue is ignored. An empty list or a failure
        // stores an empty ParamMap rather than null, so refreshFloatTimer's non-null check passes
        // after the first reply either way.
        leftSliding.setReqCallBack(new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof MediaQueue) {
                    MediaQueue list = (MediaQueue) response;
                    if (list.size() > 0) {
                        activityInfo = list.getItem(0);
                    } else {
                        activityInfo = new ParamMap();
                    }
                    refreshFloatTimer();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                activityInfo = new ParamMap();
                refreshFloatTimer();
            }
        });

    }

    public static void runRefreshFloat(DocumentMeterActivity documentMeterActivity) {
        documentMeterActivity.refreshFloatView();
    }

    /**
     * Returns at once when AppConfig's cache flag is off. On one tag both floats are hidden.
     * Guests who have not dismissed the envelope see it in place of the float. Everyone else gets
     * the float through refreshFloatTimer, unless they dismissed it.
     */
    public final void refreshFloatView() {
        if (!AppConfig.getInstance().isCacheEnabled()) {
            return;
        }
        if (mCurrentTag.equals(w7.a_2.a("", ""))) {
            floatLayout.setVisibility(View.GONE);
            envelopeLayout.setVisibility(View.GONE);
            return;
        }
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST && !GTConfig.USER_CLICK_SUSPENSION) {
            envelopeLayout.setVisibility(View.VISIBLE);
            // The countdown is stopped and the float hidden, so a guest never has both floating
            // views or a ticking timer behind the envelope.
            cancelCountdown();
            floatLayout.setVisibility(View.GONE);
            envelopeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.showRegister(DocumentMeterActivity.this.mContext, "");
                }
            });
            envelopeCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The envelope is hidden before refreshFloatTimer runs, because that method
                    // returns early while the envelope is VISIBLE. For a guest it then returns at
                    // its account check. Setting USER_CLICK_SUSPENSION keeps later
                    // refreshFloatView calls from showing the envelope again.
                    envelopeLayout.setVisibility(View.GONE);
                    refreshFloatTimer();
                    GTConfig.USER_CLICK_SUSPENSION = true;
                }
            });
        } else {
            envelopeLayout.setVisibility(View.GONE);
            if (!GTConfig.USER_CLICK_ACTIVITY_SUSPENSION) {
                refreshFloatTimer();
            }
        }
    }


    /**
     * The callback is ignored; this override performs the startup sequence. RxBus subscriptions
     * are registered before the views are bound, so every subscriber body either null-checks the
     * views it touches or catches the exception.
     */
    @Override
    public void requestPermission(PermissionUtil.PermissionCallback callback) {
        registerRxBus();
        initLayoutView();
        initViewData();
    }


    /**
     * Forwards the quote server's loading state to the quote and trade fragments, each only if it
     * has been created.
     */
    @Override
    public void quoteServerNotice(Boolean status) {
        Logger.error(w7.a_2.a("", "") + status);
        if (messageFragment != null) {
            messageFragment.onLoadingChanged(status);
        }
        if(orderFragment != null){
            orderFragment.onLoadingChanged(status);
        }
    }

    /**
     * The base class handles the status first. Only the quote fragment then receives the network
     * state.
     */
    @Override
    public void tradeServerNotice(Boolean status) {
        super.tradeServerNotice(status);
        Logger.error(w7.a_2.a("", "") + status);
        if (messageFragment != null) {
            messageFragment.onNetworkChanged(status);
        }
    }


    /**
     * Cancels the current task but keeps the Timer. A cancelled TimerTask cannot be scheduled
     * again, so refreshFloatTimer creates a new task each time.
     */
    public void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
    }

    public void refreshMainPage() {
        if (mainFragment != null && mainFragment instanceof MineFragment) {
            ((MineFragment) mainFragment).refreshAccountView();
        }
    }


    /**
     * Template for the tab methods. The fragment is looked up by tag before creating one, so a
     * fragment restored by the manager after recreation is reused instead of duplicated.
     * hasOrderDialog is cleared here, and the status bar gets an explicit colour as well as dark
     * font.
     */
    public void showMainFragment() {
        hasOrderDialog = false;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImmersionBar.with(mContext)
                .statusBarColor(R.color.color_a)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();

        mCurrentTag = w7.a_2.a("", "");
        mainFragment = (BaseFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (mainFragment == null) {
            mainFragment = MineFragment.newInstance(this);
        }
        showFragment(mainFragment);
    }

    /**
     * A new fragment receives the three ints in the Bundle from getArguments, which newInstance is
     * expected to have created. For an existing fragment, modelId 1 retitles only a non-zero
     * index, and modelId 2 calls showTab(itemId, 2) only at index 0. Any other modelId retitles;
     * switchTab passes 0, so an existing fragment gets updateTitleForTab(fragIndex).
     */
    public void showMarketFragment(int fragIndex, int modelId, int itemId) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();

        mCurrentTag = w7.a_2.a("", "");
        marketFragment = (MainNewsFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (marketFragment == null) {
            marketFragment = MainNewsFragment.newInstance();
            Bundle arg = marketFragment.getArguments();
            arg.putInt(w7.a_2.a("", ""), fragIndex);
            arg.putInt(w7.a_2.a("", ""), modelId);
            arg.putInt(w7.a_2.a("", ""), itemId);
        } else {
            if (modelId == 1) {
                if (fragIndex != 0) {
                    marketFragment.updateTitleForTab(fragIndex);
                }
            } else if (modelId == 2) {
                if (fragIndex == 0) {
                    marketFragment.showTab(itemId, 2);
                }
            } else {
                marketFragment.updateTitleForTab(fragIndex);
            }
        }

        showFragment(marketFragment);
    }

    /**
     * A new quote fragment gets the parameter in its arguments, even when empty. An existing one
     * switches its inner tab only for a non-empty parameter, so an empty string keeps its current
     * inner tab.
     */
    public void showMessageFragment(String para) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hasOrderDialog = false;
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        mCurrentTag = w7.a_2.a("", "");
        messageFragment = (QuoteFragment) mFragmentManager.findFragmentByTag(mCurrentTag);

        if (messageFragment == null) {
            messageFragment = QuoteFragment.newInstance();
            Bundle arg = new Bundle();
            arg.putString(w7.a_2.a("", ""), para);
            messageFragment.setArguments(arg);
        } else {
            if (!para.equals("")) {
                ((QuoteFragment) messageFragment).switchTab(para);
            }
        }

        showFragment(messageFragment);
    }

    public void showDashboardFragment() {
        hasOrderDialog = false;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        mCurrentTag = w7.a_2.a("", "");
        dashboardFragment = (BulletinListFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (dashboardFragment == null) {
            dashboardFragment = new BulletinListFragment();
        }
        // retry runs after showFragment on every visit, so the bulletin list reloads each time the
        // tab is shown, not just on creation.
        showFragment(dashboardFragment);
        dashboardFragment.retry();
    }

    public void showNewsFragment() {
        hasOrderDialog = false;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        mCurrentTag = w7.a_2.a("", "");
        // A fragment found under the tag is reused only if it is a FlashNewsFragment. Anything
        // else under that tag is replaced by a new instance created with the flash-news title and
        // true.
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (fragment instanceof FlashNewsFragment) {
            tradeNewsFragment = fragment;
        } else {
            tradeNewsFragment = null;
        }
        if (tradeNewsFragment == null) {
            tradeNewsFragment = FlashNewsFragment.newInstance(MainApplication.getAppString(R.string.home_trade_news_flash), true);
        }
        showFragment(tradeNewsFragment);

    }

    /**
     * Among the tab methods only this one sets hasOrderDialog true. Arguments are attached only
     * when the parameter is non-null and non-empty, and an existing fragment selects that tab
     * under the same condition.
     */
    public void showOrderFragment(String para) {
        hasOrderDialog = true;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImmersionBar.with(mContext)
                .statusBarColor(R.color.color_a)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        mCurrentTag = w7.a_2.a("", "");
        orderFragment = (TradeMainFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (orderFragment == null) {
            orderFragment = TradeMainFragment.newInstance();
            if (para != null && !para.equals("")) {
                Bundle args = new Bundle();
                args.putString(w7.a_2.a("", ""), para);
                orderFragment.setArguments(args);
            }
        } else {
            if (para != null && !para.equals(""))
                orderFragment.selectTab(para);
        }

        showFragment(orderFragment);
    }

    /**
     * Looks up one of two product ids, the second in the test environment. A missing product or a
     * zero value in the checked field shows a toast. Otherwise the chart opens with that field's
     * value. needRefreshQuote is cleared in both cases, so a pending request is used once.
     */
    public void openChart() {
        int itemId = 3552566;
        if (EnvUtils.isTestEnv()) {
            itemId = 3289657;
        }
        ParamMap itemObject = ProductManager.getInstance().getItemById(itemId);
        if (itemObject == null || itemObject.getInt(w7.a_2.a("", "")) == 0) {
            ((BaseActivity) mContext).showToastPopWindow(MainApplication.getAppString(R.string.bulletin_quote_tips));
        } else {
            ActivityManager.showChartActivity(mContext, itemId, itemObject.getInt(w7.a_2.a("", "")), 0, null);
        }
        needRefreshQuote = false;
    }

    /**
     * Refreshes the tab bar and the red-dot state of the mine and home fragments when they exist.
     * It then shows the popup notice only when GTConfig holds a non-empty pop title.
     */
    public void refreshCurrentFragment() {
        Logger.logInfo(logTag, w7.a_2.a("", ""));
        bottomTab.refresh();
        if (mainFragment != null && mainFragment instanceof MineFragment) {
            ((MineFragment) mainFragment).refreshMenus();
            ((MineFragment) mainFragment).refreshRedCount();
        }

        if (chatFragment != null && chatFragment instanceof HomeFragment) {
            ((HomeFragment) chatFragment).updateRedDots();
        }
        if (!GTConfig.instance().popTitle.equals("")) {
            showPopupNotice();
        }
    }

    /**
     * The pop fields are copied into locals before being cleared, so the click listener still has
     * the url and message id afterwards. The dialog appears only when none is showing and the
     * current tag is one of two. Otherwise the fields stay set for a later call. The same logEvent
     * call is made with code 1 on show and on a positive click.
     */
    public void showPopupNotice() {
        Logger.logInfo(logTag, w7.a_2.a("", "") + mCurrentTag);
        String title = GTConfig.instance().popTitle;
        String content = GTConfig.instance().popContent;
        String url = w7.a_2.a("", "") + GTConfig.instance().popUrl;
        String msgId = GTConfig.instance().popMsgId;
        ApiClient opsPresenter = new ApiClient();
        if (mustLookDialog == null && (mCurrentTag.equals(w7.a_2.a("", "")) || mCurrentTag.equals(w7.a_2.a("", "")))) {
            mustLookDialog = ActionDialog.create(this,
                    title,
                    content,
                    MainApplication.getAppString(R.string.must_look),
                    MainApplication.getAppString(R.string.btn_close), new DialogClickListener() {
                        @Override
                        public void onClick(int id) {
                            mustLookDialog.dismiss();
                            if (mustLookDialog != null) {
                                mustLookDialog = null;
                            }
                            if (id == R.id.action_btn_pos) {
                                ParamMap bundle = new ParamMap();
                                bundle.putString(w7.a_2.a("", ""), url);
                                bundle.putString(w7.a_2.a("", ""), MainApplication.getAppString(R.string.system_message_details));
                                bundle.putString(w7.a_2.a("", ""), w7.a_2.a("", ""));
                                ActivityManager.showWebPageActivity(DocumentMeterActivity.this, bundle);
                                opsPresenter.logEvent(mContext, msgId, w7.a_2.a("", ""), 1);
                            }
                        }
                    });
            GTConfig.instance().popMsgId = "";
            GTConfig.instance().popTitle = "";
            GTConfig.instance().popContent = "";
            GTConfig.instance().popUrl = "";
            mustLookDialog.show();
            opsPresenter.logEvent(mContext, msgId, w7.a_2.a("", ""), 1);
        }
    }

    /**
     * Passes three gates in order. First it returns when RateLimiter.allowWithin reports true for
     * a seven-day window keyed on the login phone. Next the current item's value must parse above
     * 10.0F; for example "10" returns and "10.5" continues. Last, no request may be in flight. The
     * success callback shows the first list item, and any exception there, such as a failed cast,
     * is swallowed.
     */
    public final void fetchNotice() {

        if (RateLimiter.allowWithin(TimeUnit.DAYS, 7L, GTConfig.instance().mCurLoginPhone + w7.a_2.a("", ""))) {
            return;
        }
        String val = ProductManager.getInstance().currentItem.getString(w7.a_2.a("", ""));
        float amount = StringUtils.parseFloatSafe(val);
        if (amount <= 10.0F) {
            return;
        }
        if (noticeRequesting) {
            return;
        }
        try {
            noticeRequesting = true;
            ApiClient opsPresenter = new ApiClient();
            ReportCallback callback = new ReportCallback() {
                @Override
                public void onSuccess(Object res) {

                    try {
                        MediaQueue list = (MediaQueue) res;
                        if (list != null && list.getItem(0) != null) {
                            ParamMap item = list.getItem(0);
                            showNoticeDialog(item);
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure(String code, String msg) {
                    noticeRequesting = false;
                }
            };
            opsPresenter.queryByCode(this, AppStrings.platformCodeF5, callback);
        } catch (Exception e) {

        }
    }

    /**
     * The content has two regex patterns removed and is then decoded twice with Html.fromHtml. The
     * first pass turns entities into markup and the second strips that markup. For example,
     * "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then "Hi".
     */
    public void showNoticeDialog(ParamMap item) {
        Logger.logInfo(logTag, w7.a_2.a("", "") + mCurrentTag);
        String title = item.getString(w7.a_2.a("", ""));
        String context = item.getString(w7.a_2.a("", ""));
        context = context.replaceAll(w7.a_2.a("", ""), "");
        context = context.replaceAll(w7.a_2.a("", ""), "");
        context = Html.fromHtml(Html.fromHtml(context).toString()).toString();
        Logger.error(w7.a_2.a("", "") + context);
        w7.a_2.a("", "");
        String url = GTConfig.instance().popUrl;
        // Shown only when no notice dialog is up and the tag is one of two. Showing records the
        // RateLimiter event that fetchNotice checks on its next call and clears noticeRequesting.
        // A positive click opens a web page whose address ends with AppStrings.platformCodeF5.
        if (noticeDialog == null && (mCurrentTag.equals(w7.a_2.a("", "")) || mCurrentTag.equals(w7.a_2.a("", "")))) {
            noticeDialog = ActionDialog.create(this,
                    title,
                    context,
                    MainApplication.getAppString(R.string.must_look),
                    MainApplication.getAppString(R.string.btn_close), new DialogClickListener() {
                        @Override
                        public void onClick(int id) {
                            noticeDialog.dismiss();
                            if (noticeDialog != null) {
                                noticeDialog = null;
                            }
                            if (id == R.id.action_btn_pos) {
                                ParamMap bundle = new ParamMap();
                                String articleUrl = w7.a_2.a("", "") + AppStrings.platformCodeF5;
                                bundle.putString(w7.a_2.a("", ""), w7.a_2.a("", ""));

                                bundle.putString(w7.a_2.a("", ""), MainApplication.getAppString(R.string.system_message_details));
                                bundle.putString(w7.a_2.a("", ""), w7.a_2.a("", ""));
                                bundle.putString(w7.a_2.a("", ""), "");
                                bundle.putString(w7.a_2.a("", ""), articleUrl);
                                bundle.putString(w7.a_2.a("", ""), w7.a_2.a("", ""));
                                ActivityManager.showWebPageActivity(DocumentMeterActivity.this, bundle);
                            }
                        }
                    });
            noticeDialog.show();
            RateLimiter.recordEvent(GTConfig.instance().mCurLoginPhone + w7.a_2.a("", ""));
            noticeRequesting = false;
        }
    }

    /**
     * Unlike the other tab methods, this one selects tab-bar position 3 directly and leaves the
     * drawer lock and hasOrderDialog unchanged. An existing fragment switches its inner tab only
     * when the given tag differs from one specific value.
     */
    public void showBrowserFragment(String tag, String param) {

        bottomTab.setSelectPositon(3);
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        mCurrentTag = w7.a_2.a("", "");
        browserFragment = (BaseFragment) mFragmentManager.findFragmentByTag(mCurrentTag);

        if (browserFragment == null) {
            browserFragment = CommunityIndexFragment.newInstance(tag, param);
        } else {
            if (!tag.equals(w7.a_2.a("", ""))) {
                ((CommunityIndexFragment) browserFragment).switchTab(param);
            }
        }

        showFragment(browserFragment);
    }

    /**
     * The discover tab is filled by an OrderListFragment created with true.
     */
    public void showDiscoverFragment() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        mCurrentTag = w7.a_2.a("", "");
        discoverFragment = (BaseFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (discoverFragment == null) {
            discoverFragment = OrderListFragment.newInstance(true);
        }
        showFragment(discoverFragment);
    }

    /**
     * The fragment is shown only when AppConfig's switch level is 1. At any other level
     * mCurrentTag still changes, but the fragment area keeps its previous content. Each visit also
     * submits the merged product ids for category 0 to SdkBridge.
     */
    public void showChatFragment(String param) {
        hasOrderDialog = false;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        mCurrentTag = w7.a_2.a("", "");
        if (AppConfig.getInstance().getSwitchLevel() == 1) {
            chatFragment = (HomeFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
            if (chatFragment == null) {
                chatFragment = HomeFragment.newInstance(param);
            }
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
            showFragment(chatFragment);
        }

    }


    /**
     * Stores the current tag under the key that initLayoutView reads back from savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (outState != null) {
            outState.putString(w7.a_2.a("", ""), mCurrentTag);
            Logger.debug(w7.a_2.a("", "") + mCurrentTag);
        }
    }

    public static void runFetchNotice(DocumentMeterActivity self) {
        self.fetchNotice();
    }

    public void openDrawer() {
        if (leftSliding != null) {
            drawerLayout.openDrawer(leftSliding);
        }
    }

    /**
     * Lazily created and reused. The isShowing check keeps repeated back presses from calling show
     * on a dialog that is already up.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = ActionDialog.showExitDialog(this);
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Replaces only the height of the view's existing layout params, so the layout's other
     * parameters stay as declared.
     */
    public final void adjustStatusBarHeight() {
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtil.getInstance().getStatusBarHeight(statusBarView);
        statusBarView.setLayoutParams(layoutParams);
    }

    /**
     * Also runs when a newer instance's constructor finishes this one. The presenter is detached
     * before release so that it no longer calls back into this activity.
     */
    @Override
    public void finish() {
        super.finish();
        if (noticeManager != null) {
            noticeManager.attachView(null);
            noticeManager.release2();
        }
    }


    /**
     * Acts only if the intent carries the tag extra. In that case the tab switches first and then
     * the menu code picks one action: 208 marks auth and opens the chart, 209 opens the activity
     * index, 210 opens the deposit screen with 0.0, and 212 opens user-info editing with 1 and 10.
     * Code 214 only sets needRefreshQuote for a later openChart.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int menu = intent.getIntExtra(w7.a_2.a("", ""), 0);
        Logger.logInfo(logTag, w7.a_2.a("", "") + menu);
        if (intent.hasExtra(w7.a_2.a("", ""))) {
            String tag = intent.getStringExtra(w7.a_2.a("", ""));
            mCurrentTag = tag;
            switchTab(tag, "");
            switch (menu) {
                case 208:
                    BaseFragment fragment = mainFragment;
                    if (fragment != null) {
                        if (fragment instanceof MineFragment) {
                        }
                    }
                    GTConfig.instance().isHasAuth = true;
                    openChart();
                    break;
                case 209:

                    ActivityManager.showActivityIndex(mContext);
                    break;
                case 210:

                    ActivityManager.showDeposit(mContext, 0.0);
                    break;
                case 212:

                    ActivityManager.gotoUserInfoEditActivity(mContext, 1, 10);
                    break;
                case 214:

                    needRefreshQuote = true;
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * On each resume it shows the login-expired dialog when the user was kicked out. It retries
     * the current fragment and refreshes the float, with exceptions from the float swallowed so
     * the rest still runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        GTConfig.instance().hasShowMain = true;
        if(GTConfig.instance().mHasKickOut){
            ConfirmDialog.showLoginExpired(this, HeMexican.instance().mContent);
        }
        if(mCurrentFragment!=null){
            if(isResumed){
                mCurrentFragment.onRetry();
            }
        }
        try {
            refreshFloatView();
        } catch (Exception e) {

        }
        LifecycleDispatcher.getInstance().notifyActivityStarted(this);
        // With tips disabled, once the first stored flag is true and the second still false,
        // permission request code 1 is issued once. The second flag is then set true so the
        // request is not repeated; both callbacks are empty.
        if (!AppConfig.getInstance().isShowTipEnabled()) {
            if (GTConfig.instance().getBooleanValue(w7.a_2.a("", ""), false)) {
                if (!GTConfig.instance().getBooleanValue(w7.a_2.a("", ""), false)) {
                    mAccessStoragePermission = new PermissionUtil();
                    mAccessStoragePermission.requestPermission(this, w7.a_2.a("", ""), 1, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                    GTConfig.instance().setBooleanValue(w7.a_2.a("", ""), true);
                }

            }
        }
    }

    /**
     * The back key is always consumed. On one tag the market fragment may handle it first, and
     * otherwise the exit dialog appears, so back never finishes the activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (w7.a_2.a("", "").equals(mCurrentTag)) {
                if (marketFragment != null && marketFragment.onBackPressed()) {
                    return true;
                }
            }
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Branches are checked in order, so the resultCode-only checks for 205 and 207 are reached
     * only when no earlier requestCode branch matched. For example, request 100 with result 205
     * only retries the dashboard.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppLogger.logInfo(logTag, w7.a_2.a("", "") + requestCode + w7.a_2.a("", "") + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Request 101 resets the record store and restarts the engine whatever the result code
            // is.
            RecordStore.getInstance().clearNors();
            RecordStore.getInstance().reset();
            RecordStore.getInstance().initBands();
            SdkBridge.getInstance().startEngine();
        } else if (requestCode == 107 && resultCode == 106) {
            BaseFragment fragment = mainFragment;
            if (fragment != null) {
                if (fragment instanceof MineFragment) {
                    ((MineFragment) fragment).switchAccount();
                }
            }
        } else if (requestCode == 201 && resultCode == 200) {
            // Request 201 with result 200 shows the order tab and schedules the upgrade reminder
            // when the network is up. It then selects tab-bar position 2, because
            // showOrderFragment does not move the bar itself.
            showOrderFragment("");
            if (NetworkUtils.checkNetworkOrShowTip()) {
                UpgradeManager.getInstance().scheduleReminder();
            }
            bottomTab.setSelectPositon(2);

        } else if (requestCode == 100) {
            if (dashboardFragment != null) {
                dashboardFragment.retry();
            }
        } else if (resultCode == 205) {

            if (chatFragment != null) {
                ((HomeFragment) chatFragment).stopQuickEntry();
            }

        } else if (resultCode == 207) {

            bottomTab.setSelectPositon(1);

        } else if (requestCode == 317 || requestCode == 313 || requestCode == 310 || requestCode == 312) {
            if (browserFragment != null) {
                browserFragment.onActivityResult(requestCode, resultCode, data);
            }

        }

    }


    /**
     * The countdown stops while the activity is not visible. onResume calls refreshFloatView,
     * which can schedule a new task.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelCountdown();
    }

    /**
     * The loading dialog is dismissed because LoadingDialog.getCurrent is shared and might still
     * refer to this activity. Timers are released so no tick reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        MainApplication.getApp().shotDownBackground(this);
        super.onDestroy();
        if (LoadingDialog.getCurrent() != null) {
            LoadingDialog.getCurrent().dismiss();
        }
        if (noticeManager != null) {
            noticeManager.release2();
            noticeManager.attachView(null);
            noticeManager.release2();
        }
        if (versionChecker != null) {
            versionChecker = null;
        }
        releaseTimers();
        if (leftSliding != null) {
            leftSliding.refreshTaskList();
        }
    }

    /**
     * Cancelling the Timer ends its background thread. Nulling it makes refreshFloatTimer's null
     * check skip scheduling from then on. Removing the handler's messages drops any queued message
     * 11 already sent by the task.
     */
    public void releaseTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }


    /**
     * Clears a stored boolean and releases the notice presenter. onValue below performs the same
     * release after logging the account type.
     */
    @Override
    public void onSelected(int id, String json) {

        GTConfig.instance().setBooleanValue(w7.a_2.a("", ""), false);

        if (noticeManager != null) {
            noticeManager.release2();
            noticeManager.attachView(null);
            noticeManager.release2();
        }

    }


    @Override
    public void onValue(Object value) {

        Logger.logInfo(logTag, w7.a_2.a("", "") + GTConfig.instance().getAccountType());

        if (noticeManager != null) {
            noticeManager.release2();
            noticeManager.attachView(null);
            noticeManager.release2();
        }

    }

    public static void runCheckVersion(DocumentMeterActivity activity) {
        activity.checkVersion();
    }

    /**
     * Each subscription observes on the main thread because every consumer touches views or
     * fragments. Every body is wrapped in try/catch so that an exception is only printed. In
     * RxJava, an exception thrown from a consumer would end the subscription.
     */
    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Red-dot updates go to the quote and trade fragments through updateFragmentsRedDot.
        bindSubscription(RxBus.getInstance().observeEvent(w7.a_2.a("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean refresh) {
                        try {
                            updateFragmentsRedDot(refresh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance().observeEvent(w7.a_2.a("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean str) {
                        try {

                            refreshCurrentFragment();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


        bindSubscription(RxBus.getInstance().observeEvent(w7.a_2.a("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean status) {
                        try {
                            bottomTab.setCommunityFlag(status);
                            bottomTab.refresh();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // Retries the current fragment only while resumed and checks the startup service. It also
        // opens the chart if onNewIntent left needRefreshQuote set.
        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        try {
                            if (mCurrentFragment != null) {

                                if (isResumed) {
                                    mCurrentFragment.onRetry();
                                }
                            }
                            checkStartupService();

                            if (needRefreshQuote) {
                                openChart();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        try {
                            if (mCurrentFragment != null) {

                                if (isResumed) {
                                    mCurrentFragment.onRetry();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        try {
                            if (mCurrentFragment != null) {
                                if (isResumed) {
                                    mCurrentFragment.onRetry();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Refreshes assets only while leftSliding.autoRefresh is false, which the drawer listener
        // sets while the drawer is open.
        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(ParamMap dateWrapper) {
                        try {
                            if (leftSliding != null && !leftSliding.autoRefresh) {
                                leftSliding.refreshAssetView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance().observeEvent(w7.a_2.a("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) {
                        try {

                            Logger.logInfo(logTag, w7.a_2.a("", "") + GTConfig.instance().getAccountType());

                            if (refresh) {
                                if (leftSliding != null)
                                    leftSliding.getLimitedTimeTask();
                                if (bottomTab != null) {
                                    bottomTab.refresh();
                                }
                                if (dashboardFragment != null) {
                                    dashboardFragment.retry();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        bindSubscription(RxBus.getInstance().observeEvent(w7.a_2.a("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) {
                        try {
                            if (refresh) {
                                if (bottomTab != null) {
                                    bottomTab.refresh();
                                }
                                if (leftSliding != null) {
                                    leftSliding.refreshView();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


        // The cast to MineFragment assumes the main tab holds that type. Any ClassCastException
        // lands in the catch and is printed.
        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) {
                        try {
                            if (refresh) {
                                if (mainFragment != null) {
                                    ((MineFragment) mainFragment).switchAccount();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer status) {
                        try {
                            if (mainFragment != null) {
                                ((MineFragment) mainFragment).refreshKycStatus();
                            }
                            if (leftSliding != null) {
                                leftSliding.setKYCStatus();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) {
                        try {
                            if (mainFragment != null) {
                                ((MineFragment) mainFragment).setDemoFlag(refresh);
                            }

                            if (chatFragment != null) {
                                ((HomeFragment) chatFragment).stopQuickEntry();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


        // tabIconPosition is updated only when bottomTab exists, so the stored value and the icon
        // on the bar change together.
        bindSubscription(RxBus.getInstance().observeEvent(w7.a_2.a("", ""), Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer modelId) {
                        try {
                            if (bottomTab != null) {
                                bottomTab.setPositionIcon(0, modelId);
                                tabIconPosition = modelId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Resets the home app bar and tells a visible MineFragment it is hidden. For non-guest
        // accounts it also clears the session and enqueues a listener whose two callbacks only
        // log.
        bindSubscription(RxBus.getInstance().observeEvent(w7.a_2.a("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (chatFragment != null && (chatFragment instanceof HomeFragment)) {
                                ((HomeFragment) chatFragment).resetAppBarOffset();
                            }

                            if (mCurrentFragment != null && (mCurrentFragment instanceof MineFragment)) {
                                mCurrentFragment.onHiddenChanged(true);
                            }
                            if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                                AccountApi.clearSession();
                                AccountApi opsPresenter = new AccountApi(mContext);
                                opsPresenter.enqueueListener(new ItemSelectListener() {
                                    @Override
                                    public void onItemSelected(int num, String msg) {
                                        Logger.logInfo(logTag, w7.a_2.a("", ""));
                                    }

                                    @Override
                                    public void onIndexChanged(int position) {
                                        Logger.logInfo(logTag, w7.a_2.a("", ""));
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Status 2 triggers fetchNotice and shows the register tip. Any other status hides the
        // tip. Every status is forwarded to the tab bar, the drawer and the home and mine
        // fragments when they exist.
        bindSubscription(RxBus.getInstance().observeStickyEvent(w7.a_2.a("", ""), Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer status) {
                        try {
                            if (status == 2) {
                                runFetchNotice(DocumentMeterActivity.this);
                            }
                            if (bottomTab != null) {
                                bottomTab.refresh();
                            }
                            if (leftSliding != null) {
                                leftSliding.setAccountStatus(status);
                            }
                            if (chatFragment instanceof HomeFragment) {
                                ((HomeFragment) chatFragment).onAccountStatusChanged(status);
                            }

                            if (mainFragment instanceof MineFragment) {
                                ((MineFragment) mainFragment).updateAccountStatus(status);
                            }
                            if (status == 2) {
                                registerTips.setVisibility(View.VISIBLE);
                            } else {
                                registerTips.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));


    }

    /**
     * Forwards the flag to the quote and trade fragments, each only if it has been created.
     */
    public void updateFragmentsRedDot(Boolean refresh) {
        if (messageFragment != null) {
            messageFragment.onStateChanged(refresh);
        }
        if (orderFragment != null) {
            orderFragment.onStateChanged(refresh);
        }
    }

    // Removes every tab fragment except the one for the given tag
    public void removeFragments(String tag) {
        // Each removed fragment's field is nulled so the next show* call builds a new one, and the
        // quote and trade fragments are released first. Removing the chat fragment also resets
        // tabIconPosition. commitAllowingStateLoss avoids the exception a plain commit throws
        // after state is saved.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        if (chatFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            mFragmentTransaction.remove(chatFragment);
            chatFragment = null;
            tabIconPosition = 0;
        }
        if (messageFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            messageFragment.release();
            mFragmentTransaction.remove(messageFragment);
            messageFragment = null;
        }
        if (marketFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            mFragmentTransaction.remove(marketFragment);
            marketFragment = null;
        }
        if (orderFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            orderFragment.release();
            mFragmentTransaction.remove(orderFragment);
            orderFragment = null;
        }
        if (discoverFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            mFragmentTransaction.remove(discoverFragment);
            discoverFragment = null;
        }
        if (tradeNewsFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            mFragmentTransaction.remove(tradeNewsFragment);
            tradeNewsFragment = null;
        }
        if (browserFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            mFragmentTransaction.remove(browserFragment);
            browserFragment = null;
        }
        if (mainFragment != null && !tag.equals(w7.a_2.a("", ""))) {
            mFragmentTransaction.remove(mainFragment);
            mainFragment = null;
        }
        mFragmentTransaction.commitAllowingStateLoss();
        if (leftSliding != null) {
            leftSliding.getLimitedTimeTask();
        }
    }


    /**
     * Does nothing unless the stored preference is true. If the service already exists, a true
     * event is posted. Otherwise the service is started with the application context.
     */
    public void checkStartupService() {
        if (PreferenceStore.getInstance().getBoolean(w7.a_2.a("", ""), false)) {
            if (GenderRepresentationService.serviceCreated) {
                RxBus.getInstance().post(w7.a_2.a("", ""), Boolean.TRUE);

            } else {
                GenderRepresentationService.start(MainApplication.getApp());
            }
        }
    }

    /**
     * Holds the activity and view through weak references, so messages waiting in the queue do not
     * keep them alive. timeString is fixed at construction. refreshFloatTimer builds a handler
     * only when none exists, so a newer activityInfo does not reach it until releaseTimers clears
     * it.
     */
    public static class CountdownHandler extends Handler {
        public WeakReference<Activity> activityRef;
        public WeakReference<TextView> viewRef;
        public String timeString;

        public CountdownHandler(Activity activity, TextView view, String newsTitle) {
            activityRef = new WeakReference<Activity>(activity);
            viewRef = new WeakReference<TextView>(view);
            timeString = newsTitle;
        }

        @Override
        public void handleMessage(Message msg) {
            TextView view = viewRef.get();
            // Updates the text only for message 11 with a non-empty time string containing a
            // marker. timeString never changes, so any difference in the text from one tick to the
            // next comes from ActivityTaskUtils.formatRemainingTime.
            if (view != null && msg.what == 11 && !TextUtils.isEmpty(timeString) && timeString.contains(w7.a_2.a("", ""))) {
                view.setText(w7.a_2.a("", "") + ActivityTaskUtils.formatRemainingTime(timeString).replace(w7.a_2.a("", ""), w7.a_2.a("", "")).replace(w7.a_2.a("", ""), ""));
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs only while one specific tag is current. It registers a callback in which an optional or
     * mandatory upgrade sets hasNewVersion and shows the matching dialog, and any other status
     * clears hasNewVersion.
     */
    public final void checkVersion() {
        if (!mCurrentTag.equals(w7.a_2.a("", "")))
            return;
        versionChecker = new UpgradeChecker();
        UpgradeNotifier notifier = new UpgradeNotifier();
        versionChecker.setCallback(new UpgradeChecker.UpgradeCallback() {
            @Override
            public void onResult(UpgradeChecker.UpgradeStatus status, String newVersion, String downloadUrl) {
                if (status == UpgradeChecker.UpgradeStatus.OPTIONAL) {
                    GTConfig.instance().hasNewVersion = true;
                    notifier.showOptionalUpgradeDialog(newVersion, downloadUrl);
                } else if (status == UpgradeChecker.UpgradeStatus.MANDATORY) {
                    GTConfig.instance().hasNewVersion = true;
                    notifier.showUpgradeDialog(newVersion, downloadUrl);
                } else {
                    GTConfig.instance().hasNewVersion = false;
                }
            }
        });
    }


    /**
     * Returns with the countdown cancelled while the envelope is visible, and returns untouched
     * for guests. Otherwise it fills the float and makes it visible. With a time task it shows the
     * remaining time at once and schedules a new one-second tick; without one the icon and text
     * follow the auth and deposit flags.
     */
    public void refreshFloatTimer() {
        if (envelopeLayout.getVisibility() == View.VISIBLE) {
            cancelCountdown();
            return;
        }
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            return;
        }
        // activityInfo stays null until the drawer's request replies, so until then only the auth
        // and deposit branch below can run.
        if (activityInfo != null && GTConfig.instance().hasTimeTask) {
            if (countdownHandler == null) {
                countdownHandler = new CountdownHandler(this, taskTime, activityInfo.getString(w7.a_2.a("", "")));
            }
            ScreenUtil.getInstance().init(MainApplication.getApp());
            floatIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_activity_float2));
            taskTime.setText("");
            taskTime.setVisibility(View.VISIBLE);
            String msg = w7.a_2.a("", "");
            String timeStr = ActivityTaskUtils.formatRemainingTime(activityInfo.getString(w7.a_2.a("", "")));
            if (taskTime != null) {
                String temp = msg + timeStr.replace(w7.a_2.a("", ""), w7.a_2.a("", "")).replace(w7.a_2.a("", ""), "");
                taskTime.setText(temp);
            }

            if (countdownTask != null) {
                countdownTask.cancel();
            }
            // The first tick fires after 1000 ms, so the line of text set just above covers that
            // first second. Each tick only sends message 11, because the TimerTask runs off the
            // main thread and must not touch views.
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    countdownHandler.sendEmptyMessage(11);
                }
            };
            // countdownTimer is null after releaseTimers, and then no task is scheduled.
            if (countdownTimer != null) {
                countdownTimer.schedule(countdownTask, 1000L, 1000L);
            }
        } else {
            // Authorised and deposited accounts get a button label. Authorised accounts without
            // deposit, and unauthorised ones, get different icons with the text hidden. Any
            // running countdown is cancelled in all three cases.
            if (GTConfig.instance().isHasAuth && GTConfig.instance().mHasDeposit) {
                floatIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_activity_float3));
                taskTime.setText(MainApplication.getAppString(R.string.count_view_btn));
                taskTime.setVisibility(View.VISIBLE);
            } else if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                floatIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_activity_float));
                taskTime.setText("");
                taskTime.setVisibility(View.GONE);
            } else {
                floatIcon.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), MilkStraight.ic_home_float));
                taskTime.setText("");
                taskTime.setVisibility(View.GONE);
            }
            if (countdownTask != null) {
                countdownTask.cancel();
            }
        }

        floatLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSendQuote() {

    }

    @Override
    public void setActivityParam() {

    }


    /**
     * Handles bottom-tab taps. A tap on the current tab switches nothing; on one tag, with the
     * chat fragment present and tabIconPosition 1, it refreshes the home fragment. Otherwise the
     * icon state is adjusted, the matching tab is selected and shown, and the float is refreshed
     * at the end.
     */
    public final void initRecyclerClick() {
        bottomTab.setRecyclerClickListener(new AccountSelectListener() {
            @Override
            public void onAccountSelected(int position, ParamMap itemInfo) {


                if (mCurrentTag.equals(itemInfo.getString(w7.a_2.a("", "")))) {

                    if (mCurrentTag.equals(w7.a_2.a("", ""))) {
                        if (chatFragment != null) {
                            if (tabIconPosition == 1) {
                                if (chatFragment instanceof HomeFragment) {
                                    ((HomeFragment) chatFragment).refreshAll();
                                }
                            }
                        }
                    }

                    return;
                }
                // Leaving that one tag resets icon position 0, and going to it restores
                // tabIconPosition, the same rule switchTab applies.
                if (mCurrentTag.equals(w7.a_2.a("", ""))) {
                    if (bottomTab != null) {
                        bottomTab.setPositionIcon(0, 0);
                    }
                } else {
                    if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                        if (bottomTab != null) {
                            bottomTab.setPositionIcon(0, tabIconPosition);
                        }
                    }
                }
                NetworkUtils.checkNetworkOrShowTip();
                // Each branch selects the tapped position before showing the fragment. Two entries
                // both open the browser fragment with different arguments and clear hasChatRed. An
                // unmatched entry shows nothing but still reaches the float refresh.
                if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showMessageFragment("");
                    if (NetworkUtils.checkNetworkOrShowTip()) {
                        UpgradeManager.getInstance().scheduleReminder();
                    }
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showOrderFragment("");
                    if (NetworkUtils.checkNetworkOrShowTip()) {
                        UpgradeManager.getInstance().scheduleReminder();
                    }
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    if (NetworkUtils.checkNetworkOrShowTip()) {
                        UpgradeManager.getInstance().scheduleReminder();
                    }
                    showChatFragment("");
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showBrowserFragment(w7.a_2.a("", ""), w7.a_2.a("", ""));
                    GTConfig.instance().hasChatRed = false;
                    bottomTab.refresh();
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showDashboardFragment();
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showMainFragment();
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showNewsFragment();
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showDiscoverFragment();
                } else if (itemInfo.getString(w7.a_2.a("", "")).equals(w7.a_2.a("", ""))) {
                    bottomTab.setSelectPositon(position);
                    showBrowserFragment(w7.a_2.a("", ""), w7.a_2.a("", ""));
                    GTConfig.instance().hasChatRed = false;
                    bottomTab.refresh();
                }
                runRefreshFloat(DocumentMeterActivity.this);

            }
        });

    }

}
