/*
 * Hosts the trade screen: a title bar, an account info view, a notice strip, an optional coupon
 * card and a pager of child pages, one per index 0 to 4, each built lazily. initData defers
 * initPager, which wires the adapter to createPage, moves to the tab held in currentTab and
 * listens for page changes that set currentPage and refresh it. selectTab, the page listener and
 * onHiddenChanged share currentPage, tabChanged and pendingSelect, so a page is refreshed once
 * when the fragment is shown again. Bus events, resume and show refresh the title, notice and
 * account view, and load the coupon card for real accounts until one load has succeeded.
 */
package app.trade.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.account.AccountActionHandler;
import app.ui.pager.TabPagerAdapter;
import app.account2.AccountApi;
import app.MainApplication;
import app.base.BaseFragment;
import sdk.bridge.SdkBridge;
import app.callback.ItemSelectListener;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import dialog3.ConfirmDialog;
import bus.RxBus;
import app.home.menu.HomeMenuHelper;
import app.notice.NoticeManager;
import app.order2.OrderListFragment;
import ui.position.OrderPositionFragment;
import app.params.ParamMap;
import app.order.pending.PendingOrderFragment;
import app.trade.position.TradePositionFragment;
import app.product.ProductManager;
import app.profit2.ProfitListFragment;
import app.queue.MediaQueue;
import screen.ScreenUtil;
import thus.detect.dealer.could.ItemWhose;
import indicator.widget.tab.view.SlidingTabStrip;
import tracking.EventTracker;
import app.ui.trademore.TradeMoreFragment;
import app.update2.UpgradeManager;
import app.json.JsonUtils;
import very.japanese.consume.responsible.CombinationSpecifically;
import client.module.account.view.AccountInfoView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the title buttons and the guest login and register buttons,
 * all routed through handleClick.
 */
public class TradeMainFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout guestView;
    public TextView appTitleView;
    public TextView rightButton;
    public SlidingTabStrip tabLayout;
    /**
     * Pager of type ItemWhose; initPager calls setAdapter, setOffscreenPageLimit and
     * addOnPageChangeListener on it as on a ViewPager.
     */
    public ItemWhose viewPager;
    /**
     * Tab configuration from HomeMenuHelper.getMenuAlias; its size sets the adapter's tabs and the
     * offscreen page limit.
     */
    public MediaQueue tradeTabsConfig;
    public TabPagerAdapter tabAdapter;
    public AccountInfoView userInfoView;

    public String defaultTab = PairDecoder.decodePair("", "");
    /**
     * Key of the tab to show; set from the arguments in onCreate and by selectTab, and compared in
     * createPage to decide which created page becomes currentPage.
     */
    public String currentTab = PairDecoder.decodePair("", "");
    /**
     * Page that refreshCurrentPage acts on; set by selectTab, createPage and onPageSelected, and
     * null until one of them runs.
     */
    public BaseFragment currentPage = null;
    /**
     * Cached child pages for indices 0 to 4, each built at most once by createPage and reused
     * afterwards; selectTab reads these fields, so they are null for pages not yet created.
     */
    public TradePositionFragment positionFragment = null;
    public PendingOrderFragment historyPage = null;
    public OrderListFragment profitPage = null;
    public ProfitListFragment assetPage = null;
    public TradeMoreFragment demoPage = null;
    /**
     * Set in onStop and cleared when the fragment is shown, so onResume refreshes the account view
     * only after the fragment has been stopped.
     */
    public boolean stopped = false;
    /**
     * Set by selectTab and cleared once initPager or onHiddenChanged has handled the selection.
     */
    public boolean tabChanged = false;
    /**
     * True from selectTab until onPageSelected runs; when still true on show, onHiddenChanged
     * refreshes the page itself because the page listener has not.
     */
    public boolean pendingSelect = false;
    public NoticeManager loadingHelper = null;
    public CombinationSpecifically positionNotice;
    public View noticeLayout;
    public View statusBarView;
    public TextView registerButton;
    public TextView loginButton;
    public AccountApi couponRequester;
    /**
     * Set after any successful coupon response, even one that hides the card; onFailure leaves it
     * false, so onResume and onHiddenChanged call loadCoupon again.
     */
    public boolean couponLoaded = false;
    /**
     * Inflated from a ViewStub on the first bindCoupon and null until then, which is why code
     * outside bindCoupon checks it for null.
     */
    public View couponLayout;
    public TextView couponTitleView, couponStepView, couponStatusView, couponAssetView, couponTimeView;
    public View couponInfoView;
    /**
     * Kept in a field so the listener can remove itself from the view tree observer after its
     * first layout pass.
     */
    public ViewTreeObserver.OnGlobalLayoutListener couponLayoutListener;
    public SeekBar couponStepSeek;
    /**
     * Built on the first startCountdown and reused; a later call restarts it with the view, count
     * and tick it was first built with.
     */
    public CouponCountdownTimer countdownTimer;

    /**
     * The arguments are an empty Bundle, so onCreate finds no tab key and falls back to its
     * default tab.
     */
    public static TradeMainFragment newInstance() {
        TradeMainFragment fragment = new TradeMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts the coupon value up in couponAssetView over 3000 ms. For values 1 to 100 the tick is
     * 3000 / value, so the display rises by about one per tick: for "50" the tick is 60 ms and
     * with 1500 ms left it shows 50 - 1500 / 60 = 25. Above 100 the tick is fixed at 30 ms, so
     * only about the last 100 steps show: for "500" with 1500 ms left it shows 500 - 50 = 450.
     */
    public final void startCountdown(String value) {
        // Empty or non-numeric text falls back to a count of 1; anything else goes through
        // Integer.parseInt.
        int second = 1;
        if (TextUtils.isEmpty(value) || !JsonUtils.isNumeric(value)) {
            second = 1;
        } else {
            second = Integer.parseInt(value);
        }
        long coun = 0;
        if (second > 100) {
            coun = 30;
        } else {
            // a value of 0 has nothing to count up: one tick that stays at it
            coun = second > 0 ? 3000L / second : Long.MAX_VALUE;
        }
        if (countdownTimer == null) {
            countdownTimer = new CouponCountdownTimer(couponAssetView, second, 3000L, coun);
        }
        countdownTimer.start();
    }


    /**
     * Guest and demo accounts both get the demo title; only the real account type gets the real
     * title.
     */
    public final void refreshTitle() {
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            appTitleView.setText(MainApplication.getAppString(R.string.main_trade_real_title));
        } else {
            appTitleView.setText(MainApplication.getAppString(R.string.main_trade_demo_title));
        }
    }

    /**
     * Builds the pager once the view exists: the account view is refreshed, the adapter asks
     * createPage for each index, and the tab strip is bound to the pager so the two stay in step.
     */
    public void initPager() {
        userInfoView.refreshAccountInfo();
        tradeTabsConfig = HomeMenuHelper.getMenuAlias();
        tabAdapter = new TabPagerAdapter(childFragmentManager, tradeTabsConfig, new TabPagerAdapter.PageFactory() {
            @Override
            public BaseFragment create(String key, int position) {
                return TradeMainFragment.this.createPage(position);
            }
        });
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
        // Keeping as many offscreen pages as there are tabs keeps every created page alive while
        // the user swipes.
        viewPager.setOffscreenPageLimit(tradeTabsConfig.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // createPage returns the cached page for the index, so currentPage now follows the
                // visible page; clearing pendingSelect tells onHiddenChanged the refresh was
                // already done here.
                currentPage = createPage(index);
                pendingSelect = false;
                // Exceptions from the refresh, the upgrade tracking or the tip dialog are
                // swallowed, so the tab strip below is still moved to the new index.
                try {
                    refreshCurrentPage();
                    UpgradeManager.getInstance().trackStatus();
                    // Moving to any page other than the position page lets the position page show
                    // its tip dialog.
                    if (currentPage != positionFragment && positionFragment != null) {
                        positionFragment.showTipDialog();
                    }
                } catch (Exception e) {
                }

                tabLayout.setCurrentTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Moves to the tab from onCreate or an earlier selectTab, then clears tabChanged, because
        // this first selection needs no extra refresh on the next show.
        selectTab(currentTab);
        tabLayout.setCurrentTab(viewPager.getCurrentItem());
        tabChanged = false;
        onRetry();
    }

    /**
     * Refreshes the notice strip, then updates the current page by its type: OrderPositionFragment
     * redraws its empty view and TradePositionFragment refreshes, while other page types get
     * nothing. Errors there are swallowed, so the guest panel below is still updated.
     */
    public final void refreshCurrentPage() {
        try {
            refreshNotice();
            if (currentPage != null) {
                if (currentPage instanceof OrderPositionFragment) {
                    ((OrderPositionFragment) currentPage).updateEmptyView();
                } else if (currentPage instanceof TradePositionFragment) {
                    ((TradePositionFragment) currentPage).refreshCurrent();
                }
            }
        } catch (Exception e) {
        }

        // The guest panel with the login and register buttons shows only for guest accounts.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            guestView.setVisibility(View.VISIBLE);
        } else {
            guestView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the product tips strip only for real accounts whose user has not closed it; the close
     * callback in initView sets hasPositionNoticeClose, so a closed strip stays hidden while that
     * flag holds. Returns early when initView has not yet found the views.
     */
    public void refreshNotice() {
        if (noticeLayout == null || positionNotice == null) {
            return;
        }
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL || GTConfig.instance().hasPositionNoticeClose) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }
        // Null or empty tips hide the strip instead of showing a blank one.
        String tips = ProductManager.getInstance().buildProductTips();
        if (tips != null && tips.length() > 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            positionNotice.showNotice(tips);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the placeholder view to the status bar height, so the title content starts below the
     * status bar.
     */
    public final void adjustStatusBarHeight() {
        ViewGroup.LayoutParams back_params = statusBarView.getLayoutParams();
        back_params.height = ScreenUtil.getInstance().getStatusBarHeight(statusBarView);
        statusBarView.setLayoutParams(back_params);
    }

    /**
     * Maps a tab key to a pager index 0 to 4 and the matching cached page. An unknown key moves
     * neither, yet currentTab and both flags are still set. Because the page fields are filled
     * lazily, currentPage can be null here until createPage or onPageSelected sets it.
     */
    public void selectTab(String tab) {
        tabChanged = true;
        pendingSelect = true;
        currentTab = tab;
        if (tab.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(0);
            currentPage = positionFragment;
        } else if (tab.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(1);
            currentPage = historyPage;
        } else if (tab.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(2);
            currentPage = profitPage;
        } else if (tab.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(3);
            currentPage = assetPage;
        } else if (tab.equals(PairDecoder.decodePair("", ""))) {
            viewPager.setCurrentItem(4);
            currentPage = demoPage;
        }
    }

    /**
     * Only real accounts request the coupon; other account types hide any card already inflated.
     * The profile request is sent from the listener's onIndexChanged, so nothing is fetched until
     * AccountApi reports that change.
     */
    public final void loadCoupon() {
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL) {
            if (couponLayout != null) {
                couponLayout.setVisibility(View.GONE);
            }
            return;
        }
        // A new AccountApi is made on each call; the listener calls fetchProfile2 on this field,
        // so it uses whichever requester the field holds when onIndexChanged fires.
        couponRequester = new AccountApi(activity);
        couponRequester.enqueueListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int toIndex, String key) {
            }

            @Override
            public void onIndexChanged(int content) {
                couponRequester.fetchProfile2(new ReportCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Data that is not valid JSON skips parsing but still marks the coupon as
                        // loaded below.
                        if (JsonUtils.isValidJson(data.toString())) {
                            try {
                                ParamMap couponParams = new ParamMap();
                                JSONObject json = new JSONObject(data.toString());
                                String couponStatus = json.optString(PairDecoder.decodePair("", ""));
                                // Binds only when the status field matches and the nested object
                                // is present; any other reply hides the card.
                                if (couponStatus.equals(PairDecoder.decodePair("", ""))
                                        && json.optJSONObject(PairDecoder.decodePair("", "")) != null) {
                                    JsonUtils.fillParams(couponParams, json.optJSONObject(PairDecoder.decodePair("", "")));
                                    bindCoupon(couponParams);
                                } else {
                                    if (couponLayout != null) {
                                        couponLayout.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                            }


                        }
                        couponLoaded = true;
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            }
        });


    }

    /**
     * Looks up the views from rootView, sends clicks to handleClick, and sets the title, status
     * bar height and notice before any data loads.
     */
    @Override
    public void initView() {
        userInfoView = (AccountInfoView) rootView.findViewById(R.id.main_user_info_view);
        tabLayout = (SlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ItemWhose) rootView.findViewById(R.id.viewpager);
        statusBarView = (View) rootView.findViewById(R.id.statu_view_height);
        appTitleView = (TextView) rootView.findViewById(R.id.app_title);
        positionNotice = (CombinationSpecifically) rootView.findViewById(R.id.position_notice);
        noticeLayout = (View) rootView.findViewById(R.id.notice_layout);
        rightButton = (TextView) rootView.findViewById(R.id.title_right_btn);
        guestView = (LinearLayout) rootView.findViewById(R.id.ll_guest_view);
        registerButton = (TextView) rootView.findViewById(R.id.tv_start_register);
        loginButton = (TextView) rootView.findViewById(R.id.tv_start_login);

        // Underlines the right title button's text through its paint flags.
        rightButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ImageView leftButton = (ImageView) rootView.findViewById(R.id.title_left_btn);
        // The left button's icon comes from the app's system setting config.
        leftButton.setImageResource(MainApplication.getApp().mSystemSettingConfig.getAboutIconId());
        rightButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        rootView.findViewById(R.id.title_right_btn2).setOnClickListener(this);
        loadingHelper = new NoticeManager(getActivity());

        refreshTitle();
        adjustStatusBarHeight();
        // Closing the notice hides it and records the close in GTConfig, which refreshNotice
        // checks before showing the strip again.
        positionNotice.setOnClickCloseCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.setVisibility(View.GONE);
                GTConfig.instance().hasPositionNoticeClose = true;
            }
        });

        refreshNotice();

        String value = MainApplication.getAppString(R.string.register_to_login);
        SpannableString sp = new SpannableString(value);
        ForegroundColorSpan what = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_1F1F36));
        // Characters 5 to 7 of the register_to_login text are coloured and underlined; the string
        // needs at least 8 characters, or setSpan throws.
        sp.setSpan(what, 5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        UnderlineSpan s = new UnderlineSpan();
        sp.setSpan(s, 5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loginButton.setText(sp);

        loginButton.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * When loading reports true, the upgrade manager's onDismiss is called and a visible fragment
     * refreshes its current page.
     */
    @Override
    public void onLoadingChanged(Boolean state) {
        super.onLoadingChanged(state);
        if (state) {
            UpgradeManager.getInstance().onDismiss(true);
            if (isVisible()) {
                refreshCurrentPage();
            }
        }
    }

    /**
     * Subscribes to four bus events, each delivered on the main thread and kept through
     * addDisposable. Two use observeStickyEvent and two use observeEvent; each handler catches and
     * prints its own errors, so an exception in one handler does not end its subscription.
     */
    @Override
    public void initListener() {
        addDisposable(
                RxBus.getInstance()
                        .observeStickyEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ParamMap>() {
                            @Override
                            public void accept(@NonNull ParamMap params) {
                                try {
                                    // Account info refreshes here only while the fragment is not
                                    // hidden; onHiddenChanged refreshes it when the fragment is
                                    // shown.
                                    if (userInfoView != null && !isHidden()) {
                                        userInfoView.refreshAccountInfo();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
        );
        addDisposable(
                RxBus.getInstance()
                        .observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean params) {
                                try {
                                    // A true value refreshes the title and calls hideSimulation on
                                    // the account view; the coupon state refresh below runs for
                                    // either value while the fragment is visible to the user.
                                    if (params) {
                                        refreshTitle();
                                        if (userInfoView != null) {
                                            userInfoView.hideSimulation();
                                        }
                                    }

                                    if (isVisibleToUser()) {
                                        refreshCouponState();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
        );

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap params) {
                        try {
                            // Each such event rechecks whether the notice strip should show.
                            refreshNotice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean params) {
                        try {
                            // Each such event requests the coupon card again, whether or not it
                            // was loaded before.
                            loadCoupon();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onStateChanged(Boolean state) {

    }

    /**
     * Only the position page is forwarded the refresh.
     */
    @Override
    public void onPageRefresh() {
        if (positionFragment != null) {
            positionFragment.onPageRefresh();
        }
    }

    /**
     * Reads the starting tab from the arguments; a missing or empty key falls back to a default
     * tab key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentTab = getArguments().getString(PairDecoder.decodePair("", ""));
            if (currentTab == null || currentTab.length() < 1) {
                currentTab = PairDecoder.decodePair("", "");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_trade_before;
    }

    /**
     * Returns the rootView field rather than the result of the super call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Forwards the change to the current page and the position page, and reapplies the account
     * type on the position page. On show, the page refresh depends on the tab flags: after
     * selectTab with no page change yet it refreshes here, after a selection already handled by
     * onPageSelected it skips, and with no tab change it always refreshes. Then account info,
     * title, product selection and coupon are refreshed; all errors are swallowed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (currentPage != null) {
                currentPage.onHiddenChanged(hidden);
            }
            if (positionFragment != null) {
                positionFragment.onHiddenChanged(hidden);
            }
            if (positionFragment != null) {
                positionFragment.applyAccountType();
            }

            if (!hidden) {
                if (currentPage != null) {
                    if (tabChanged) {
                        if (pendingSelect) {
                            refreshCurrentPage();
                        }
                        pendingSelect = false;
                    } else {
                        refreshCurrentPage();
                    }
                    tabChanged = false;
                }

                if (userInfoView != null) {
                    // Clearing stopped means onResume refreshes the account view again only if
                    // onStop runs first.
                    stopped = false;
                    userInfoView.refreshAccountInfo();
                    userInfoView.hideSimulation();
                }

                refreshTitle();
                onRetry();
                refreshCouponState();
                if (!couponLoaded) {
                    loadCoupon();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Refreshes the account view only after onStop, refreshes the page on every resume, and
     * handles the coupon only while the fragment is not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userInfoView != null && stopped) {
            userInfoView.refreshAccountInfo();
        }
        refreshCurrentPage();
        if (!isHidden()) {
            refreshCouponState();
            if (!couponLoaded) {
                loadCoupon();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Posting initPager through the pager defers it to a later message on the main thread instead
     * of running it inside initData.
     */
    @Override
    public void initData() {
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                initPager();
            }
        }, 1);
    }

    /**
     * Submits the product ids that ProductManager collects for a key to SdkBridge; called after
     * initPager and whenever the fragment is shown.
     */
    @Override
    public void onRetry() {
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(PairDecoder.decodePair("", "")));
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * The right title button sends guests to login with request code 201. Other accounts open the
     * order screen for the default trade product when its id and the item's checked int field are
     * non-zero, otherwise for the first available product, and get a message dialog from the
     * assets JSON when there is none. The second right button starts account action 1 for demo
     * accounts and opens deposit for all others.
     */
    public void handleClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_right_btn) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                ActivityManager.toLoginResult(activity, 201, 1);
            } else {
                int id = GTConfig.instance().getDefualtTradeId();
                if (id != 0) {
                    ParamMap item = ProductManager.getInstance().getItemById(id);
                    if (item != null && item.getInt(PairDecoder.decodePair("", "")) != 0) {
                        // Returns here so the fallback to the first available product below is not
                        // used.
                        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);
                        ActivityManager.showOrderActivity(getActivity(), item, 1, 2);
                        return;
                    }
                }
                ParamMap item = ProductManager.getInstance().getFirstAvailableItem();
                if (item != null) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);
                    ActivityManager.showOrderActivity(getActivity(), item, 1, 2);
                } else {
                    ConfirmDialog.createWithMessage(getActivity(), "",
                            AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""))).show();
                }
            }
        } else if (viewId == R.id.title_right_btn2) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                new AccountActionHandler(activity).startAction(1, PairDecoder.decodePair("", ""));
            } else {
                ActivityManager.showDeposit(activity, 0.0);
            }
        } else if (viewId == R.id.tv_start_register) {
            ActivityManager.showRegister(activity, "");
        } else if (viewId == R.id.tv_start_login) {
            ActivityManager.toLoginResult(activity, 201, 1);
        }
    }

    /**
     * Builds the page for index 0 to 4 on first request and caches it in its field, so the adapter
     * and onPageSelected always get the same instance. If currentTab names that page, it also
     * becomes currentPage. Any other index returns currentPage unchanged, which may be null.
     */
    public final BaseFragment createPage(int index) {
        if (index == 0) {
            if (positionFragment == null) {
                positionFragment = TradePositionFragment.newInstance();
            }
            if (currentTab.equals(PairDecoder.decodePair("", ""))) {
                currentPage = positionFragment;
            }
            return positionFragment;
        } else if (index == 1) {
            if (historyPage == null) {
                historyPage = PendingOrderFragment.newInstance();
            }
            if (currentTab.equals(PairDecoder.decodePair("", ""))) {
                currentPage = historyPage;
            }
            return historyPage;
        } else if (index == 2) {
            if (profitPage == null) {
                profitPage = OrderListFragment.newInstance();
            }
            if (currentTab.equals(PairDecoder.decodePair("", ""))) {
                currentPage = profitPage;
            }
            return profitPage;
        } else if (index == 3) {
            if (assetPage == null) {
                assetPage = ProfitListFragment.newInstance();
            }
            if (currentTab.equals(PairDecoder.decodePair("", ""))) {
                currentPage = assetPage;
            }
            return assetPage;
        } else if (index == 4) {
            if (demoPage == null) {
                demoPage = TradeMoreFragment.newInstance();
            }
            if (currentTab.equals(PairDecoder.decodePair("", ""))) {
                currentPage = demoPage;
            }
            return demoPage;
        }
        return currentPage;
    }

    /**
     * Inflates the coupon card on first use, then fills it from params, or hides it when params is
     * null. The ViewStub is inflated only once, guarded by couponLayout, because a stub is
     * replaced in the layout by its inflated view and cannot be found again.
     */
    public final void bindCoupon(final ParamMap params) {
        if (couponLayout == null) {
            couponLayout = ((ViewStub) rootView.findViewById(R.id.coupon_using_layout)).inflate();
            couponTitleView = (TextView) couponLayout.findViewById(R.id.coupon_title);
            couponStepView = (TextView) couponLayout.findViewById(R.id.coupon_step);
            couponStepSeek = (SeekBar) couponLayout.findViewById(R.id.coupon_step_seek);
            couponStatusView = (TextView) couponLayout.findViewById(R.id.coupon_asset_status);
            couponAssetView = (TextView) couponLayout.findViewById(R.id.coupon_asset_view);
            couponTimeView = (TextView) couponLayout.findViewById(R.id.coupon_time_view);
            couponInfoView = couponLayout.findViewById(R.id.coupon_info_view);
            // The step seek bar only displays progress and does not take input.
            couponStepSeek.setEnabled(false);
        }
        if (params != null) {
            couponLayout.setVisibility(View.VISIBLE);
            // Each bind sets a new click listener that captures these params, so the details
            // screen opens for the latest coupon.
            couponInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params != null) {
                        ActivityManager.showCouponDetails(activity, params.getInt(PairDecoder.decodePair("", "")), 2);
                    }
                }
            });


            boolean isShowMineralAnim = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""));
            String couponValue = params.getString(PairDecoder.decodePair("", ""));
            // Values longer than 4 characters get a 20 sp font instead of 22.
            if (couponValue.length() > 4) {
                couponAssetView.setTextSize(20);
            } else {
                couponAssetView.setTextSize(22);
            }

            // The count-up animation runs only until the flag has been stored once
            if (isShowMineralAnim) {
                // The span covers the first character, drawing it at 17 dp while the rest keeps
                // the view's size.
                SpannableStringBuilder ssb = new SpannableStringBuilder(PairDecoder.decodePair("", "") + couponValue);
                AbsoluteSizeSpan size = new AbsoluteSizeSpan(17, true);
                ssb.setSpan(size, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponAssetView.setText(ssb);
            } else {
                startCountdown(couponValue);
                GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
            }

            couponTitleView.setText(MainApplication.getAppString(R.string.position_coupon_title,
                    params.getString(PairDecoder.decodePair("", ""))));

            couponStepView.setText(MainApplication.getAppString(R.string.position_coupon_step,
                    params.getString(PairDecoder.decodePair("", ""))
                            + PairDecoder.decodePair("", "")
                            + params.getString(PairDecoder.decodePair("", ""))));
            couponTimeView.setText(MainApplication.getAppString(R.string.position_coupon_time,
                    params.getString(PairDecoder.decodePair("", ""))));

            String couponStatus = params.getString(PairDecoder.decodePair("", ""));

            // Two status values have their own text; every other value falls back to status3.
            if (couponStatus.equals(PairDecoder.decodePair("", ""))) {
                couponStatusView.setText(MainApplication.getAppString(R.string.position_coupon_status1));
            } else if (couponStatus.equals(PairDecoder.decodePair("", ""))) {
                couponStatusView.setText(MainApplication.getAppString(R.string.position_coupon_status2));
            } else {
                couponStatusView.setText(MainApplication.getAppString(R.string.position_coupon_status3));
            }

            // Tells the position page once, after the card's first layout pass, that the coupon
            // card is shown; the listener then removes itself, so later layouts don't repeat the
            // call.
            couponLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (positionFragment != null) {
                        positionFragment.onCouponShown();
                    }
                    couponLayout.getViewTreeObserver().removeOnGlobalLayoutListener(couponLayoutListener);
                }
            };
            couponLayout.getViewTreeObserver().addOnGlobalLayoutListener(couponLayoutListener);
        } else {
            couponLayout.setVisibility(View.GONE);
        }


    }

    public final void refreshCouponState() {
    }

    /**
     * Counts a value up on a text view over the timer's duration. As an inner class it reads the
     * fragment's activity and couponAssetView; the target view is held weakly, and the timer
     * cancels itself once the view or the activity is gone.
     */
    public class CouponCountdownTimer extends CountDownTimer {
        public WeakReference<TextView> viewRef;
        public int countValue = 0;
        public long tickMs = 0;

        public CouponCountdownTimer(TextView view, int count, long millisInFuture, long tick) {
            super(millisInFuture, tick);
            viewRef = new WeakReference<TextView>(view);
            countValue = count;
            tickMs = tick;
        }

        @Override
        public void onFinish() {
            // Writes the full count to couponAssetView, so the display ends at countValue even if
            // the last tick fell short of it.
            if (viewRef.get() == null) {
                stopTimer();
                return;
            }
            if (couponAssetView != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(PairDecoder.decodePair("", "") + countValue);
                AbsoluteSizeSpan size = new AbsoluteSizeSpan(17, true);
                ssb.setSpan(size, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponAssetView.setText(ssb);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activity == null || viewRef.get() == null) {
                stopTimer();
                return;
            }
            // Makes the view non-clickable while the count runs.
            viewRef.get().setClickable(false);
            // Steps left are millisUntilFinished / tickMs, so the shown value rises to countValue
            // as time runs out: with count 20 the tick is 150 ms, and at 1500 ms left it shows 20
            // - 10 = 10. With the Long.MAX_VALUE tick the division is 0 and the full count shows
            // at once.
            int currentValue = countValue - (int) (millisUntilFinished / tickMs);
            SpannableStringBuilder ssb = new SpannableStringBuilder(PairDecoder.decodePair("", "") + currentValue);
            AbsoluteSizeSpan size = new AbsoluteSizeSpan(17, true);
            ssb.setSpan(size, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewRef.get().setText(ssb);
        }

        public void stopTimer() {
            this.cancel();
        }
    }
}
