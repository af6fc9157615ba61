/*
 * Hosts the chart screen for one product: a tabbed pager of chart, analysis, detail, info and
 * community fragments, portrait and landscape price bars, a product drawer, a position and trade
 * panel, and one-time guide tips. setActivityParam reads the intent, resolves currentQuote through
 * ProductManager and finishes when no quote is found; initLayoutView binds views, builds the
 * drawer and the pager, and wires title-bar clicks. Quote data arrives through RxBus
 * subscriptions, drawer picks and new intents, lands in currentQuote, and is pushed out by
 * refreshTickData and per-fragment update calls. productId, categoryId, portrait, nightMode and
 * the fragment fields are shared by almost every method, and the fragment fields stay null until
 * obtainFragment creates them.
 */
package blue.capture.toy.eight;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import blue.capture.victim.social.MeetLot;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;

import app.account2.AccountApi;
import app.chart.ui.ChartAnalysisFragment;
import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import cache.ActivityCache;
import ui.chart.ChartFragment;
import account.ui.ChartConfig;
import chart5.ChartIndexFragment;
import charttype.ChartType;
import app.ui.DialogClickListener;
import app.chart.community.CommunityChartFragment;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import dialog.DialogUtil;
import app.trade.ui.DirectionSwitchView;
import app.quote.image.AssetBitmapLoader;
import app.log2.Logger;
import app.home.menu.HomeMenuHelper;
import account.NetworkUtils;
import app.ui.pager.TabPagerAdapter;
import app.params.ParamMap;
import period.PeriodMenu;
import placeholder.PlaceholderFragment;
import quote.position.PositionChartDialog;
import app.product.ProductManager;
import productinfo.ProductInfoFragment;
import app.queue.MediaQueue;
import app.state.RecordStore;
import screen.ScreenUtil;
import sdk.bridge.SdkBridge;
import ui.listener.AccountSelectListener;
import app.settings.AppSettings;
import app.activity.ActivityTaskUtils;
import theme.ThemeColorManager;
import app.tips.TipsDialog;
import tracking.EventTracker;
import app.ui.chartktype.ChartTypePopup;
import app.update2.UpgradeManager;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.on.grave.GraduateHospital;
import injury.roof.exceed.AllProductView;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;
import injury.transform.remove.sanction.LabSurround;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import pale.chocolate.average.extremely.IncredibleObserver;

import visit.baby.toy.ImplementTarget;
import visit.user.listen.EngineeringSake;

// 图表页
public class AthleticRedActivity extends BaseActivity {

    /**
     * Adapter built in initPager over symbolList; its page factory resolves each page through
     * obtainFragment, so pages and fragmentCache stay in step.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Tab descriptors from HomeMenuHelper.getChartTabs, indexed by pager position; each item's
     * string field is the key used in fragmentCache and obtainFragment.
     */
    public MediaQueue symbolList;
    public HomeMenuHelper symbolRepo;
    /**
     * Cache from tab key to fragment, recreated in initPager; obtainFragment returns a cached
     * entry before building a new one, so each key maps to one fragment per pager build.
     */
    public ConcurrentHashMap<String, BaseFragment> fragmentCache;
    /**
     * Key of the most recently resolved tab; the page factory and onPageSelected both overwrite
     * it, so it reflects the last page touched, not necessarily the visible one.
     */
    public String currentSymbol;
    /**
     * Set only when obtainFragment builds the chart tab; every caller null-checks it because other
     * tabs can be shown first. refreshTradePanel compares it with currentFragment to decide
     * whether positions show.
     */
    public ChartIndexFragment chartFragment;
    public ProductInfoFragment indicatorFragment;
    public CommunityChartFragment volumeFragment;
    public ChartAnalysisFragment timeFragment;
    public ChartFragment detailFragment;
    /**
     * Created near the end of initLayoutView; the title-bar watchlist branch uses it to report an
     * add or upload a removal.
     */
    public AccountApi watchlistManager;
    public DrawerLayout drawerLayout;
    public AllProductView leftMenu;
    public TipsDialog tipPopup;
    /**
     * Single slot shared by the three tip methods; each deferred listener unregisters itself by
     * reading this field, so the field must still reference that listener when its layout pass
     * fires.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Product key for ProductManager lookups and the SdkBridge subscription; RxBus handlers ignore
     * events whose id differs from it. Defaults to 0 when the intent has no extra.
     */
    public int productId;
    public PeriodMenu chartMenu;
    public ChartTypePopup typePopup;
    public DirectionSwitchView optionsPopup;
    /**
     * Parcelable read from the launch intent and put back into the intent built by
     * relaunchInOrientation.
     */
    public MediaQueue extraParcel;
    public EngineeringSake priceTitleBar;
    public EngineeringSake priceTitleBarLand;
    public IncredibleObserver chartButton;// 横竖屏切换按钮
    public ImageView chartButtonLand;// 横屏时，切换横竖屏的按钮
    public ImplementTarget priceLayout;
    public View positionView;// 持仓信息
    public PositionChartDialog tradeButtonsPanel;// 交易面板
    public GraduateHospital tabLayout;//选项卡控件
    public MeetLot viewPager;
    /**
     * Tag passed to Logger.logInfo in setActivityParam.
     */
    public String logTag = PairDecoder.decodePair("", "");
    /**
     * Source page code from the intent; when it is 18 the left title button opens the main tab
     * screen instead of finishing.
     */
    public int fromPage = 0;
    /**
     * Defaults to 14, matching the fallback used when the intent lacks a category extra.
     */
    public int categoryId = 14;
    /**
     * Quote map for the current product; setActivityParam, onQuoteSelected and onNewQuote finish
     * the activity when the lookup returns null.
     */
    public ParamMap currentQuote = null;
    /**
     * Watchlist state read from the quote: 0 means not in the watchlist and any other value means
     * it is; the title-bar handler flips it between 0 and 1.
     */
    public int selfStatus = 0;
    /**
     * Chosen in setActivityParam from AppSettings.isDefaultMode and rewritten by setScreenOrien;
     * drives which price bar, period button and panels are visible.
     */
    public boolean portrait = true;
    /**
     * Lets onResume skip the quote reload on the first call, since setActivityParam has just
     * resolved the quote.
     */
    public boolean firstResume = true;
    /**
     * Ensures a login result (request 203) sends the quote subscription only once.
     */
    public boolean firstTimeQuote = true;
    public boolean nightMode = true;//true是夜间,false是日间
    /**
     * Order sub-type from the intent (default 1), handed to showOrderDialog together with
     * pendingTag.
     */
    public int subType = 1;
    public String pendingTag = "";
    /**
     * When set from the intent, initLayoutView locks priceLayout and opens the order dialog 100 ms
     * later, then unlocks; switching product clears it so the dialog is not reopened.
     */
    public boolean pendingRefresh = false;
    /**
     * Fragment of the selected page; refreshTradePanel shows positions only while it is the chart
     * fragment, and onQuoteUpdated and onQuoteChanged do nothing until it is set.
     */
    public BaseFragment currentFragment = null;
    /**
     * Selected tab index, seeded from the intent and passed back to showChartActivity when the
     * theme is switched so the relaunch opens on the same tab.
     */
    public int currentPage = 0;
    /**
     * Suffix appended to an RxBus event name in registerRxBus, so that subscription listens on a
     * name specific to this value.
     */
    public String eventKey = PairDecoder.decodePair("", "");
    /**
     * Price bar type from the quote; when the quote gives 0 it falls back to categoryId, for
     * example 0 with category 14 gives 14.
     */
    public int priceBarType = 0;

    /**
     * Sends currentQuote to the price bar of the active orientation; priceLayout is updated only
     * in portrait and also receives fromPage. currentQuote is passed as is, even if null.
     */
    public final void refreshTickData() {
        if (priceTitleBar != null && portrait) {
            priceTitleBar.setTickData(currentQuote);
        }
        if (priceTitleBarLand != null && !portrait) {
            priceTitleBarLand.setTickData(currentQuote);
        }
        if (priceLayout != null && portrait) {
            priceLayout.setTickData(currentQuote, fromPage);
        }
    }

    // 状态栏沉浸
    public void applyImmersiveFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // When the first attempt reports failure, setStatusBarFont is tried as a second route.
            if (!ScreenUtil.getInstance().trySetStatusBarFont(getWindow(), false)) {
                ScreenUtil.getInstance().setStatusBarFont(getWindow(), false);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!ScreenUtil.getInstance().trySetStatusBarFont(getWindow(), false)) {
                ScreenUtil.getInstance().setStatusBarFont(getWindow(), false);
            }
        }
    }

    /**
     * Forwards the flag to the chart fragment when it exists; onActivityResult resets it to false
     * through the same call.
     */
    public void setChartScrolling(boolean isScrolling) {
        if (chartFragment != null) {
            chartFragment.setCurrentFlag(isScrolling);
        }
    }

    /**
     * Builds the title from ProductManager's display name and, only when the title bar is a
     * LabSurround, also gives it productId and categoryId.
     */
    public final void refreshTitleBar() {
        String quoteName = "";
        // Any exception from the name lookup or the title bar is swallowed, leaving the previous
        // title in place.
        try {
            quoteName = ProductManager.getInstance().getDisplayName(currentQuote);
            if (mTitleBar instanceof LabSurround) {
                LabSurround titleBar = (LabSurround) mTitleBar;
                titleBar.setTitle(quoteName);
                titleBar.productId = productId;
                titleBar.categoryId = categoryId;
            }
        } catch (Exception e) {
        }
    }

    // 显示引导提示，之后依次显示图表菜单与交易提示
    public void showGuideTips() {
        // First tip in the chain: shown once, only when its stored flag is still false and the
        // account has authorization; otherwise the chain moves straight to showChartTips.
        if (!GTConfig
                .instance()
                .getBooleanValue(PairDecoder.decodePair("", ""), false) && GTConfig
                .instance().isHasAuth) {
            // Waiting for a global layout pass means priceTipsLayout has been positioned before
            // the popup anchors to it.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Guards against stacking a second tip when another one is already held in
                    // tipPopup.
                    if (tipPopup == null) {
                        tipPopup = new TipsDialog(AthleticRedActivity.this);
                        tipPopup.showWithOffset(priceLayout.priceTipsLayout,
                                MainApplication.getAppString(R.string.tips_title_after_kyc),
                                TipsDialog.bottomRight,
                                ScreenUtil.getInstance().dpToPx(20f, AthleticRedActivity.this));
                        tipPopup.setListener(new DialogClickListener() {
                            @Override
                            public void onClick(int id) {
                                tipPopup.dismiss();
                                tipPopup = null;
                            }
                        });
                        tipPopup.show();
                        // Flag saved after showing so later visits skip this tip.
                        GTConfig.instance().setBooleanValue(PairDecoder.decodePair(
                                "",
                                ""), true);
                    }
                    // Removing the listener makes it fire for one layout pass only.
                    priceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(
                            layoutListener);
                }
            };
            priceLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            showChartTips();
        }
    }

    // 显示图表菜单的提示
    public void showChartTips() {
        // Already shown or guest account: the chain goes on to the trade tip.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            showTradeTips();
            return;
        }
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            showTradeTips();
            return;
        }
        // Anchors on the title bar's right button, so the listener waits for the title bar's
        // layout rather than the price layout's.
        layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (tipPopup == null) {
                            tipPopup = new TipsDialog(AthleticRedActivity.this);
                            tipPopup.showWithOffset(((LabSurround) mTitleBar).rightButton,
                                    MainApplication.getAppString(R.string.tips_title_chart_menu),
                                    TipsDialog.topRight,
                                    ScreenUtil.getInstance().dpToPx(6f, AthleticRedActivity.this));
                            // This click does not dismiss; the popup stays in tipPopup, so
                            // showTradeTips takes its reuse path and re-anchors it with the trade
                            // text.
                            tipPopup.setListener(new DialogClickListener() {
                                @Override
                                public void onClick(int id) {
                                    showTradeTips();
                                }
                            });
                            tipPopup.show();
                            GTConfig
                                    .instance()
                                    .setBooleanValue(PairDecoder.decodePair("", ""), true);
                        }
                        mTitleBar.getViewTreeObserver().removeOnGlobalLayoutListener(
                                layoutListener);
                    }
                };
        mTitleBar.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Builds the chart-type popup on first use and refreshes its selection on later calls; each
     * call shows it if hidden and hides it if shown.
     */
    public final void toggleTypePopup() {
        if (typePopup == null) {
            typePopup =
                    new ChartTypePopup(
                            AthleticRedActivity.this,
                            new AccountSelectListener() {
                                @Override
                                public void onAccountSelected(int position, ParamMap item) {
                                    // The picked position becomes the saved chart type, then the
                                    // kline fragment drops its chart data so it no longer holds
                                    // data for the old type.
                                    AppSettings.getInstance().setType(
                                            ChartType.fromPosition(position));
                                    AppSettings.getInstance().saveType();
                                    if (chartFragment != null
                                            && chartFragment.klineFragment != null) {
                                        chartFragment.klineFragment.releaseChartData();
                                    }
                                }
                            });
        } else {
            typePopup.refreshSelection();
        }
        if (!typePopup.isShowing()) {
            typePopup.show();
        } else {
            typePopup.dismiss();
        }
    }

    /**
     * Main and sub chart proportion chooser: position 0 sets a stored flag and weights 8 to 2,
     * position 1 clears it and weights 6 to 4.
     */
    public final void toggleOptionsPopup() {
        if (optionsPopup == null) {
            optionsPopup =
                    new DirectionSwitchView(
                            AthleticRedActivity.this,
                            new AccountSelectListener() {
                                @Override
                                public void onAccountSelected(int position, ParamMap item) {
                                    // The flag is checked before changing, so picking the option
                                    // already in effect only dismisses. Example: flag false, pick
                                    // 0, flag becomes true and setChartWeights(true, 8f, 2f); pick
                                    // 0 again and nothing changes.
                                    if (position == 0
                                            && !GTConfig
                                            .instance()
                                            .getBooleanValue(PairDecoder.decodePair("", ""
                                            ), false)) {
                                        GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                                        if (chartFragment != null && chartFragment.klineFragment != null) {
                                            chartFragment.klineFragment.setChartWeights(true, 8f, 2f);
                                        }
                                    } else if (position == 1
                                            && GTConfig
                                            .instance()
                                            .getBooleanValue(PairDecoder.decodePair("", ""
                                            ), false)) {
                                        GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                                        if (chartFragment != null
                                                && chartFragment.klineFragment != null) {
                                            chartFragment.klineFragment.setChartWeights(true,
                                                    6f, 4f);
                                        }
                                    }
                                    if (optionsPopup != null) {
                                        optionsPopup.dismiss();
                                    }
                                }
                            });
        }
        if (!optionsPopup.isShowing()) {
            optionsPopup.show();
        } else {
            optionsPopup.dismiss();
        }
    }

    /**
     * Settings menu anchored to the title bar's right button, created once; the listener matches
     * the picked item's label against string resources to choose an action.
     */
    public final void toggleChartMenu() {
        if (chartMenu == null) {
            chartMenu =
                    new PeriodMenu(
                            AthleticRedActivity.this,
                            mTitleBar.rightButton,
                            R.drawable.common_border_white_bg2,
                            "",
                            ChartConfig.getInstance().getSettingItems(),
                            new AccountSelectListener() {
                                @Override
                                public void onAccountSelected(int position, ParamMap item) {
                                    // Matching is by localized label, so each name from
                                    // ChartConfig.getSettingName must equal one of these resources
                                    // for its branch to run; an unmatched label does nothing.
                                    if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_set_property))) {
                                        // 属性
                                        ActivityManager
                                                .showPropertyActivity(
                                                        AthleticRedActivity.this,
                                                        productId,
                                                        categoryId,
                                                        ProductManager.getInstance().getDisplayName(currentQuote),
                                                        currentQuote
                                                                .getString(PairDecoder.decodePair(
                                                                        "", "")));
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_set_caluar))) {
                                        // 计算器
                                        ActivityManager
                                                .gotoCalculatorActivity(AthleticRedActivity.this, currentQuote);
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_switch_type))) {
                                        // 切换类型
                                        toggleTypePopup();
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_set_new_price))) {
                                        // 最新价设置
                                        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true)) {
                                            // Stored default is true, so the first tap on a fresh
                                            // install turns the option off and hides the main MA
                                            // lines; each later tap flips it and updates the kline
                                            // fragment if one exists.
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                                            if (chartFragment != null && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainMaVisible(false);
                                            }
                                        } else {
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                                            if (chartFragment != null && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainMaVisible(true);
                                            }
                                        }
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_set_high_price))) {
                                        // 最高最低价设置
                                        if (GTConfig
                                                .instance()
                                                .getBooleanValue(PairDecoder.decodePair("", ""
                                                ), true)) {
                                            // Same flip pattern with a true default, driving the
                                            // main volume visibility.
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                                            if (chartFragment != null
                                                    && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainVolumeVisible(false);
                                            }
                                        } else {
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                                            if (chartFragment != null
                                                    && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainVolumeVisible(true);
                                            }
                                        }
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_set_hollow_line))) {
                                        // 空心线设置
                                        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
                                            // This option defaults to false, so the first tap
                                            // turns it on; both directions save the flag and then
                                            // clear the kline charts.
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                                            if (chartFragment != null && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.clearCharts();
                                            }
                                        } else {
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                                            if (chartFragment != null && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.clearCharts();
                                            }
                                        }
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_set_open_line))) {
                                        // 开盘线设置
                                        if (GTConfig
                                                .instance()
                                                .getBooleanValue(PairDecoder.decodePair("", ""
                                                ), true)) {
                                            // True-default flip driving the main BOLL visibility.
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                                            if (chartFragment != null
                                                    && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainBollVisible(false);
                                            }
                                        } else {
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                                            if (chartFragment != null
                                                    && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainBollVisible(true);
                                            }
                                        }
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .chart_set_loss_and_profit_line))) {
                                        // 止损止赢线设置
                                        if (GTConfig
                                                .instance()
                                                .getBooleanValue(PairDecoder.decodePair("", ""
                                                ), true)) {
                                            // True-default flip driving the main line visibility.
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                                            if (chartFragment != null
                                                    && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainLineVisible(false);
                                            }
                                        } else {
                                            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                                            if (chartFragment != null
                                                    && chartFragment.klineFragment != null) {
                                                chartFragment.klineFragment.setMainLineVisible(true);
                                            }
                                        }
                                    } else if (ChartConfig
                                            .getInstance()
                                            .getSettingName(position)
                                            .equals(
                                                    MainApplication
                                                            .getAppString(R.string
                                                                    .main_vice_scale))) {
                                        // 主副图指标选择
                                        toggleOptionsPopup();
                                    }
                                }
                            });
        }
        // Items are rebuilt from ChartConfig on each opening rather than reused from construction.
        if (!chartMenu.isShowing()) {
            chartMenu.setMenuItems(ChartConfig.getInstance().buildSettingItems());
            chartMenu.showMenu();
        } else {
            chartMenu.dismiss();
        }
    }

    public void openLeftDrawer() {
        if (leftMenu != null && drawerLayout != null) {
            drawerLayout.openDrawer(leftMenu);
        }
    }

    //显示交易页面的弹窗
    public void showTradeTips() {
        // Last tip in the chain. Once its flag is set, any popup left over from the chart tip is
        // closed and released instead.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            if (tipPopup != null) {
                tipPopup.dismiss();
                tipPopup = null;
            }
            return;
        }
        // No popup to reuse or no price layout yet: build a fresh tip after the next layout pass,
        // as showGuideTips does.
        if (tipPopup == null || priceLayout == null) {
            layoutListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (tipPopup == null) {
                                tipPopup = new TipsDialog(AthleticRedActivity.this);
                                tipPopup.showWithOffset(priceLayout.priceTipsLayout,
                                        MainApplication.getAppString(R.string.tips_title_chart_trade), TipsDialog.bottomCenter,
                                        ScreenUtil.getInstance().dpToPx(70f, AthleticRedActivity.this));
                                tipPopup.setListener(new DialogClickListener() {
                                    @Override
                                    public void onClick(int id) {
                                        tipPopup.dismiss();
                                        tipPopup = null;
                                    }
                                });
                                tipPopup.show();
                                GTConfig
                                        .instance()
                                        .setBooleanValue(PairDecoder.decodePair("", ""), true);
                            }
                            priceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    layoutListener);
                        }
                    };
            priceLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            return;
        }
        // Reuse path: the popup handed over by showChartTips is re-anchored with the trade text
        // and given a listener that closes and releases it.
        tipPopup.showWithOffset(priceLayout.priceTipsLayout, MainApplication.getAppString(R.string.tips_title_chart_trade),
                TipsDialog.bottomCenter, ScreenUtil.getInstance().dpToPx(70f, this));
        tipPopup.setListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                tipPopup.dismiss();
                tipPopup = null;
            }
        });
        GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
    }

    //跳转到图表页
    public final void openChartPage() {
        // Detaching the title listener stops taps from reaching this finishing instance.
        mTitleBar.setBtnClickListener(null);
        AppSettings.getInstance().saveSwitch(!isNightMode());
        ActivityManager.showChartActivity(this, productId, categoryId, fromPage, currentPage);
        this.finish();
        overridePendingTransition(R.anim.fade_enter, R.anim.fade_out);
    }

    /**
     * Runs for every finish, including the missing-quote exits; after super.finish it resets
     * RecordStore's state and restarts the SdkBridge engine.
     */
    @Override
    public void finish() {
        super.finish();
        RecordStore.getInstance().clearNors();
        RecordStore.getInstance().reset();
        RecordStore.getInstance().initBands();
        SdkBridge.getInstance().startEngine();
    }

    /**
     * Status bar colour and font follow nightMode: night background with light font, or light
     * background with dark font.
     */
    @Override
    public void initImmersionBar() {
        if (isNightMode()) {
            ImmersionBar.with(this).statusBarColor(R.color.color_night_bg)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .init();
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.color_light_bg)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .init();
        }
    }

    /**
     * Binds views and wires listeners, then builds the drawer and pager; onNewQuote calls it again
     * when the product changes, so it must tolerate being run on an already built screen.
     */
    @Override
    public void initLayoutView() {
        priceTitleBar = findViewById(R.id.price_title_bar);
        priceTitleBarLand = findViewById(R.id.price_title_bar_land);
        chartButton = findViewById(R.id.chart_btn);
        //横屏
        chartButtonLand = findViewById(R.id.chart_btn2);
        priceLayout = findViewById(R.id.price_btn_layout);
        positionView = findViewById(R.id.view_position);
        chartButton.setOnClickListener(this);
        chartButtonLand.setOnClickListener(this);
        // Both the price bar and the title bar need priceBarType before the drawer and ticks use
        // it.
        priceTitleBar.reserved = priceBarType;
        ((LabSurround) mTitleBar).priceType = priceBarType;
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        // initDrawer reads priceBarType and productId, so it runs after both are final.
        initDrawer();
        priceTitleBarLand.setBtnClickListener(
                new DialogClickListener() {
                    @Override
                    public void onClick(int viewId) {
                        if (viewId == R.id.product_name) {
                            openLeftDrawer();
                        }
                    }
                });
        // Portrait-only setup; landscape skips the position view, the title icons and the title
        // click handling here.
        if (portrait && positionView != null) {
            priceLayout.setVisibility(View.VISIBLE);
            // Locks priceLayout until the delayed order dialog below opens and unlocks it.
            if (pendingRefresh && priceLayout != null) {
                priceLayout.tryLocked = true;
            }
            // Non-guests get the trade panel after 500 ms, kept hidden until refreshTradePanel
            // decides whether positions apply.
            if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                positionView.setVisibility(View.GONE);
                positionView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // On a repeat run from onNewQuote the existing panel is kept and
                                // only re-keyed to the new productId.
                                if (tradeButtonsPanel == null) {
                                    tradeButtonsPanel = new PositionChartDialog(AthleticRedActivity.this, positionView, productId);
                                    tradeButtonsPanel.setListener(
                                            new DialogClickListener() {
                                                @Override
                                                public void onClick(int viewId) {
                                                    if (priceLayout != null) {
                                                        if (viewId == R.id.sell_price_layout1) {
                                                            priceLayout.showSellOrder();
                                                            EventTracker
                                                                    .getInstance()
                                                                    .track(PairDecoder.decodePair(
                                                                            "",
                                                                            ""), false,
                                                                            false);
                                                        } else if (viewId == R.id.buy_price_layout1) {
                                                            priceLayout.showBuyOrder();
                                                            EventTracker
                                                                    .getInstance()
                                                                    .track(PairDecoder.decodePair(
                                                                            "",
                                                                            ""), false,
                                                                            false);
                                                        } else if (viewId == R.id.warn_set1) {
                                                            priceLayout.openWarnSettings();
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    tradeButtonsPanel.setDataKey(productId);
                                }
                                if (tradeButtonsPanel != null) {
                                    tradeButtonsPanel.applyTheme(nightMode);
                                }
                                refreshTradePanel();
                            }
                        },
                        500L);
            } else {
                positionView.setVisibility(View.GONE);
            }
            mTitleBar.setLeftResource("");
            mTitleBar.setRightResource2(
                    nightMode ? R.mipmap.theme_chart_night : R.mipmap.a_icon_chart_day, 0);
            mTitleBar.setRightResource(nightMode ? R.mipmap.a_icon_chart_menu_night : R.mipmap.a_icon_chart_menu, 0);
            // Guests get no secondary icon and no calculator button; other accounts get both, with
            // the icon chosen from selfStatus.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                mTitleBar.setLeftSendaryIcon(0);
                ((LabSurround) mTitleBar).setRightBtn3(0);
            } else {
                ((LabSurround) mTitleBar).setRightBtn3(
                        AssetBitmapLoader.loadBitmap(MainApplication.getApp(),
                                nightMode ? MilkStraight.a_icon_chart_cal_night : MilkStraight.a_icon_chart_cal));
                if (selfStatus == 0) {
                    mTitleBar.setLeftSendaryIcon(R.mipmap.theme_chart_self);
                } else {
                    mTitleBar.setLeftSendaryIcon(nightMode
                            ? R.mipmap.a_icon_chart_noself_night : R.mipmap.a_icon_chart_noself);
                }
            }
            mTitleBar.setBtnClickListener(
                    new DialogClickListener() {
                        @Override
                        public void onClick(int viewId) {
                            // One handler for all title buttons, dispatched by view id.
                            if (viewId == R.id.title_left_btn) {
                                if (fromPage == 18) {
                                    ActivityManager.showMainTabTop(
                                            mContext,
                                            PairDecoder.decodePair("", ""),
                                            0);
                                } else {
                                    finish();
                                }
                            } else if (viewId == R.id.title_right_btn2) {
                                goToChart(AthleticRedActivity.this);
                            } else if (viewId == R.id.title_right_btn3) {
                                ActivityManager
                                        .gotoCalculatorActivity(AthleticRedActivity.this, currentQuote);
                            } else if (viewId == R.id.title_right_btn) {
                                // Menu taps are ignored while the kline fragment reports loading.
                                if (chartFragment != null
                                        && chartFragment.klineFragment != null) {
                                    if (chartFragment.klineFragment.loading) {
                                        return;
                                    }
                                }
                                toggleChartMenuFor(AthleticRedActivity.this);
                            } else if (viewId == R.id.warp_title_bar_menu
                                    || viewId == R.id.warp_title_bar_txt) {
                                openLeftDrawer();
                            } else if (viewId == R.id.title_left_secondary_icon) {
                                //自选
                                //检查是否有网络连接
                                if (!NetworkUtils.checkNetworkOrShowTip()) {
                                    return;
                                }
                                // Toggle on selfStatus: an add pins the quote, marks it with 1,
                                // requests a task and reports productId; a removal unpins, marks 0
                                // and uploads a one-item id list.
                                if (selfStatus == 0) {
                                    // 产品加入自选
                                    selfStatus = 1;
                                    ProductManager.getInstance().pinItem(currentQuote);
                                    currentQuote.putInt(PairDecoder.decodePair("", ""), 1);
                                    mTitleBar.setLeftSendaryIcon(R.mipmap.theme_chart_self);
                                    // 加自选成功Toast
                                    showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_add_suc));
                                    ActivityTaskUtils.requestTaskOnce(
                                            AthleticRedActivity.this,
                                            PairDecoder.decodePair("", ""),
                                            17);
                                    // 数据上传
                                    watchlistManager.reportStatus(productId);
                                } else {
                                    // 产品退出自选
                                    selfStatus = 0;
                                    ProductManager.getInstance().unpinItem(currentQuote);
                                    currentQuote.putInt(PairDecoder.decodePair("", ""), 0);
                                    mTitleBar.setLeftSendaryIcon(
                                            nightMode
                                                    ? R.mipmap.a_icon_chart_noself_night
                                                    : R.mipmap.a_icon_chart_noself);
                                    // 退出自选成功Toast
                                    showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_cancel_suc));

                                    List<Integer> selfList = new ArrayList<>();
                                    selfList.add(productId);
                                    watchlistManager.uploadIdList(selfList);
                                }
                                // After either branch the changed quote is posted on RxBus.
                                RxBus.getInstance()
                                        .post(PairDecoder.decodePair("", ""), currentQuote);
                            }
                        }
                    });
        }
        if (priceTitleBar != null) {
            priceTitleBar.setVisibility(View.VISIBLE);
        }
        // The period button is drawn at 80 percent opacity.
        chartButton.setAlpha(0.8f);
        showGuideTips();
        // 100 ms delay lets the portrait layout settle before the pending order dialog opens.
        if (portrait) {
            priceTitleBar
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (pendingRefresh && priceLayout != null) {
                                        priceLayout.showOrderDialog(pendingTag, subType);
                                        priceLayout.tryLocked = false;
                                    }
                                }
                            },
                            100L);
        }
        showDepositTip();
        // initPager needs viewPager and tabLayout, found earlier in this method.
        initPager();
        refreshTitleBar();
        watchlistManager = new AccountApi(mContext);
        // Resets a GTConfig try-order flag each time the layout is built.
        GTConfig.instance().mHasTryOrder = false;
    }

    /**
     * Paints ticks and theme once the views from initLayoutView exist.
     */
    @Override
    public void initViewData() {
        refreshTickData();
        applyTheme(isNightMode());
    }

    /**
     * Orientation toggle: checks network and UpgradeManager first, then stores the opposite
     * orientation in AppSettings and applies it through setScreenOrien.
     */
    public void relaunchInOrientation() {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (UpgradeManager.getInstance().trackDenied()) {
            return;
        }
        // Example: portrait true stores LANDSCAPE, setScreenOrien sets portrait false and requests
        // landscape.
        if (portrait) {
            AppSettings.getInstance().mode = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            AppSettings.getInstance().mode = Configuration.ORIENTATION_PORTRAIT;
        }
        // The replacement intent repeats product, category, source and the parcel, plus a boolean
        // set to true, and becomes getIntent for later reads.
        Intent intent = new Intent();
        intent.putExtra(PairDecoder.decodePair("", ""), extraParcel);
        intent.putExtra(PairDecoder.decodePair("", ""), productId);
        intent.putExtra(PairDecoder.decodePair("", ""), categoryId);
        intent.putExtra(PairDecoder.decodePair("", ""), fromPage);
        intent.putExtra(PairDecoder.decodePair("", ""), true);
        setIntent(intent);
        setScreenOrien();
    }

    /**
     * Re-lays the screen for the current portrait value; the fullscreen flag, background, the
     * visible bar pair and the chart fragment's bar and period button are all switched together.
     */
    public void applyOrientationLayout(int con) {
        try {
            if (portrait) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (isNightMode()) {
                getWindow()
                        .getDecorView()
                        .setBackgroundColor(getResources().getColor(R.color.color_night_bg));
            } else {
                getWindow()
                        .getDecorView()
                        .setBackgroundColor(getResources().getColor(R.color.color_light_bg));
            }
            // Portrait shows the title bar, tabs and price layout, and only non-guests get the
            // position panel refreshed; landscape hides all of those.
            if (portrait) {
                priceTitleBar.setVisibility(View.VISIBLE);
                priceTitleBarLand.setVisibility(View.GONE);
                chartButton.setVisibility(View.VISIBLE);
                chartButtonLand.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                refreshTitleBar();
                priceLayout.setVisibility(View.VISIBLE);
                // The chart fragment is pointed at whichever price bar and period button are now
                // visible.
                if (chartFragment != null) {
                    chartFragment.setChartView(priceTitleBar);
                    chartFragment.periodBar = chartButton;
                }
                if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                    if (tradeButtonsPanel != null) {
                        tradeButtonsPanel.setDataKey(productId);
                    }
                    refreshTradePanel();
                } else {
                    positionView.setVisibility(View.GONE);
                }
            } else {
                tabLayout.setVisibility(View.GONE);
                priceTitleBar.setVisibility(View.GONE);
                priceTitleBarLand.setVisibility(View.VISIBLE);
                chartButton.setVisibility(View.GONE);
                chartButtonLand.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                positionView.setVisibility(View.GONE);
                if (chartFragment != null) {
                    chartFragment.setChartView(priceTitleBarLand);
                    chartFragment.periodBar = chartButtonLand;
                }
            }
            refreshTickData();
            if (chartFragment != null) {
                chartFragment.setPortrait(portrait);
            }
            if (leftMenu != null) {
                leftMenu.setOScreen();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Product switch from the drawer or an RxBus event; a null payload is ignored.
     */
    public void onQuoteSelected(ParamMap json) {
        if (json == null) {
            return;
        }
        // productId and categoryId are overwritten before the lookup, so they keep the new values
        // even when the missing quote finishes the activity.
        productId = json.getInt(PairDecoder.decodePair("", ""));
        categoryId = json.getInt(PairDecoder.decodePair("", ""));
        currentQuote = ProductManager.getInstance().getItemById(productId);
        priceBarType = json.getInt(PairDecoder.decodePair("", ""));
        // Example: type 0 with category 14 gives 14.
        if (priceBarType == 0) {
            priceBarType = categoryId;
        }
        Logger.error(PairDecoder.decodePair("", "") + productId + PairDecoder.decodePair("", "") + categoryId);
        if (currentQuote == null) {
            this.finish();
            return;
        }
        selfStatus = currentQuote.getInt(PairDecoder.decodePair("", ""));
        priceTitleBar.reserved = priceBarType;
        ((LabSurround) mTitleBar).priceType = priceBarType;
        refreshTitleBar();
        // A pending order dialog from the launch intent does not carry over to the new product.
        pendingRefresh = false;
        onSendQuote();
        refreshTickData();
        // The panel closes its dialog and re-keys to the new product before being refreshed.
        if (tradeButtonsPanel != null) {
            tradeButtonsPanel.dismissDialog(nightMode);
            tradeButtonsPanel.setDataKey(productId);
        }
        refreshTradePanel();
        // Each fragment that already exists is given the new product and category; fragments not
        // yet created will use them when obtainFragment builds them.
        if (chartFragment != null) {
            chartFragment.setSymbolPeriod(productId, categoryId);
        }
        if (timeFragment != null) {
            timeFragment.reloadWithItem(productId, categoryId);
        }
        if (detailFragment != null) {
            detailFragment.setProduct(productId, categoryId);
        }
        if (indicatorFragment != null) {
            indicatorFragment.setDataParams(productId, categoryId);
        }
        if (volumeFragment != null) {
            volumeFragment.reloadData(productId, categoryId);
        }
    }

    /**
     * Deposit task report, only for real accounts without a deposit whose task is not done.
     */
    public final void showDepositTip() {
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL || GTConfig.instance().mHasDeposit) {
            return;
        }
        if (ActivityTaskUtils.isTaskDone(PairDecoder.decodePair("", ""))) {
            return;
        }
        String content = ActivityTaskUtils.getTaskValue(PairDecoder.decodePair("", ""));
        // A product already in the stored task value is not reported again.
        if (content.contains("" + productId)) {
            return;
        }
        // When the stored value contains the separator it is split; the product is reported, and
        // if the value already has three or more parts the task is marked done. A value without
        // the separator only reports.
        if (!TextUtils.isEmpty(content) && content.contains(PairDecoder.decodePair("", ""))) {
            String[] contents = content.split(PairDecoder.decodePair("", ""));
            ActivityTaskUtils
                    .reportTaskStatus(
                            this,
                            PairDecoder.decodePair("", ""),
                            52,
                            "" + productId);
            if (contents.length >= 3) {
                ActivityTaskUtils.markTaskDone(PairDecoder.decodePair("", ""));
            }
        } else {
            ActivityTaskUtils
                    .reportTaskStatus(
                            this,
                            PairDecoder.decodePair("", ""),
                            52,
                            "" + productId);
        }
    }

    /**
     * Request 203 is the login started from onClick; a result of 200 rebuilds the trade panel,
     * title icons and tips for the new account.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 203) {
            if (resultCode == 200) {
                if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                    tradeButtonsPanel = new PositionChartDialog(AthleticRedActivity.this, positionView, productId);
                    tradeButtonsPanel.setListener(
                            new DialogClickListener() {
                                @Override
                                public void onClick(int viewId) {
                                    if (priceLayout != null) {
                                        if (viewId == R.id.sell_price_layout) {
                                            priceLayout.showSellOrder();
                                        } else if (viewId == R.id.buy_price_layout) {
                                            priceLayout.showBuyOrder();
                                        } else if (viewId == R.id.warn_set) {
                                            priceLayout.openWarnSettings();
                                        }
                                    }
                                }
                            });
                } else {
                    positionView.setVisibility(View.GONE);
                }
                if (tradeButtonsPanel != null) {
                    tradeButtonsPanel.applyTheme(nightMode);
                }
                if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                    ((LabSurround) mTitleBar)
                            .setRightBtn3(
                                    AssetBitmapLoader.loadBitmap(
                                            MainApplication.getApp(),
                                            nightMode
                                                    ? MilkStraight.a_icon_chart_cal_night
                                                    : MilkStraight.a_icon_chart_cal));
                    if (selfStatus == 0) {
                        mTitleBar.setLeftSendaryIcon(
                                nightMode
                                        ? R.mipmap.a_icon_chart_noself_night
                                        : R.mipmap.a_icon_chart_noself);
                    } else {
                        mTitleBar.setLeftSendaryIcon(R.mipmap.theme_chart_self);
                    }
                    showGuideTips();
                    // The quote subscription is resent only for the first successful login result.
                    if (firstTimeQuote) {
                        onSendQuote();
                        firstTimeQuote = false;
                    }
                }
                // Reloads the quote 1 second later and refreshes the watchlist icon from it,
                // skipping both if the lookup still returns null.
                Runnable relateProduct =
                        new Runnable() {
                            @Override
                            public void run() {
                                currentQuote =
                                        ProductManager.getInstance()
                                                .getItemById(productId);
                                Logger.error(PairDecoder.decodePair("", "") + productId + PairDecoder.decodePair("", "")
                                        + categoryId + PairDecoder.decodePair("", "")
                                        + currentQuote);
                                if (currentQuote != null) {
                                    selfStatus =
                                            currentQuote.getInt(PairDecoder.decodePair("", ""));
                                    updateSelfIconFor(AthleticRedActivity.this);
                                }
                            }
                        };
                MainApplication.getApp().getHandler().postDelayed(relateProduct, 1000L);
            }
        }

        // Results 120 and 316 are passed on to the caller and end this screen; this check also
        // runs after the 203 block.
        if (resultCode == 120) {
            setResult(120);
            finish();
        } else if (resultCode == 316) {
            setResult(316);
            finish();
        } else {
            // Other results refresh the chart and info fragments, except requests 102 and 103; 102
            // then returns to trading.
            if (requestCode != 103 && requestCode != 102) {
                if (chartFragment != null) {
                    chartFragment.refreshCurrentFragment();
                }
                if (indicatorFragment != null) {
                    indicatorFragment.showContent();
                }
            }
            if (chartFragment != null) {
                chartFragment.setCurrentFlag(false);
            }
            if (requestCode == 102) {
                backToTrade();
            }
        }
    }

    /**
     * Registered for both period buttons in initLayoutView; also handles the community question
     * view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chart_btn || v.getId() == R.id.chart_btn2) {
            // 横竖屏切换
            relaunchInOrientation();
        } else if (v.getId() == R.id.community_question_view) {
            // 社区问答
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                ActivityManager.showCommunityQuestionActivity(this, 0, currentQuote != null ? currentQuote.getString(PairDecoder.decodePair("", "")) : "");
            } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                DialogUtil.showConfirmDialog(this, MainApplication.getAppString(R.string.change_real_account_title), MainApplication.getAppString(R.string.btn_change_trade_real), new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        // The main tab activity is looked up in ActivityCache; when present it
                        // switches tab and opens its drawer, and this screen finishes either way.
                        DocumentMeterActivity mainTabActivity = (DocumentMeterActivity) ActivityCache.getActivity(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                        if (mainTabActivity != null) {
                            mainTabActivity.switchTab(PairDecoder.decodePair("", ""), "");
                            mainTabActivity.openDrawer();
                        }
                        finish();
                    }
                }
                );
            } else {
                ActivityManager.toLoginResult(this, 203, 3);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // AppSettings.mode is passed in, while the layout itself follows the portrait field set by
        // setScreenOrien.
        applyOrientationLayout(AppSettings.getInstance().mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each launch starts from the default chart type, regardless of what toggleTypePopup saved
        // earlier.
        AppSettings.getInstance().setType(ChartType.DEFAULT_TYPE);
        onSendQuote();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tradeButtonsPanel != null) {
            tradeButtonsPanel.refreshList();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only CLEAR_TOP intents switch product: the id defaults to 0, the quote is looked up, and
        // the layout is redone even when onNewQuote exits on a null quote.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            productId = intent.getIntExtra(PairDecoder.decodePair("", ""), 0);
            currentQuote = ProductManager.getInstance().getItemById(productId);
            onNewQuote(currentQuote);
            applyOrientationLayout(AppSettings.getInstance().mode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the watchlist icon before the quote reload below.
        updateSelfIcon();
        initImmersionBar();// 沉浸式
        // From the second resume on, the quote is reread so ticks and the chart catch up with
        // changes made while paused.
        if (!firstResume) {
            currentQuote = ProductManager.getInstance().getItemById(productId);
            refreshTickData();
            if (currentQuote != null && chartFragment != null) {
                chartFragment.applyTick(currentQuote);
            }
        } else {
            firstResume = false;
        }
        if (!portrait) {
            GTConfig.instance().configureLanguage(this);
        }
        refreshTradePanel();
    }

    /**
     * Full product switch that rebuilds the layout, unlike onQuoteSelected which re-keys existing
     * fragments; initLayoutView reruns initPager, so the adapter and fragment cache are recreated,
     * and onResume is then called directly.
     */
    public void onNewQuote(ParamMap json) {
        if (json == null) {
            return;
        }
        productId = json.getInt(PairDecoder.decodePair("", ""));
        categoryId = json.getInt(PairDecoder.decodePair("", ""));
        currentQuote = ProductManager.getInstance().getItemById(productId);
        priceBarType = json.getInt(PairDecoder.decodePair("", ""));
        if (priceBarType == 0) {
            priceBarType = categoryId;
        }
        Logger.error(PairDecoder.decodePair("", "") + productId + PairDecoder.decodePair("", "") + categoryId);
        if (currentQuote == null) {
            this.finish();
            return;
        }
        selfStatus = currentQuote.getInt(PairDecoder.decodePair("", ""));
        pendingRefresh = false;
        onSendQuote();
        initLayoutView();
        if (tradeButtonsPanel != null) {
            tradeButtonsPanel.dismissDialog(nightMode);
        }
        onResume();
    }

    /**
     * Returns the cached fragment for a tab key or builds one; each known key also sets its
     * fragment field, and any other key gets a cached placeholder. fragmentCache must exist, so
     * initPager has to run first.
     */
    public final BaseFragment obtainFragment(String symbol, boolean isRefresh) {
        if (fragmentCache.containsKey(symbol)) {
            return fragmentCache.get(symbol);
        } else if (!TextUtils.isEmpty(symbol)
                && symbol.equals(PairDecoder.decodePair("", ""))) {
            chartFragment =
                    ChartIndexFragment.newInstance(productId, categoryId, isRefresh);
            // A new chart fragment is bound to the price bar and period button of the current
            // orientation.
            if (portrait) {
                chartFragment.setChartView(priceTitleBar);
                chartFragment.periodBar = chartButton;
            } else {
                chartFragment.setChartView(priceTitleBarLand);
                chartFragment.periodBar = chartButtonLand;
            }

            fragmentCache.put(symbol, chartFragment);
            return chartFragment;
        } else if (!TextUtils.isEmpty(symbol)
                && symbol.equals(PairDecoder.decodePair("", ""))) {
            timeFragment = ChartAnalysisFragment.newInstance(productId, categoryId, isRefresh);
            fragmentCache.put(symbol, timeFragment);
            return timeFragment;
        } else if (!TextUtils.isEmpty(symbol)
                && symbol.equals(PairDecoder.decodePair("", ""))) {
            detailFragment = ChartFragment.newInstance(productId, categoryId, isRefresh);
            fragmentCache.put(symbol, detailFragment);
            return detailFragment;
        } else if (!TextUtils.isEmpty(symbol)
                && symbol.equals(PairDecoder.decodePair("", ""))) {
            indicatorFragment =
                    ProductInfoFragment.newInstance(productId, categoryId, isRefresh);
            fragmentCache.put(symbol, indicatorFragment);
            return indicatorFragment;
        } else if (!TextUtils.isEmpty(symbol)
                && symbol.equals(PairDecoder.decodePair("", ""))) {
            volumeFragment =
                    CommunityChartFragment.newInstance(productId, categoryId, isRefresh);
            fragmentCache.put(symbol, volumeFragment);
            return volumeFragment;
        }
        BaseFragment baseFragment = PlaceholderFragment.newInstance();
        fragmentCache.put(symbol, baseFragment);
        return baseFragment;
    }

    @Override
    public void quoteServerNotice(Boolean isoffline) {
        // Only when the flag is true and the activity is resumed: resends the quote subscription,
        // dismisses the upgrade prompt and refreshes the chart and detail data.
        if (isoffline && isResumed) {
            onSendQuote();

            UpgradeManager.getInstance().onDismiss(true);
            if (chartFragment != null) {
                chartFragment.refreshCurrentFragment();
            }
            if (detailFragment != null) {
                detailFragment.refreshData();
            }
        }
    }

    /**
     * Binds the product drawer; it starts with the current product and priceBarType.
     */
    public final void initDrawer() {
        drawerLayout = findViewById(R.id.main_tab_container);
        leftMenu = findViewById(R.id.left_menu2);//侧边栏
        leftMenu.setOScreen();
        leftMenu.setProductInfo(priceBarType, productId, PairDecoder.decodePair("", ""));
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The menu is set inactive while open and active again on close, and closing also
                // resends the quote subscription.
                if (leftMenu != null) {
                    leftMenu.setActive(false);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (leftMenu != null) {
                    leftMenu.setActive(true);
                }
                onSendQuote();
            }
        });
        // 侧边栏中产品的点击
        leftMenu.setClickListener(
                new AccountSelectListener() {
                    @Override
                    public void onAccountSelected(int action, ParamMap json) {
                        // The drawer closes before the picked product is applied through
                        // onQuoteSelected.
                        if (drawerLayout != null && leftMenu != null) {
                            drawerLayout.closeDrawer(leftMenu);
                        }
                        onQuoteSelected(json);
                    }
                });
    }

    /**
     * Eight subscriptions, each delivered on the main thread and bound to the activity through
     * bindSubscription; each handler catches its own exceptions, so a failing event does not end
     * its RxJava stream.
     */
    @Override
    public void registerRxBus() {
        super.registerRxBus();
        bindSubscription(
                RxBus.getInstance()
                        .observeStickyEvent(
                                PairDecoder.decodePair("", ""),
                                Bundle.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Bundle>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Bundle data) {
                                        if (data != null) {
                                            try {
                                                // The Bundle content is not read; the quote is
                                                // fetched again by productId.
                                                currentQuote =
                                                        ProductManager.getInstance().getItemById(productId);
                                                onQuoteUpdated(currentQuote);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }));
        bindSubscription(
                RxBus.getInstance()
                        .observeEvent(
                                PairDecoder.decodePair("", ""),
                                ParamMap.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<ParamMap>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull ParamMap quoteDTO) {
                                        try {
                                            // Quote events for other products are dropped by
                                            // comparing their id with productId.
                                            if (productId == quoteDTO.getInt(PairDecoder.decodePair("", ""))) {
                                                onQuoteUpdated(quoteDTO);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
        bindSubscription(
                RxBus.getInstance()
                        .observeEvent(
                                PairDecoder.decodePair("", ""),
                                ParamMap.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<ParamMap>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull ParamMap quoteDTO) {
                                        try {
                                            if (productId == quoteDTO.getInt(PairDecoder.decodePair("", ""))) {
                                                onQuoteChanged(quoteDTO);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
        bindSubscription(
                RxBus.getInstance()
                        .observeStickyEvent(
                                PairDecoder.decodePair("", ""),
                                Bundle.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Bundle>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Bundle data) {
                                        try {
                                            refreshTradePanel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
        // Push events for this product reload the panel only while its tab 1 is selected.
        bindSubscription(
                RxBus.getInstance()
                        .observeEvent(
                                PairDecoder.decodePair("", ""),
                                Bundle.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Bundle>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Bundle data) {
                                        if (data != null) {
                                            try {
                                                int pushId =
                                                        data.getInt(
                                                                PairDecoder.decodePair("", ""));
                                                if (productId == pushId) {
                                                    if (tradeButtonsPanel != null
                                                            && tradeButtonsPanel.selectedTab == 1) {
                                                        tradeButtonsPanel.updateData(true);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }));
        bindSubscription(
                RxBus.getInstance()
                        .observeStickyEvent(
                                PairDecoder.decodePair("", ""),
                                Bundle.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Bundle>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Bundle data) {
                                        try {
                                            refreshTradePanel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
        // Event name is built from a base name plus eventKey; its payload is treated as a product
        // selection.
        bindSubscription(
                RxBus.getInstance()
                        .observeEvent(
                                PairDecoder.decodePair("", "") + eventKey,
                                ParamMap.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<ParamMap>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull ParamMap data) {
                                        try {
                                            onQuoteSelected(data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
        bindSubscription(
                RxBus.getInstance()
                        .observeEvent(
                                PairDecoder.decodePair("", ""),
                                Bundle.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Bundle>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Bundle data) {
                                        if (data != null) {
                                            try {
                                                // Passes a string from the event to the detail
                                                // fragment's rise view, when both exist.
                                                if (detailFragment != null
                                                        && detailFragment.riseView != null) {
                                                    String curCont =
                                                            data.getString(
                                                                    PairDecoder.decodePair(
                                                                            "",
                                                                            ""));
                                                    detailFragment.riseView
                                                            .updateFromJson(
                                                                    curCont);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }));
    }

    /**
     * With caching disabled, right button 2 is hidden and the watchlist icon is left untouched;
     * otherwise non-guests get the self or no-self icon from selfStatus.
     */
    public final void updateSelfIcon() {
        if (!AppConfig.getInstance().isCacheEnabled()) {
            mTitleBar.setRightResource2(0, 0);
            mTitleBar.setRightButton2(false);
            return;
        }
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            if (selfStatus == 0) {
                mTitleBar.setLeftSendaryIcon(
                        nightMode ? R.mipmap.a_icon_chart_noself_night : R.mipmap.a_icon_chart_noself);
            } else {
                mTitleBar.setLeftSendaryIcon(R.mipmap.theme_chart_self);
            }
        }
    }

    /**
     * Reads intent extras with defaults: product 0, category 14, source 0, page 0, sub-type 1,
     * pending refresh false.
     */
    @Override
    public void setActivityParam() {
        super.setActivityParam();
        if (getIntent() != null) {
            extraParcel = getIntent().getParcelableExtra(PairDecoder.decodePair(
                    "", ""));
            productId = getIntent().getIntExtra(PairDecoder.decodePair("", ""
            ), 0);
            categoryId = getIntent().getIntExtra(PairDecoder.decodePair("", ""
            ), 14);
            fromPage = getIntent().getIntExtra(PairDecoder.decodePair("", ""
            ), 0);
            currentPage = getIntent().getIntExtra(PairDecoder.decodePair("",
                    ""), 0);
            currentQuote = ProductManager.getInstance().getItemById(productId);
            subType = getIntent().getIntExtra(PairDecoder.decodePair("", ""
            ), 1);
            pendingTag = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
            pendingRefresh = getIntent().getBooleanExtra(PairDecoder.decodePair("",
                    ""), false);
            // With no quote the activity finishes and returns before preferences, orientation and
            // night mode are set.
            if (currentQuote == null) {
                this.finish();
                return;
            }
            priceBarType = currentQuote.getInt(PairDecoder.decodePair("", ""));
            if (priceBarType == 0) {
                priceBarType = categoryId;
            }

            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + productId + PairDecoder.decodePair("", "") + categoryId
            );
            selfStatus = currentQuote.getInt(PairDecoder.decodePair("", ""));
        }
        // Preferences are ensured for the current account name before the orientation and theme
        // are read from them.
        AppSettings.getInstance().ensurePrefs(MainApplication
                .getApp(), GTConfig.instance().mCurName);
        portrait = AppSettings.getInstance().isDefaultMode();
        if (portrait) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Night mode is mirrored into the static ChartConfig.nightMode as well as this field.
        ChartConfig.nightMode = nightMode = AppSettings.getInstance().getSwitch();
        Logger.logInfo(logTag, PairDecoder.decodePair("", "") + portrait);
    }

    /**
     * Turns AppSettings.mode into portrait and a requested orientation; any value other than
     * ORIENTATION_PORTRAIT means landscape.
     */
    @Override
    public void setScreenOrien() {
        if (AppSettings.getInstance().mode == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            portrait = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    // 初始化图表选项卡
    public final void initPager() {
        symbolRepo = new HomeMenuHelper();
        symbolList = symbolRepo.getChartTabs();
        for (int i = 0; i < symbolList.size(); i++) {
            Logger.error(PairDecoder.decodePair("", "") + symbolList.getItem(i).getString(PairDecoder.decodePair("", "")));
        }
        currentSymbol =
                symbolList.getItem(currentPage).getString(PairDecoder.decodePair("", ""));
        fragmentCache = new ConcurrentHashMap<String, BaseFragment>();
        pagerAdapter =
                new TabPagerAdapter(
                        mFragmentManager,
                        symbolList,
                        new TabPagerAdapter.PageFactory() {
                            @Override
                            public BaseFragment create(String type, int pos) {
                                // The factory sets currentSymbol from the page position before
                                // resolving the fragment, so each page gets the fragment of its
                                // own tab.
                                if (pos >= 0 && pos < symbolList.size()) {
                                    ParamMap json = symbolList.getItem(pos);
                                    currentSymbol = json.getString(PairDecoder.decodePair("", ""));
                                }
                                return getFragmentFor(AthleticRedActivity.this, currentSymbol, true);
                            }

                        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnIsAverageWeight(false);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The tab strip restyles its selection for the current theme on each page
                        // change.
                        tabLayout.selectTab(
                                viewPager.getCurrentItem(),
                                nightMode);
                        if (position >= 0 && position < symbolList.size()) {
                            currentPage = position;
                            ParamMap json = symbolList.getItem(position);
                            currentSymbol = json.getString(PairDecoder.decodePair("", ""));
                            currentFragment =
                                    getFragmentFor(
                                            AthleticRedActivity.this,
                                            currentSymbol,
                                            true);
                        }

                        // The period button shows on tab 0 only.
                        if (position == 0) {
                            chartButton.setVisibility(View.VISIBLE);
                        } else {
                            chartButton.setVisibility(View.GONE);
                        }
                        // Positions depend on the chart tab being current, so the panel is
                        // rechecked after each switch.
                        refreshPanelFor(AthleticRedActivity.this);
                    }

                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        // Keeps every tab's page alive so switching back does not recreate fragments.
        viewPager.setOffscreenPageLimit(symbolList.size());
        tabLayout.selectTab(viewPager.getCurrentItem(), nightMode);
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPage);
            currentSymbol =
                    symbolList.getItem(currentPage).getString(PairDecoder.decodePair("", ""));
            // currentFragment is set for the starting page so quote handling and refreshTradePanel
            // can proceed.
            currentFragment = obtainFragment(currentSymbol, true);
            if (currentPage == 0) {
                chartButton.setVisibility(View.VISIBLE);
            } else {
                chartButton.setVisibility(View.GONE);
            }
        }
        refreshTradePanel();
    }

    /**
     * Replaces currentQuote even with null, but pushes ticks only once the pager has set
     * currentFragment.
     */
    public void onQuoteUpdated(ParamMap json) {
        currentQuote = json;
        if (currentQuote != null && currentFragment != null) {
            refreshTickData();
            if (chartFragment != null) {
                chartFragment.updateTick(json);
            }
        }
    }

    /**
     * Applies the night or day palette to the window, title bar, tabs, both price bars, the price
     * layout and the trade panel; the night branch also reapplies the immersive flags.
     */
    public final void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_night_bg));
            applyImmersiveFlags();
            mTitleBar.leftButton.setColorValue(ThemeColorManager.getInstance().colorE, ThemeColorManager.getInstance().colorK);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_night_line_bg));
            mTitleBar.leftButton.setColorValue(R.color.color_c, ThemeColorManager.getInstance().colorK);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
        }
        if (mTitleBar != null) {
            mTitleBar.applyNightMode(isNightMode);
            mTitleBar.setRightResource2(
                    isNightMode ? R.mipmap.theme_chart_night : R.mipmap.a_icon_chart_day, 0);
        }
        priceTitleBar.applyTheme(isNightMode);
        priceTitleBarLand.applyTheme(isNightMode);
        if (priceLayout != null) {
            priceLayout.applyTheme(isNightMode);
        }
        if (tradeButtonsPanel != null) {
            tradeButtonsPanel.applyTheme(isNightMode);
        }

    }

    /**
     * When loading ends on tab 0, the period button for the current orientation becomes visible
     * again.
     */
    public void onLoadingChanged(Boolean busy) {
        if (chartFragment != null) {
            chartFragment.onStateChanged(busy);
        }

        if (!busy && currentPage == 0) {
            if (portrait) {
                if (chartButton != null) {
                    chartButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (chartButtonLand != null) {
                    chartButtonLand.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Full quote change for this product: ticks refresh, and the chart and detail fragments get
     * the new quote once a page is selected.
     */
    public void onQuoteChanged(ParamMap quoteDTO) {
        if (quoteDTO != null) {
            currentQuote = quoteDTO;
            refreshTickData();
            if (currentFragment != null) {
                if (chartFragment != null) {
                    chartFragment.onTickUpdate(quoteDTO);
                }
                if (detailFragment != null) {
                    detailFragment.updateData(quoteDTO);
                }
            }
        }
    }

    /**
     * Only in portrait with a panel: positions show when updateData(false) returns true and the
     * chart tab is current; the divider follows, and the panel's dialog closes when hidden.
     */
    public final void refreshTradePanel() {
        if (!portrait || tradeButtonsPanel == null) {
            return;
        }
        // 仅在图表页签下显示持仓信息
        boolean visible = tradeButtonsPanel.updateData(false) && currentFragment == chartFragment;
        if (visible) {
            positionView.setVisibility(View.VISIBLE);

            if (chartFragment != null && chartFragment.bottomDivider != null) {
                chartFragment.bottomDivider.setVisibility(View.VISIBLE);
            }
        } else {
            positionView.setVisibility(View.GONE);
            if (chartFragment != null && chartFragment.bottomDivider != null) {
                chartFragment.bottomDivider.setVisibility(View.GONE);
            }
            tradeButtonsPanel.dismissDialog(nightMode);
        }
    }

    /**
     * Static forwarder to the instance method on the given activity; several listeners in this
     * class call these forwarders.
     */
    public static void refreshPanelFor(AthleticRedActivity activity) {
        activity.refreshTradePanel();
    }

    public static void goToChart(AthleticRedActivity activity) {
        activity.openChartPage();
    }

    public static void toggleChartMenuFor(AthleticRedActivity activity) {
        activity.toggleChartMenu();
    }

    public static BaseFragment getFragmentFor(AthleticRedActivity activity, String symbol, boolean isRefresh) {
        return activity.obtainFragment(symbol, isRefresh);
    }

    public static void toggleTypePopupFor(AthleticRedActivity activity) {
        activity.toggleTypePopup();
    }

    public static void toggleOptionsPopupFor(AthleticRedActivity activity) {
        activity.toggleOptionsPopup();
    }

    public static void updateSelfIconFor(AthleticRedActivity activity) {
        activity.updateSelfIcon();
    }

    @Override
    public int getLayoutView() {
        // Layout that holds the views found in initLayoutView and initDrawer.
        return R.layout.activity_chart4;
    }

    /**
     * Subscribes the current product through SdkBridge, using ProductManager's merge of productId
     * with its category; called on create, product switches, drawer close, login and server
     * notices.
     */
    @Override
    public void onSendQuote() {
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(productId));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Read by initImmersionBar, applyOrientationLayout, initViewData and openChartPage; set in
     * setActivityParam.
     */
    public boolean isNightMode() {
        return nightMode;
    }
}
