/*
 * Runs the home screen: it binds the header, banner, product area, event notices, quick-entry menu
 * and two child fragments, loads banner and product data through ApiClient, and keeps them current
 * as the account changes or RxBus events arrive. initView binds the views, creates the
 * NoticeManager and ApiClient, and sets up the banner and the child fragments; initData adds the
 * app-bar offset listener and the AccountStatusChecker; initListener subscribes to bus events.
 * Most refresh paths null-check their helpers, so they do nothing harmful before setup. Lifecycle
 * and hidden-state callbacks start and stop banner and notice scrolling. onOffsetChanged turns
 * pull-to-refresh on or off and posts 1 or 0 on the bus when the header crosses a 300dp scroll
 * threshold.
 */
package home2;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import account.status.AccountStatusChecker;
import app.home.HomeAnalysisFragment;
import app.api.ApiClient;
import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import app.config.ReportCallback;
import constants.Constants;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.ui.DialogClickListener;
import app.log2.Logger;
import app.home.menu.HomeMenuHelper;
import app.notice.NoticeManager;
import app.params.ParamMap;
import home.ProfitAreaFragment;
import app.queue.MediaQueue;
import screen.ScreenUtil;
import app.settings3.SettingsController;
import image.round.RoundedCornerTransformation;
import verify.VerifyHelper;

import hyh.ph.bn.R;

import injury.partly.lawyer.expectation.MereJoy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import very.accuse.telephone.plenty.WageAdult;
import very.gear.minister.political.EquipmentMrs;

import widget.home.HomeMenuView;
import widget.refresh.ScrollRefreshLayout;

public class HomeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener,
        AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Log tag shared by the Logger and Log calls in this class.
     */
    public static final String TAG = PairDecoder.decodePair("", "");

    public Banner banner;  //广告位
    public RelativeLayout bannerTopLayout; //广告栏
    public ImageView rightButton, rightButton2, leftButton;
    public View statusBarView;
    public TextView redCountText, rightRedDot, profitMoreText;
    /**
     * Created in initView; it holds the parsed banner tags that the adapter shows and the notice
     * list that banner clicks index into.
     */
    public NoticeManager bannerModel = null;
    /**
     * Created in initView; loadBannerData and loadProductData dereference it without a check, so
     * they must not run before initView.
     */
    public ApiClient dataService = null;
    /**
     * Created in initData; until then refreshAll and hideProgress skip the account check through
     * their null test.
     */
    public AccountStatusChecker loadingDialog6 = null;
    /**
     * Lets the first onResume only clear this flag, so the initial display does not repeat the
     * refresh work done during setup.
     */
    public boolean firstResume = true;
    /**
     * updateTitleIcons sets this to false on every app-bar offset change.
     */
    public boolean showMessageIcon = true;
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public ScrollRefreshLayout scrollRefreshLayout;
    public LinearLayout refreshRlHead;
    public TextView refreshTvHead;
    public MereJoy productLayout;
    public EquipmentMrs eventLayout;
    public HomeMenuView quickEntry;
    public HomeAnalysisFragment analysisFragment;
    public ProfitAreaFragment profitAreaFragment;
    public WageAdult realStatusLayout;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    /**
     * Starts empty; initData collapses the app bar when it holds non-empty JSON text.
     */
    public String extraData = "";

    /**
     * Stores extra in the arguments Bundle, which Android keeps when it recreates the fragment,
     * instead of passing it through a constructor.
     */
    public static HomeFragment newInstance(String extra) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Full refresh, reached from the ScrollRefreshLayout pull gesture: it reloads IDs (flag true),
     * rebuilds product tabs, requests banner and product data, runs the account check with true,
     * then resets both child fragments. hideProgress is the lighter variant and passes false to
     * the account check.
     */
    public void refreshAll() {
        Log.i(TAG, PairDecoder.decodePair("", ""));
        VerifyHelper.loadIds(getActivity(), true);
        if (productLayout != null) productLayout.refreshTabs();
        //重新请求广告数据
        loadBannerData();
        //请求产品数据
        loadProductData();
        //检验账户状态
        if (loadingDialog6 != null) loadingDialog6.checkAccountStatus(true);
        refreshFragments();
    }

    /**
     * Makes the quick-entry menu rebuild its items; it is called after an account status change
     * and after the login bus event.
     */
    public void stopQuickEntry() {
        if (null != quickEntry) quickEntry.refreshItems();
    }

    //业务子页面更新账户状态
    public void onAccountStatusChanged(int state) {
        Logger.logInfo(TAG, PairDecoder.decodePair("", "") + state);
        stopQuickEntry();
        if (!isHidden()) requestBannerData();

        realStatusLayout.setAccountStatus(state, PairDecoder.decodePair("", ""));
    }

    /**
     * Light refresh used on resume, on re-show and by a bus event: it only rebuilds the product
     * tabs and runs the account check with false.
     */
    public final void hideProgress() {
        if (productLayout != null) productLayout.refreshTabs();

        //检验账户状态
        if (loadingDialog6 != null) loadingDialog6.checkAccountStatus(false);
    }

    /**
     * The child fragments are assigned in initFragments, so the null checks only matter before
     * initView.
     */
    public final void refreshFragments() {
        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        if (null != analysisFragment) analysisFragment.resetPage();
        if (null != profitAreaFragment) profitAreaFragment.resetList();
    }

    /**
     * Goes through NoticeManager with Constants.noticeType; loadBannerData instead fetches banner
     * images through ApiClient.
     */
    public final void requestBannerData() {
        if (bannerModel != null) {
            Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
            bannerModel.requestNotice(Constants.noticeType);
        }
    }

    /**
     * Reads two counters from GTConfig. Example: 2 notifications and 0 messages for a non-guest
     * show rightRedDot and hide redCountText; 0 and 3 show both. A guest account hides both
     * whatever the counts are.
     */
    public void updateRedDots() {
        int redUnreadNotifications = GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", ""));
        int redUnreadMessages = GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", ""));
        Log.i(TAG, PairDecoder.decodePair("", "") + redUnreadNotifications + PairDecoder.decodePair("", "") + redUnreadMessages);
        if ((redUnreadNotifications + redUnreadMessages) > 0 && GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            rightRedDot.setVisibility(View.VISIBLE);
        } else {
            rightRedDot.setVisibility(View.GONE);
        }
        if (redUnreadMessages > 0 && GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            redCountText.setVisibility(View.VISIBLE);
        } else {
            redCountText.setVisibility(View.GONE);
        }
    }

    //根据手机系统设置状态栏高度
    public final void setStatusBarHeight() {
        // Sizes the spacer view to the device's status bar height so the header content starts
        // below the system bar.
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = ScreenUtil.getInstance().getStatusBarHeight(statusBarView);
        statusBarView.setLayoutParams(params);
    }

    @Override
    public void initView() {
        //获取控件绑定
        banner = rootView.findViewById(R.id.home_banner);
        bannerTopLayout = rootView.findViewById(R.id.home_banner_top);
        scrollRefreshLayout = rootView.findViewById(R.id.refresh_root);
        appBarLayout = rootView.findViewById(R.id.AppFragment_AppBarLayout);
        rightButton = rootView.findViewById(R.id.title_right_btn);
        redCountText = rootView.findViewById(R.id.item_redcount);
        statusBarView = rootView.findViewById(R.id.statu_view_height);
        rightButton2 = rootView.findViewById(R.id.title_right_btn2);
        rightRedDot = rootView.findViewById(R.id.title_right_red2);
        leftButton = rootView.findViewById(R.id.title_left_btn);
        // The left icon comes from the app's system setting config rather than a fixed resource.
        leftButton.setImageResource(MainApplication.getApp().mSystemSettingConfig.getAboutIconId());
        productLayout = rootView.findViewById(R.id.ll_product_layout);
        eventLayout = rootView.findViewById(R.id.event_layout);
        quickEntry = rootView.findViewById(R.id.account_quick_entry);
        refreshTvHead = rootView.findViewById(R.id.tv_refresh_head);
        coordinatorLayout = rootView.findViewById(R.id.CoordinatorLayout);
        collapsingToolbar = rootView.findViewById(R.id.AppFragment_CollapsingToolbarLayout);
        refreshRlHead = rootView.findViewById(R.id.rl_refresh_head);
        progressBar = rootView.findViewById(R.id.pb_refresh_head);
        toolbar = rootView.findViewById(R.id.app_bar_layout);
        realStatusLayout = rootView.findViewById(R.id.real_statu_layout);
        profitMoreText = rootView.findViewById(R.id.tv_profit_more);   //收益更多点击

        // These helpers are created before initBanner and before any load, because the banner
        // click listener and both data loaders dereference them.
        bannerModel = new NoticeManager(getActivity());
        dataService = new ApiClient();
        initBanner();
        initFragments();

        // The built-in refresh and load-more are switched off; pulling is handled by the
        // RefreshListener below, which calls refreshAll and animates the header views passed to
        // setView.
        scrollRefreshLayout.setEnableRefresh(false);
        scrollRefreshLayout.setEnableLoadMore(false);
        scrollRefreshLayout.setView(refreshRlHead, refreshTvHead, progressBar);
        scrollRefreshLayout.setOnScrollChangeListener(new ScrollRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });

        rightButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        profitMoreText.setOnClickListener(this);

        // The retry button in the product area only reloads the product list through onRetry; it
        // does not reload the banner.
        productLayout.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int position) {
                //重新刷新产品列表
                onRetry();
            }
        });

        this.setStatusBarHeight();
        this.loadFlags();
    }

    @Override
    public void initData() {
        // Registers this fragment so onOffsetChanged can toggle pull-to-refresh and post the
        // collapse events.
        appBarLayout.addOnOffsetChangedListener(this);
        //用户账户信息检验
        loadingDialog6 = new AccountStatusChecker(getActivity());

        // Opens the screen with the header collapsed when extraData holds non-empty JSON;
        // otherwise the AppBarLayout keeps its default state.
        if (!TextUtils.isEmpty(extraData) && JsonUtils.isJson(extraData)) {
            appBarLayout.setExpanded(false);
        }

        //更新红点
        this.updateRedDots();
    }

    /**
     * Reloads only the product list; the banner and the child fragments are left as they are.
     */
    @Override
    public void onRetry() {
        if (productLayout != null) productLayout.refreshList();
    }

    /**
     * Logs through Logger.error, then rebuilds product tabs before reloading the list, so the list
     * loads against the new tabs.
     */
    @Override
    public void onReload() {
        super.onReload();
        Logger.error(PairDecoder.decodePair("", ""));
        if (productLayout != null) productLayout.refreshTabs();
        this.onRetry();
    }

    /**
     * Updates the product item only while this fragment is resumed and not hidden, so tab events
     * that arrive in the background do not touch views the user cannot see.
     */
    @Override
    public void onTabChanged(int position) {
        super.onTabChanged(position);
        if (productLayout != null && isResumed() && !isHidden()) {
            productLayout.updateItem(position);
        }
    }

    @Override
    public void initListener() {
        // Every subscription observes on the main thread because the handlers touch views, and is
        // passed to addDisposable. Each handler catches its own exceptions: in RxJava a throwing
        // consumer ends its subscription, so without the catch one bad event would stop all later
        // events of that kind.
        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) {
                try {
                    // Only a true value triggers the reload. IDs load with false here, unlike the
                    // true used by refreshAll.
                    if (aBoolean) {
                        VerifyHelper.loadIds(getActivity(), false);
                        hideProgress();
                        loadProductData();
                        loadBannerData();
                        refreshFragments();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle data) {
                try {
                    // The product area reloads only while the user can see it, but the child
                    // fragments are reset in every case.
                    if (isVisibleToUser()) {
                        onReload();
                    }
                    refreshFragments();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle data) {
                try {
                    if (isVisibleToUser()) {
                        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        onReload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap paramMap) {
                try {
                    if (isVisibleToUser()) {
                        onReload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap paramMap) {
                try {
                    if (isVisibleToUser()) {
                        // The payload carries the tab position under a fixed key; a null map is
                        // ignored.
                        if (null != paramMap) onTabChanged(paramMap.getInt(PairDecoder.decodePair("", "")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        try {
                            Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                            // The same pattern as above: reload when visible, and always reset the
                            // child fragments.
                            if (isVisibleToUser()) onReload();
                            refreshFragments();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                try {
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    // Runs only the light tab and account-check refresh, and only while visible.
                    if (isVisibleToUser()) hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) {
                try {
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + GTConfig.instance().getAccountType());
                    // Restores the product tab for the current account before the UI is rebuilt.
                    if (null != productLayout) productLayout.restoreTab();

                    //切换用户登录成功后提示
                    if (HomeMenuHelper.loginPending) {
                        // The flag is cleared before the message is shown, so a repeated delivery
                        // of this event shows the switch-success message once.
                        HomeMenuHelper.loginPending = false;
                        showLoading2(MainApplication.getAppString(R.string.switch_success));
                    }
                    stopQuickEntry();
                    //重新加载Banner数据
                    loadBannerData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        try {
                            // Only logs, and only for true; nothing else changes.
                            if (aBoolean) Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id for the three views registered in initView.
        int i = view.getId();
        if (i == R.id.title_right_btn) {
            new SettingsController().proceedWithStorageCheck(getActivity());
            // Zeroes a stored message count and hides redCountText at once, without waiting for
            // the next updateRedDots call.
            GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);
            Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
            redCountText.setVisibility(View.GONE);
        } else if (i == R.id.title_right_btn2) {
            ActivityManager.gotoBulletinListActivity(getActivity());
        } else if (i == R.id.tv_profit_more) {//收益更多点击
            ActivityManager.showProfitAreaActivity(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the custom refresh layout and drops the reference after the base teardown, so
        // it is not held past the fragment's life.
        super.onDestroy();
        if (scrollRefreshLayout != null) {
            scrollRefreshLayout.detach();
            scrollRefreshLayout = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //显示时，重新加载数据并恢复广告轮播
            onRetry();
            if (banner != null) banner.start();

            hideProgress();

            refreshFragments();

            if (productLayout != null) productLayout.setNoticeScrolling(true);
            if (eventLayout != null) eventLayout.setScrolling(true);
        } else {
            //休眠时，停止广告
            if (banner != null) banner.stop();

            if (productLayout != null) productLayout.setNoticeScrolling(false);
            if (eventLayout != null) eventLayout.setScrolling(false);
        }
    }

    /**
     * Holds the last flag passed to setBarMargins. It starts true, so the first offset that is not
     * fully collapsed calls setBarMargins(false); a later full collapse calls setBarMargins(true).
     * It only changes on these transitions.
     */
    public boolean appbarExpanded = true;
    /**
     * True after 1 has been posted and before the next 0, so each threshold crossing posts one
     * event instead of one per scroll frame.
     */
    public boolean iscollapsed = false;

    /**
     * 滑动界面过程中AppBarLayout 偏移变化监听回调接口。
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: a total scroll range of 600 with offset -600 counts as fully collapsed, and
        // pull-to-refresh is disabled. Offset 0 enables it, so a pull only refreshes when the
        // header is fully expanded. Any other offset disables it.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {  //完全收缩
            if (!appbarExpanded) {
                this.setBarMargins(true);
            }
            scrollRefreshLayout.setScrollStatus(false);
        } else if (0 == verticalOffset) {
            scrollRefreshLayout.setScrollStatus(true);
            if (appbarExpanded) {
                this.setBarMargins(false);
            }
        } else {
            scrollRefreshLayout.setScrollStatus(false);
            if (appbarExpanded) {
                this.setBarMargins(false);
            }
        }

        // Runs on every offset change, so the title icons are reset while the user scrolls.
        this.updateTitleIcons();

        //滑动距离超过300dp时通知已收缩
        int offset = (int) (ScreenUtil.getInstance().getDensity(getContext()) * 300.0F);
        if (Math.abs(verticalOffset) >= offset) {
            if (!iscollapsed) {
                iscollapsed = true;
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), 1);
            }
        } else {
            if (iscollapsed) {
                iscollapsed = false;
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), 0);
            }
        }
    }

    /**
     * The first resume only clears firstResume. Later resumes run the light refresh and reset the
     * child fragments when not hidden, then restart the banner and scrolling whether hidden or
     * not.
     */
    @Override
    public void onResume() {
        super.onResume();
        //首次显示时不刷新
        if (firstResume) {
            firstResume = false;
        } else {
            if (!this.isHidden()) {
                hideProgress();
                refreshFragments();
            }
            if (banner != null) banner.start();

            if (productLayout != null) productLayout.setNoticeScrolling(true);
            if (eventLayout != null) eventLayout.setScrolling(true);
        }
    }

    @Override
    public void onStop() {
        // Pauses banner rotation and notice and event scrolling while the fragment is stopped;
        // onResume or onHiddenChanged restarts them.
        super.onStop();
        if (banner != null) banner.stop();

        if (productLayout != null) productLayout.setNoticeScrolling(false);
        if (eventLayout != null) eventLayout.setScrolling(false);
    }

    /**
     * Logs whether it runs on the main thread, resets the child fragments, and moves the
     * AppBarLayout behavior back to offset 0, which is the expanded position. It then clears
     * iscollapsed and posts 0 even if 0 was already posted, so listeners always get a reset.
     */
    public void resetAppBarOffset() {
        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + (Looper.getMainLooper() == Looper.myLooper()));
        refreshFragments();

        //将AppBarLayout恢复到展开位置
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // The behavior is only changed when it is an AppBarLayout.Behavior; with another behavior
        // the offset is left as it is, but the 0 event is still posted.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
        iscollapsed = false;
        RxBus.getInstance().post(PairDecoder.decodePair("", ""), 0);
    }

    //初始化广告栏配置
    public final void initBanner() {
        // Sets a 5-second rotation, dot indicator, click handler and a 6 corner radius. The
        // gallery call uses zero side widths and a scale of 1.
        banner.setLoopTime(5000L); //广告自动播放切换间隔5秒
        banner.setIndicator(new CircleIndicator(getActivity())); //显示广告下方圆点指示器

        BannerClickListener bannerClickListener = new BannerClickListener();  //设置广告位点击回调事件
        banner.setOnBannerListener(bannerClickListener);
        banner.setBannerRound(6f);

        banner.setBannerGalleryEffect(0, 0, 1f);
    }

    public final void initFragments() {
        // Both child fragments are added in one transaction, and their fields are assigned at
        // once, so the null checks in refreshFragments pass from here on even before the
        // transaction runs.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        analysisFragment = HomeAnalysisFragment.getInstance("", PairDecoder.decodePair("", ""));
        profitAreaFragment = ProfitAreaFragment.newInstance(PairDecoder.decodePair("", ""));
        transaction.add(R.id.analysisFragment, analysisFragment).add(R.id.profitAreaFragment, profitAreaFragment)
                .commit();
    }

    //广告栏单击事件响应
    public class BannerClickListener implements OnBannerListener {
        @Override
        public void OnBannerClick(Object data, int position) {
            try {
                new SettingsController();
                if (bannerModel != null && bannerModel.noticeList != null) {
                    ParamMap paramMap = bannerModel.noticeList.getItem(position);
                    if (paramMap == null) return;
                    bannerModel.handleAction(getActivity(), paramMap);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records flag in appbarExpanded and builds 44dp-high params with 0 horizontal margin when
     * flag is true and 12dp when false; at density 3.0 that is 132px high with 36px margins.
     */
    public void setBarMargins(boolean flag) {
        this.appbarExpanded = flag;
        LinearLayout.LayoutParams lp = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getInstance().dp2px(44f, getActivity()));
        int margin = flag ? 0 : ScreenUtil.getInstance().dp2px(12f, getActivity());
        lp.rightMargin = margin;
        lp.leftMargin = margin;
    }

    //更新顶部导航图标
    public final void updateTitleIcons() {
        showMessageIcon = false;
        rightButton.setImageResource(R.mipmap.egjh_custom);
        rightButton2.setImageResource(R.mipmap.egjh_home_message);
    }

    public final void loadBannerData() {
        // Concatenating with an empty string turns the numeric source into the String code that
        // queryBySource takes.
        String pushCode = "" + Constants.bannerSource;
        dataService.queryBySource(getActivity(), pushCode, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // The response is trimmed before NoticeManager parses it into tags; a
                    // bannerModel that is null stops here.
                    String response = ((String) result).trim();
                    if (bannerModel == null) return;
                    bannerModel.loadTags(response);
                    // A single blank tag keeps the banner at one item when no data comes back, so
                    // it shows its background color instead of collapsing.
                    if (bannerModel.tags.size() == 0) {  //无数据时填充空白项
                        bannerModel.tags.add(" ");
                    }

                    banner.setBackgroundResource(R.color.color_e);
                    BannerImageAdapter mBannerAdapter = new BannerImageAdapter<String>(bannerModel.tags) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            // An entry containing the marker is treated as a local resource: the
                            // name is taken from four characters past the marker's last occurrence
                            // and looked up in this package. When getIdentifier returns 0, or
                            // there is no marker, the entry is loaded as an image address instead.
                            if (data.contains(PairDecoder.decodePair("", ""))) {
                                String drawName = data.substring(data.lastIndexOf(PairDecoder.decodePair("", "")) + 4);
                                int resId = getResources().getIdentifier(drawName, PairDecoder.decodePair("", ""), getActivity().getPackageName());
                                if (0 != resId) {
                                    Glide.with(getActivity())
                                            .load(resId)
                                            .transform(new RoundedCornerTransformation(getActivity(), 8))
                                            .into(holder.imageView);
                                    return;
                                }
                            }
                            Glide.with(getActivity())
                                    .load(data)
                                    .transform(new RoundedCornerTransformation(getActivity(), 8))
                                    .into(holder.imageView);
                        }
                    };
                    // A new adapter replaces the old one on each successful load, and the click
                    // listener is set again after it.
                    banner.setAdapter(mBannerAdapter);
                    BannerClickListener bannerClickListener = new BannerClickListener(); //设置广告位点击回调事件
                    banner.setOnBannerListener(bannerClickListener);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(String message, String pushCode) {
            }
        });
    }

    @Override
    public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {

    }

    public void loadFlags() {
        GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false);
    }

    public void loadProductData() {
        // Uses the activity field from the base fragment. A non-empty MediaQueue is shown as event
        // notices. An empty or null result, a failed cast or a failed request hides the event
        // layout.
        dataService.queryAll(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    MediaQueue resultList = (MediaQueue) result;
                    if (resultList != null && resultList.size() > 0) {
                        eventLayout.showNotices(resultList);
                        eventLayout.setVisibility(View.VISIBLE);
                    } else {
                        eventLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    eventLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message, String pushCode) {
                eventLayout.setVisibility(View.GONE);
            }
        });
    }
}
