/*
 * Hosts the quote home screen: a title bar, an outer ViewPager of tab pages built from the account
 * menu, error views and a rotating notice bar. initView must run first. It finds the views, sets
 * up the title bar (which also sets currentTab) and then builds the pager, whose getFragment calls
 * read currentTab and titleBar. The tab pages come from getFragment and are cached per tab key.
 * Events from RxBus, pager callbacks and title bar clicks then update shared fields such as
 * currentTab, currentTabKey, currentFragment and isRiseMode. loadNotices fills the notice bar from
 * a network query.
 */
package quote.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;

import app.MainApplication;

import app.base.BaseFragment;

import blue.analysis.factor.unable.PatternScandal;
import blue.bone.award.lifetime.TomatoExtensive;

import bus.RxBus;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;
import app.config.ReportCallback;

import constants.Constants;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.ago.meaning.CounterVisible;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.json.JsonUtils;

import app.ui.DialogClickListener;

import app.tabs2.MainTabFragment;

import app.home.menu.HomeMenuHelper;

import account.NetworkUtils;

import app.notice.NoticeManager;

import app.ui.pager.TabPagerAdapter;

import app.params.ParamMap;

import channel.ChannelConfig;

import app.product.ProductManager;

import app.queue.MediaQueue;

import ui.quote.QuoteSelfFragment;

import screen.ScreenUtil;

import thus.detect.dealer.could.ItemWhose;

import app.update2.UpgradeManager;

import very.therapy.bill.enter.EducationalMedia;

/**
 * 行情首页
 */
public class QuoteFragment extends BaseFragment {
    public static final String quoteKey = PairDecoder.decodePair("", "");

    /**
     * Page the outer pager is showing, set in setupViewPager and onPageSelected; retry, reload and
     * hidden-state calls are forwarded to it.
     */
    public BaseFragment currentFragment = null;// 当前Fragment
    /**
     * Set only when getFragment creates the QuoteSelfFragment page, so it stays null until then
     * and every listener checks it before refreshing.
     */
    public QuoteSelfFragment dataFragment = null;

    /**
     * Holds the MainTabFragment most recently created by getFragment; selectTab and
     * updatePagesVisibility go to this instance.
     */
    public MainTabFragment quoteFragment = null;
    //当前标签
    public String currentTabKey = PairDecoder.decodePair("", "");

    // 默认选择的标签页
    public String defaultTabKey = "";
    public CounterVisible titleBar;
    /**
     * One fragment per tab key, so getFragment and the pager adapter reuse pages instead of
     * building new ones.
     */
    public HashMap<String, BaseFragment> fragmentCache;
    public PatternScandal tabsView;
    public ItemWhose viewPager;

    public TextView netErrorView;
    public TomatoExtensive severErrorLayout;

    public boolean scrollFlag = true;
    public TabPagerAdapter pagerAdapter;
    /**
     * tabMenu and tabList both come from HomeMenuHelper.getMenuForAccount(). tabMenu maps
     * currentTab to an inner tab index, and tabList feeds the pager adapter.
     */
    public MediaQueue tabMenu;
    public MediaQueue tabList;
    public NoticeManager quoteHelper = null;
    public View statusView;
    /**
     * Starts as "16", then setupTitleBar sets it to the first menu key and initData sets it to
     * defaultTabKey.
     */
    public String currentTab = String.valueOf(16);
    public int pageLimit = 10;
    public boolean isRiseMode = true;
    /**
     * Set to true inside initData's posted runnable, when the deferred first tab selection runs.
     */
    public boolean isPendingInit = false;
    public View notifyLayout;
    public EducationalMedia notifyTitleView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new_quote;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // The views must be found before the calls below, because each of them dereferences these
        // fields. setupTitleBar must come before setupViewPager, since getFragment reads the
        // currentTab and titleBar that setupTitleBar prepares.
        titleBar = rootView.findViewById(R.id.main_tab_title_bar);
        netErrorView = rootView.findViewById(R.id.net_error_view);
        severErrorLayout = rootView.findViewById(R.id.severerror_layout);
        statusView = rootView.findViewById(R.id.statu_view_height);
        tabsView = rootView.findViewById(R.id.tabs_self);
        viewPager = rootView.findViewById(R.id.viewpager_self);
        notifyLayout = rootView.findViewById(R.id.notify_layout);
        notifyTitleView = rootView.findViewById(R.id.notify_title_view);
        adjustStatusBarHeight();
        // Created here because the notice click handler in loadNotices passes each clicked item to
        // it.
        quoteHelper = new NoticeManager(getActivity());
        onStateChanged(true);
        setupTitleBar();
        setupViewPager();
        updateTitleClickable();
        // Replaces the default of 10 with the value from ChannelConfig.
        pageLimit = ChannelConfig.getPortNumber();
        rootView.findViewById(R.id.image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the notice bar until a later successful loadNotices makes it visible
                // again.
                notifyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 注册页面事件监听
     */
    @Override
    public void initListener() {
        // Four of these five subscriptions are sticky, so each receives the last value already
        // posted. Each one moves to the main thread because it touches views. Each body catches
        // its exceptions, so one failing event does not end the RxJava subscription.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean realError) {
                        try {
                            // True hides the network error view. False shows it and hides the
                            // server error layout, so only one error is visible at a time.
                            if (realError) {
                                netErrorView.setVisibility(View.GONE);
                            } else {
                                netErrorView.setVisibility(View.VISIBLE);
                                severErrorLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                // Refreshes the self-selected list, clears state and re-checks title clickability.
                // The network error is hidden only if NetworkUtils reports a ready network, while
                // the server error layout is always hidden.
                try {
                    if (dataFragment != null) {
                        dataFragment.refreshList();
                    }
                    onStateChanged(false);
                    refreshTitle(QuoteFragment.this);
                    if (NetworkUtils.isCurrentNetworkReady()) {
                        netErrorView.setVisibility(View.GONE);
                    }
                    severErrorLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) {
                // Reloads the visible page and re-evaluates whether the title buttons are
                // clickable.
                try {
                    if (currentFragment != null) {
                        currentFragment.onReload();
                    }
                    refreshTitle(QuoteFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) {
                // Fetches the notice bar content again through loadNotices.
                try {
                    reloadTabs(QuoteFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Not sticky, so only values posted after this subscription arrive; only true refreshes
        // the self-selected list.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                try {
                    if (aBoolean) {
                        if (dataFragment != null) {
                            dataFragment.refreshList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void initData() {
        // Posting to titleBar defers the work to a later main-thread message, after initView has
        // built the pager and the inner fragments.
        this.titleBar.post(new Runnable() {
            @Override
            public void run() {
                isPendingInit = true;
                // Resets the outer pager to its first page, applies the default tab, and stores
                // its index in tabMenu as the saved pager position. For example, a defaultTabKey
                // missing from tabMenu stores 0.
                viewPager.setCurrentItem(0);
                currentTab = defaultTabKey;
                GTConfig.instance().setQuoteFragmentPosition(getTabIndex(QuoteFragment.this));
                if (titleBar != null) {
                    // Tab key "14" shows the edit icon. It maps to inner tab 0, "16" maps to inner
                    // tab 1, and any other key uses its index in tabMenu.
                    if (currentTab.equals(String.valueOf(14))) {
                        titleBar.setLeftSendaryIcon(R.mipmap.egjh_edit);
                    } else {
                        titleBar.leftSecondaryIcon.setVisibility(View.GONE);
                    }
                }
                if (currentTab.equals(String.valueOf(14))) {
                    if (quoteFragment != null) quoteFragment.selectTab(0);
                } else if (currentTab.equals(String.valueOf(16))) {
                    if (quoteFragment != null) quoteFragment.selectTab(1);
                } else {
                    if (quoteFragment != null) quoteFragment.selectTab(getTabIndex(QuoteFragment.this));
                }
            }
        });
    }

    @Override
    public void onRetry() {
        // Forwards retry to the visible page only; other cached pages are not retried.
        if (currentFragment != null) {
            currentFragment.onRetry();
        }
    }

    @Override
    public void onLoadingChanged(Boolean connected) {
        // On reconnect, calls UpgradeManager's onDismiss(true). The current page is retried only
        // when this fragment is visible and that page is resumed, so pages in the background do
        // not reload.
        if (connected) {
            UpgradeManager.getInstance().onDismiss(true);
            if (isVisible()) {
                if (currentFragment != null && currentFragment.isResumed()) {
                    currentFragment.onRetry();
                }
            }
        }
    }

    @Override
    public void onStateChanged(Boolean isLoading) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments defaultTabKey keeps its initial empty value. With arguments, a missing
        // or empty entry falls back to "16".
        if (getArguments() != null) {
            defaultTabKey = getArguments().getString(PairDecoder.decodePair("", ""));
            if (TextUtils.isEmpty(defaultTabKey)) {
                defaultTabKey = String.valueOf(16);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds rootView; it is returned as is rather than inflating getLayoutId
        // again here.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public final void adjustStatusBarHeight() {
        // Sizes the spacer view to the status bar height reported by ScreenUtil, so the content
        // starts below it.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = ScreenUtil.getInstance().getStatusBarHeight(statusView);
        statusView.setLayoutParams(layoutParams);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Passes the hidden state to the current page, and runs the notice rotation only while
        // shown. Any exception here is swallowed.
        super.onHiddenChanged(hidden);
        try {
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(hidden);
            }
            if (!hidden) {
                onPageShown();
                if (notifyTitleView != null) {
                    notifyTitleView.startRotation();
                }
            } else {
                if (notifyTitleView != null) {
                    notifyTitleView.stopRotation();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty hook, called when the fragment becomes visible in onHiddenChanged and onResume.
     */
    public final void onPageShown() {
    }

    @Override
    public void onPause() {
        // Stops the notice rotation whenever the fragment is paused; onResume restarts it.
        super.onPause();
        if (notifyTitleView != null) {
            notifyTitleView.stopRotation();
        }
    }

    @Override
    public void onResume() {
        // Restarts the rotation only when not hidden, matching onHiddenChanged, because a hidden
        // fragment can still be resumed.
        super.onResume();
        if (!isHidden()) {
            onPageShown();
            if (notifyTitleView != null) {
                notifyTitleView.startRotation();
            }
        }
    }

    /**
     * 找到当前的Tab 页码
     */
    public final int findCurrentTabIndex() {
        // Linear search of tabMenu for currentTab, skipping null entries. With keys [a, b, c] and
        // currentTab b it returns 1. A missing key returns 0, the same as the first tab.
        for (int i = 0; i < tabMenu.size(); i++) {
            ParamMap tabInfo = tabMenu.getItem(i);
            if (tabInfo != null) {
                String tag = tabInfo.getString(PairDecoder.decodePair("", ""));
                if (currentTab.equals(tag)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public final void setupTitleBar() {
        // The stored preference defaults to true. True shows ngg_quote_rise2 and false shows
        // ngg_quote_rise, the same pairing the click handler keeps after it flips the mode.
        isRiseMode = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true);
        // 设置默认图标
        if (isRiseMode) {
            titleBar.setRightResource(R.mipmap.ngg_quote_rise2, 0);
        } else {
            titleBar.setRightResource(R.mipmap.ngg_quote_rise, 0);
        }
        // The float settings button is added only when AppConfig reports updates enabled.
        if (AppConfig.getInstance().isUpdateEnabled()) {
            titleBar.setRightResource2(R.mipmap.ngg_quote_float, 0);
        }
        titleBar.leftButton.setTextSize(19);
        titleBar.leftButton.setTextBold(true);
        titleBar.setLeftResource(0, 0);
        titleBar.setTabVisibility(View.GONE);
        titleBar.setAppTitle(R.string.main_menu_item_quote);
        tabMenu = HomeMenuHelper.getMenuForAccount();
        // When the menu has a first item, currentTab starts as that item's key, so
        // findCurrentTabIndex returns 0 until something changes it.
        if (tabMenu.getItem(0) != null) {
            currentTab = tabMenu.getItem(0).getString(PairDecoder.decodePair("", ""));
        }
        titleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    // The cast requires the host activity to be a DocumentMeterActivity, which
                    // owns the drawer.
                    DocumentMeterActivity parent = (DocumentMeterActivity) getActivity();
                    if (parent != null) {
                        parent.openDrawer();
                    }
                } else if (id == R.id.title_right_btn2) {
                    ActivityManager.gotoFloatSettingActivity(activity);
                } else if (id == R.id.title_right_btn) {
                    // 设置默认图标
                    if (isRiseMode) {
                        titleBar.setRightResource(R.mipmap.ngg_quote_rise, 0);
                    } else {
                        titleBar.setRightResource(R.mipmap.ngg_quote_rise2, 0);
                    }
                    isRiseMode = !isRiseMode;
                    if (quoteFragment != null) {
                        //记忆上一个选择的路标
                        String data = quoteFragment.currentTag;
                        GTConfig.instance().setStringValue(PairDecoder.decodePair("", ""), data);
                        quoteFragment.updatePagesVisibility(isRiseMode);
                    }
                    GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), isRiseMode);
                } else if (id == R.id.title_left_secondary_icon) {
                    // Guests are sent to login. Otherwise a currentTabKey matching the decoded key
                    // opens the add screen, tab "14" opens the edit screen, and any other tab
                    // opens the add screen.
                    int mode = GTConfig.instance().getAccountType();
                    if (mode == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.toLoginResult(getActivity(), 200, 5);
                    } else {
                        if (currentTabKey.equals(PairDecoder.decodePair("", ""))) {
                            ActivityManager.showQuoteSelfAddActivity(getActivity());
                        } else {
                            if (currentTab.equals(String.valueOf(14))) {
                                // 编辑自选单独界面。
                                ActivityManager.showEditOptionalActivity(getActivity(), MainApplication.getAppString(R.string.quote_title_edit_product));
                            } else {
                                ActivityManager.showQuoteSelfAddActivity(getActivity());
                            }
                        }
                    }
                }
            }
        });
    }

    public final void updateTitleClickable() {
        //设置添加编辑自选股标题是否可点
        boolean flag = ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""));
        if (flag) {
            titleBar.leftButton.setClickable(true);
            titleBar.rightButton.setClickable(true);
        } else {
            titleBar.leftButton.setClickable(false);
            titleBar.rightButton.setClickable(false);
        }
    }

    /**
     * 切换到指定标签，并同步标题栏图标和行情页选中项
     */
    public void switchTab(String tab) {
        // Does the same steps as initData's runnable, but synchronously, without saving the pager
        // position and using findCurrentTabIndex for keys other than "14" and "16".
        viewPager.setCurrentItem(0);
        currentTab = tab;
        if (titleBar != null) {
            if (tab.equals(String.valueOf(14))) {
                titleBar.setLeftSendaryIcon(R.mipmap.egjh_edit);
            } else {
                titleBar.leftSecondaryIcon.setVisibility(View.GONE);
            }
        }
        if (currentTab.equals(String.valueOf(14))) {
            if (quoteFragment != null) quoteFragment.selectTab(0);
        } else if (currentTab.equals(String.valueOf(16))) {
            if (quoteFragment != null) quoteFragment.selectTab(1);
        } else {
            if (quoteFragment != null) quoteFragment.selectTab(findCurrentTabIndex());
        }
    }

    public final void setupViewPager() {
        // Reloads the menu and replaces any earlier cache. The first tab's page is then built with
        // isFirst true and cached, so the adapter gets this same instance back.
        tabList = HomeMenuHelper.getMenuForAccount();
        tabsView.setOnQuoteTabWidth();
        fragmentCache = new HashMap<>();
        if (tabList.getItem(0) != null) {
            currentTabKey = tabList.getItem(0).getString(PairDecoder.decodePair("", ""));
        }
        currentFragment = getFragment(currentTabKey, true);
        fragmentCache.put(currentTabKey, currentFragment);
        // 只有一个标签时隐藏标签栏并禁止滑动
        if (tabList.size() < 2) {
            tabsView.setVisibility(View.GONE);
            viewPager.setNoScroll(true);
        } else {
            viewPager.setNoScroll(false);
            tabsView.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new TabPagerAdapter(childFragmentManager, tabList, new TabPagerAdapter.PageFactory() {
            @Override
            public BaseFragment create(String tabKey, int position) {
                // The adapter always asks with isFirst false. Pages already cached, such as the
                // first one, come back unchanged.
                return getFragment(tabKey, false);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabsView.setViewPager(viewPager);
        // The offscreen limit equals the tab count, so every page stays alive and is never rebuilt
        // when swiping.
        viewPager.setOffscreenPageLimit(tabList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float percent, int pixel) {
                // Each scroll callback posts an empty Bundle event and sets a tab click listener
                // on the tab strip, which posts the same kind of event.
                if (scrollFlag) {
                    Bundle mBundle = new Bundle();
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), mBundle);
                } else {
                    Bundle mBundle = new Bundle();
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), mBundle);
                }
                tabsView.setClickChangeListener(new PatternScandal.OnTabClickListener() {
                    @Override
                    public void onTabClick(int position) {
                        Bundle mBundle = new Bundle();
                        RxBus.getInstance().post(PairDecoder.decodePair("", ""), mBundle);
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
                // isFirst is true only for the saved pager position. Because getFragment returns
                // cached pages first, the flag matters only when a page is created. A position out
                // of range leaves the fields unchanged but still updates the tab strip.
                int currentIndex = GTConfig.instance().getQuoteFragmentPosition();
                if (position >= 0 && position < tabList.size()) {
                    ParamMap tabInfo = tabList.getItem(position);
                    currentTabKey = tabInfo.getString(PairDecoder.decodePair("", ""));
                    if (position == currentIndex) {
                        currentFragment = getFragment(currentTabKey, true);
                    } else {
                        currentFragment = getFragment(currentTabKey, false);
                    }
                }
                tabsView.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Posts an empty Bundle event each time scrolling comes to rest.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    Bundle mBundle = new Bundle();
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), mBundle);
                }
            }
        });
        // Selects the strip tab for the pager's current item, then moves the pager to the position
        // saved in GTConfig.
        tabsView.setSelectedTab(viewPager.getCurrentItem());
        this.viewPager.setCurrentItem(GTConfig.instance().getQuoteFragmentPosition());

    }

    /**
     * Static helpers that the RxBus handlers and initData call with QuoteFragment.this; each
     * delegates to an instance method.
     */
    public static int getTabIndex(QuoteFragment quoteFragment) {
        return quoteFragment.findCurrentTabIndex();
    }

    public static void refreshTitle(QuoteFragment quoteFragment) {
        quoteFragment.updateTitleClickable();
    }

    public static void reloadTabs(QuoteFragment quoteFragment) {
        quoteFragment.loadNotices();
    }


    public BaseFragment getFragment(String tabKey, boolean isFirst) {
        // The title icon is updated before the cache lookup, so a cached page still refreshes the
        // icon. For a non-matching key it shows the edit icon only when currentTab is "14".
        if (this.fragmentCache == null) {
            this.fragmentCache = new HashMap<>();
        }
        if (tabKey.equals(PairDecoder.decodePair("", ""))) {
            if (titleBar != null) {
                this.titleBar.leftSecondaryIcon.setVisibility(View.GONE);
            }
        } else {
            if (currentTab.equals(String.valueOf(14))) {
                this.titleBar.setLeftSendaryIcon(R.mipmap.egjh_edit);
            } else {
                this.titleBar.leftSecondaryIcon.setVisibility(View.GONE);
            }
        }
        if (this.fragmentCache.containsKey(tabKey)) {
            return this.fragmentCache.get(tabKey);
        }

        // The matching key creates the self-selected page and records it in dataFragment. Any
        // other new key creates a new MainTabFragment, which replaces quoteFragment and gets the
        // tab listener.
        if (tabKey.equals(PairDecoder.decodePair("", ""))) {
            this.dataFragment = QuoteSelfFragment.newInstance(PairDecoder.decodePair("", ""), isFirst);
            this.fragmentCache.put(tabKey, this.dataFragment);
            return this.dataFragment;
        } else {
            quoteFragment = MainTabFragment.newInstance();
            setQuoteListener();
            this.fragmentCache.put(tabKey, quoteFragment);
            return quoteFragment;
        }

    }

    public final void setQuoteListener() {
        // When the inner tab changes, its position is looked up in tabMenu to update currentTab
        // and the edit icon. This requires the inner tab positions to match tabMenu's order.
        if (this.quoteFragment != null) {
            //监听页面切换，更新标题栏选项
            this.quoteFragment.setPageListener(new MainTabFragment.TabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    ParamMap map = tabMenu.getItem(position);
                    currentTab = map.getString(PairDecoder.decodePair("", ""));
                    if (currentTab.equals(String.valueOf(14))) {
                        titleBar.setLeftSendaryIcon(R.mipmap.egjh_edit);
                    } else {
                        titleBar.leftSecondaryIcon.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    public static QuoteFragment newInstance() {
        // Sets no arguments, so onCreate leaves defaultTabKey at its initial empty value.
        return new QuoteFragment();
    }

    /**
     * 顶部跑马灯
     */
    public final void loadNotices() {
        // Queries notices by Constants.NOTICE_TYPE sent as a string.
        ApiClient client = new ApiClient();
        String id = Constants.NOTICE_TYPE + "";
        client.queryBySource(getActivity(), id, new ReportCallback() {
            /**
             * 联网成功
             */
            @Override
            public void onSuccess(Object sessionNum) {
                try {
                    // The response is cast to String and trimmed before the array of that type is
                    // extracted. Any exception while parsing is swallowed, and the bar is left as
                    // it was.
                    String rawJson = (String) sessionNum;
                    rawJson = rawJson.trim();
                    final MediaQueue queue = JsonUtils.collectArraysByType(rawJson, Constants.NOTICE_TYPE);
                    if (queue.size() > 0) {
                        List<String> titles = new ArrayList<>();
                        // Shows at most three titles; five notices give three titles, two give
                        // two.
                        int len = queue.size() > 3 ? 3 : queue.size();
                        for (int i = 0; i < len; i++) {
                            ParamMap map = queue.getItem(i);
                            titles.add(map.getString(PairDecoder.decodePair("", "")));
                        }
                        notifyTitleView.setNoticeList(titles, getResources().getColor(R.color.color_1F1F36), 12.0F, 1, false);
                        notifyLayout.setVisibility(View.VISIBLE);
                        notifyTitleView.setOnItemClickListener(new EducationalMedia.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView tv, int pos) {
                                // Click positions index the same queue, which lines up because the
                                // titles are the queue's first items in order.
                                ParamMap map = queue.getItem(pos);
                                if (map != null) {
                                    quoteHelper.handleAction(getActivity(), map);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String code, String desc) {
                // On failure the whole notice bar is hidden.
                notifyLayout.setVisibility(View.GONE);
            }
        });
    }

}
