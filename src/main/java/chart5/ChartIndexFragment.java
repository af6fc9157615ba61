/*
 * Hosts a row of chart-type tabs and swaps three child chart fragments (time, K-line and detail)
 * in one content container, showing only one at a time. A tab tap or period-menu pick goes to
 * switchChartType, which saves the choice through AppSettings on a pool thread, sets currentTag
 * and calls a show method; that method reuses or builds the child, and showFragment hides the
 * previous child. The fields currentFragment, currentTag, tabNames, selectedTab, portrait and
 * night are shared by the tabs, the adapter and the switch logic. Incoming quote maps are turned
 * into integers and pushed to whichever children exist. initView must run before initData,
 * setPortrait or setNightMode, because those use the views it binds.
 */
package chart5;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.base.BaseFragment;
import account.ui.ChartConfig;
import app.crypto.PairDecoder;
import chartdetail.ChartDetailFragment;
import app.executor.ThreadPoolManager;
import app.quote.image.AssetBitmapLoader;
import indicator.IndicatorConfig;
import chart3.KChartFragment;
import ui.listener.AccountSelectListener;
import account.NetworkUtils;
import app.params.ParamMap;
import period.PeriodMenu;
import app.product.ProductManager;
import app.state.RecordStore;
import app.settings.AppSettings;
import theme.ThemeColorManager;
import app.timechart.TimeChartFragment;
import app.update2.UpgradeManager;

import hyh.ph.bn.R;

import injury.mountain.board.lung.ChartConstants;

import pale.chocolate.average.extremely.ColorTextView;

import very.therapy.bill.industry.YoursTheir;

import visit.user.listen.EngineeringSake;

/**
 * K线图指标页面
 */
public class ChartIndexFragment extends BaseFragment {
    public YoursTheir viceAnim, kchartAnim;
    public LinearLayout animLayout;
    public RecyclerView tabs, landTabs;
    public View periodBar, tabsDivider;

    public String[] tabNames;
    /**
     * Default 14 holds only until setArguments runs, which falls back to 2 when the bundle lacks
     * the key.
     */
    public int symbolId, period = 14;
    public EngineeringSake chartView;
    /**
     * Child fragment now shown, or null before the first switch. showFragment hides it before it
     * shows the next one, and the other methods compare against it to reach only the visible
     * child.
     */
    public BaseFragment currentFragment = null;
    public KChartFragment klineFragment;
    public TimeChartFragment timeFragment;
    public ChartDetailFragment detailFragment;
    public TabAdapter tabAdapter;
    /**
     * Used both as the lookup tag and as the add tag in the child fragment manager, so each chart
     * type keeps one instance.
     */
    public String currentTag = "";
    /**
     * In portrait this is set to the last tab index. Tapping that tab opens the period menu
     * instead of switching directly.
     */
    public int selectedTab = 0;
    public boolean portrait = true;
    public boolean night = true;
    public boolean showDetail = true;
    /**
     * Mirrors setUserVisibleHint. The period bar is made visible again only while this is true.
     */
    public boolean userVisible = false;
    public PeriodMenu periodMenu;
    public View klineLayout;
    public View bottomDivider;

    /**
     * The three values go into the argument Bundle under keys from PairDecoder. The setArguments
     * override reads them back at once, so the fields are filled before the fragment is attached.
     */
    public static synchronized ChartIndexFragment newInstance(int symbolId, int period, boolean showDetail) {
        ChartIndexFragment index = new ChartIndexFragment();
        Bundle args = new Bundle();
        args.putInt(PairDecoder.decodePair("", ""), symbolId);
        args.putInt(PairDecoder.decodePair("", ""), period);
        args.putBoolean(PairDecoder.decodePair("", ""), showDetail);
        index.setArguments(args);
        return index;
    }

    /**
     * Does nothing on a null map or before any child is shown. Each value read from the map goes
     * through Integer.parseInt, so a non-numeric string throws NumberFormatException. The detail
     * child gets the map only while it is the visible one.
     */
    public void onTickUpdate(ParamMap map) {
        if (map == null) return;
        if (currentFragment == null) return;
        if (detailFragment != null && detailFragment == currentFragment) {
            detailFragment.onPriceUpdate(map);
        }
        if (klineFragment != null) {
            klineFragment.setPeriod(Integer.parseInt(map.getString(PairDecoder.decodePair("", ""))));
        }
        if (timeFragment != null) {
            timeFragment.setLastValue(Integer.parseInt(map.getString(PairDecoder.decodePair("", ""))));
        }
    }

    /**
     * Only acts in portrait and only once a chart view was supplied through setChartView. It
     * unlocks the view and feeds it the product item looked up by symbolId, and skips this when
     * ProductManager has no entry for that id.
     */
    public final void applyTickData() {
        if (chartView != null && portrait) {
            chartView.locked = false;
            ParamMap pcm = ProductManager.getInstance().getItemById(symbolId);
            if (pcm != null) {
                chartView.setTickData(pcm);
            }
        }
    }

    /**
     * Binds the animation views and themes them. Portrait uses a flat colour and landscape a
     * drawable, in night or light variants. If animLayout is missing, nothing is themed. The
     * kchartAnim check also guards viceAnim, which is assumed present whenever kchartAnim is.
     */
    public final void applyAnimTheme() {
        this.animLayout = rootView.findViewById(R.id.animLayout);
        this.kchartAnim = rootView.findViewById(R.id.kchartAnim);
        this.viceAnim = rootView.findViewById(R.id.viceAnim);
        if (this.animLayout == null) return;
        if (night) {
            if (portrait) {
                this.animLayout.setBackgroundColor(this.getResources().getColor(R.color.color_night_bg_dark));
            } else {
                this.animLayout.setBackgroundResource(R.drawable.chart_kline_night);
            }
        } else {
            if (portrait) {
                this.animLayout.setBackgroundColor(this.getResources().getColor(R.color.color_e));
            } else {
                this.animLayout.setBackgroundResource(R.drawable.chart_kline_light);
            }
        }
        if (kchartAnim == null) return;
        if (night) {
            this.kchartAnim.setImageSrc(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ChartConstants.icon_anim_kchart_night));
            this.viceAnim.setImageSrc(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ChartConstants.icon_anim_vice_night));
        } else {
            this.kchartAnim.setImageSrc(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ChartConstants.icon_anim_kchart));
            this.viceAnim.setImageSrc(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ChartConstants.icon_anim_vice));
        }
    }

    /**
     * Maps a period label to an index 0..9 into IndicatorConfig.VALUES; for example, the day label
     * gives 7. Both 4-hour labels map to 6. A label that matches none keeps index 0, the same as 1
     * minute. The chosen mode is then saved and RecordStore is reset.
     */
    public final void selectPeriod(String period) {
        int selectedId = 0;
        if (period.equals(MainApplication.getAppString(R.string.chart_period_1_mins))) { //1分钟
            selectedId = 0;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_5_mins))) { //5分钟
            selectedId = 1;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_15_mins))) { //15分钟
            selectedId = 2;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_30_mins))) { //30分钟
            selectedId = 3;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_60_mins))) { //60分钟
            selectedId = 4;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_2_hours))) { //2小时
            selectedId = 5;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_4_hours)) || period.equals(MainApplication.getAppString(R.string.chart_period_4_hours_port))) { //4小时
            selectedId = 6;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_day))) { //日线
            selectedId = 7;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_week))) { //周线
            selectedId = 8;
        } else if (period.equals(MainApplication.getAppString(R.string.chart_period_month))) { //月线
            selectedId = 9;
        }
        IndicatorConfig item = IndicatorConfig.VALUES[selectedId];
        if (item != null) {
            AppSettings.getInstance().setMode(item);
            AppSettings.getInstance().saveMode();
            RecordStore.getInstance().reset();
        }
    }

    /**
     * Also forwards the view to an existing K-line child. A K-line child created later gets it in
     * showKlineFragment.
     */
    public void setChartView(final EngineeringSake view) {
        chartView = view;
        if (klineFragment != null) klineFragment.setSake(view);
    }

    /**
     * Only the visible child receives the flag. A hidden time or K-line child keeps its previous
     * value.
     */
    public void setCurrentFlag(boolean flag) {
        if (currentFragment != null) {
            if (currentFragment == timeFragment) {
                timeFragment.allowUpdate = flag;
            }
        }
        if (currentFragment != null) {
            if (currentFragment == klineFragment) {
                klineFragment.resumed = flag;
            }
        }
    }

    /**
     * The saved period count is written on a ThreadPoolManager thread, so this method returns
     * without waiting for it. The detail data is cleared on every switch. The two labels picked
     * out below choose the time and detail pages; any other text is treated as a K-line period
     * label and also sets the indicator mode through selectPeriod.
     */
    public final void switchChartType(final String text) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppSettings.getInstance().save_count(ChartConfig.getInstance().periodTypeOf(text));
                AppSettings.getInstance().saveCount();
            }
        });
        if (detailFragment != null) detailFragment.clearData();
        if (text.equals(MainApplication.getAppString(R.string.chart_type_time))) {
            if (periodBar != null) {
                if (userVisible) periodBar.setVisibility(View.VISIBLE);
            }
            currentTag = ChartConstants.TIME_PORT_PAGE;
            showTimeFragment();
        } else if (text.equals(MainApplication.getAppString(R.string.chart_type_detail))) {
            if (periodBar != null) periodBar.setVisibility(View.GONE);
            currentTag = ChartConstants.DETAIL_PORT_PAGE;
            setAnimVisible(false);
            showDetailFragment();
        } else {
            if (periodBar != null) {
                if (userVisible) periodBar.setVisibility(View.VISIBLE);
            }
            currentTag = ChartConstants.KLINE_PORT_PAGE;
            selectPeriod(text);
            showKlineFragment();
        }
    }

    /**
     * Runs 200 ms later on the view's message queue. It only changes things when the visibility
     * differs from the request, so a layout left INVISIBLE is never touched. viceAnim and
     * kchartAnim must be non-null by then.
     */
    public final void setAnimVisible(final boolean visible) {
        if (this.animLayout == null) {
            return;
        }
        this.animLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    if (animLayout.getVisibility() == View.GONE) {
                        animLayout.setVisibility(View.VISIBLE);
                        viceAnim.setVisibility(View.VISIBLE);
                        kchartAnim.setVisibility(View.VISIBLE);
                    }
                } else if (animLayout.getVisibility() == View.VISIBLE) {
                    animLayout.setVisibility(View.GONE);
                    viceAnim.setVisibility(View.GONE);
                    kchartAnim.setVisibility(View.GONE);
                }
            }
        }, 200L);
    }

    /**
     * Span count equals the number of tabs, which lays them out in a single row; tabNames must
     * already be set by setPortrait. Each call builds a fresh adapter. Only the list for the
     * current orientation gets it.
     */
    public final void setupTabs() {
        GridLayoutManager grid = new GridLayoutManager(activity, tabNames.length);
        if (portrait) {
            if (tabs != null) {
                tabs.setLayoutManager(grid);
                tabAdapter = new TabAdapter(activity);
                tabAdapter.setNight(night);
                tabs.setAdapter(tabAdapter);
            }
        } else {
            if (landTabs != null) {
                landTabs.setLayoutManager(grid);
                tabAdapter = new TabAdapter(activity);
                tabAdapter.setNight(night);
                landTabs.setAdapter(tabAdapter);
            }
        }
    }

    /**
     * An instance already registered under currentTag, for example one restored by the fragment
     * manager, is reused. Only a newly built one gets the symbol and period arguments.
     */
    public void showDetailFragment() {
        detailFragment = (ChartDetailFragment) childFragmentManager.findFragmentByTag(currentTag);
        if (detailFragment == null) {
            detailFragment = new ChartDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(PairDecoder.decodePair("", ""), symbolId);
            bundle.putInt(PairDecoder.decodePair("", ""), period);
            detailFragment.setArguments(bundle);
        }
        applyTickData();
        showFragment(detailFragment);
    }

    /**
     * Adds the fragment only when nothing is registered under currentTag and it is not already
     * added. An IllegalStateException from add is swallowed and the show still proceeds.
     * commitAllowingStateLoss lets this run after state is saved without throwing, at the cost
     * that the change may not survive a restore. Showing the current child again hides and then
     * re-shows it.
     */
    public void showFragment(BaseFragment fragment) {
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        transaction = childFragmentManager.beginTransaction();
        if (childFragmentManager.findFragmentByTag(currentTag) == null && !fragment.isAdded()) {
            try {
                transaction.add(R.id.contentFragment, fragment, currentTag);
            } catch (IllegalStateException e) {
            }
        }
        if (this.currentFragment != null) {
            transaction.hide(this.currentFragment);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * The indicator mode is applied only when the child shown before this call is already a K-line
     * fragment, that is, when moving between K-line periods. The check runs before showFragment
     * replaces currentFragment.
     */
    public void showKlineFragment() {
        klineFragment = (KChartFragment) childFragmentManager.findFragmentByTag(currentTag);
        if (klineFragment == null) {
            klineFragment = new KChartFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(PairDecoder.decodePair("", ""), symbolId);
            bundle.putInt(PairDecoder.decodePair("", ""), period);
            klineFragment.setArguments(bundle);
        }
        klineFragment.setSake(chartView);
        if (currentFragment instanceof KChartFragment) {
            IndicatorConfig item = AppSettings.getInstance().getMode();
            klineFragment.setIndicatorConfig(item);
        }
        showFragment(klineFragment);
    }

    /**
     * The menu is built once and anchored to the portrait tab list. Later calls only update its
     * current item, and each call toggles it between shown and dismissed.
     */
    public final void openPeriodMenu() {
        RecyclerView recyclerView = tabs;
        if (periodMenu == null) {
            periodMenu = new PeriodMenu(getActivity(), recyclerView, R.drawable.a_chartmenu_bg, tabNames[selectedTab], ChartConfig.getInstance().getPeriodItems(), new AccountSelectListener() {
                @Override
                public void onAccountSelected(int index, ParamMap item) {
                    // The picked period's name replaces the text of the selected tab. This is how
                    // the last portrait tab comes to show whichever extra period was chosen.
                    String menuName = ChartConfig.getInstance().getPeriodItemName(index);
                    tabNames[selectedTab] = menuName;
                    if (tabAdapter != null) {
                        tabAdapter.notifyDataSetChanged();
                    }
                    switchChartType(menuName);
                }
            });
        } else {
            periodMenu.setCurrent(tabNames[selectedTab]);
        }
        if (!periodMenu.isShowing()) {
            periodMenu.show(recyclerView);
        } else {
            periodMenu.dismiss();
        }
    }

    public void showTimeFragment() {
        timeFragment = (TimeChartFragment) childFragmentManager.findFragmentByTag(currentTag);
        if (timeFragment == null) {
            timeFragment = new TimeChartFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(PairDecoder.decodePair("", ""), symbolId);
            bundle.putInt(PairDecoder.decodePair("", ""), period);
            timeFragment.setArguments(bundle);
        }
        applyTickData();
        showFragment(timeFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart4_index;
    }

    @Override
    public void initView() {
        night = ChartConfig.nightMode;
        tabs = rootView.findViewById(R.id.tabs);
        landTabs = rootView.findViewById(R.id.tabs_land);
        tabsDivider = rootView.findViewById(R.id.tabs_divider);
        klineLayout = rootView.findViewById(R.id.chart_kline_layout);
        bottomDivider = rootView.findViewById(R.id.bottom_divider);
        applyAnimTheme();
        setNightMode(night);
    }

    @Override
    public void initData() {
        setPortrait(portrait);
        switchChartType(ChartConfig.getInstance().getPeriodName(AppSettings.getInstance().getCount()));
    }

    @Override
    public void onStateChanged(Boolean param) {
        setAnimVisible(param);
        if (timeFragment != null && param) {
            timeFragment.requesting = false;
        }
        if (klineFragment != null && param) {
            klineFragment.loading = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        symbolId = getArguments().getInt(PairDecoder.decodePair("", ""), 0);
        period = getArguments().getInt(PairDecoder.decodePair("", ""), 2);
        showDetail = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        AppSettings.getInstance().usePrimary = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    /**
     * Stores the orientation, themes both chart backgrounds, then picks the tab set. In portrait,
     * the last tab is replaced by the saved period when no tab already matches it. Ends by
     * rebuilding the adapter.
     */
    public void setPortrait(boolean mode) {
        portrait = mode;
        if (night) {
            if (portrait) {
                klineLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
                animLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            } else {
                animLayout.setBackgroundResource(R.drawable.chart_kline_night);
                klineLayout.setBackgroundResource(R.drawable.chart_kline_night);
            }
        } else if (portrait) {
            klineLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
            animLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
        } else {
            animLayout.setBackgroundResource(R.drawable.chart_kline_light);
            klineLayout.setBackgroundResource(R.drawable.chart_kline_light);
        }
        if (portrait) {
            tabs.setVisibility(View.VISIBLE);
            landTabs.setVisibility(View.GONE);
            tabsDivider.setVisibility(View.VISIBLE);
            tabNames = ChartConfig.getInstance().getPortPeriodNames();
            selectedTab = tabNames.length - 1;
            boolean same = false;
            // Example: with four portrait tabs and a saved count whose period type equals none of
            // their types, the loop finishes with same false, and tab 3 is renamed to the saved
            // period.
            for (int i = 0; i <= selectedTab; i++) {
                int a = AppSettings.getInstance().getCount();
                int b = ChartConfig.getInstance().periodTypeOf(tabNames[i]);
                if (a == b) {
                    same = true;
                    break;
                }
            }
            if (!same) tabNames[selectedTab] = ChartConfig.getInstance().getPeriodName(AppSettings.getInstance().getCount());
        } else {
            tabs.setVisibility(View.GONE);
            landTabs.setVisibility(View.VISIBLE);
            tabsDivider.setVisibility(View.GONE);
            // bottomDivider is hidden for landscape but is not shown again when switching back to
            // portrait.
            bottomDivider.setVisibility(View.GONE);
            tabNames = ChartConfig.getInstance().getLandPeriodNames();
        }
        setupTabs();
    }

    /**
     * Stores the new symbol and period, then pushes the product's current values to the children.
     * The visible time child is marked for reload and the visible K-line child is told to suppress
     * its load before each receives the new parameters. The product looked up must exist, since
     * applyTick reads from it when a K-line or time child is present.
     */
    public void setSymbolPeriod(int symid, int period) {
        symbolId = symid;
        this.period = period;
        ParamMap map = ProductManager.getInstance().getItemById(symbolId);
        applyTick(map);
        if (timeFragment != null) {
            if (currentFragment == timeFragment) {
                timeFragment.needsReload = true;
            }
            timeFragment.setChartParams(symid, period);
        }
        if (detailFragment != null) {
            detailFragment.updateParams(symid, period);
        }
        if (klineFragment != null) {
            if (currentFragment == klineFragment) {
                klineFragment.suppressLoad = true;
            }
            klineFragment.setCodeAndInterval(symid, period);
        }
    }

    /**
     * Same forwarding as onTickUpdate, but here the detail child is refreshed last, through
     * refreshChart instead of onPriceUpdate.
     */
    public void updateTick(ParamMap map) {
        if (map == null) return;
        if (currentFragment == null) return;
        if (klineFragment != null) {
            String lastValue = map.getString(PairDecoder.decodePair("", ""));
            klineFragment.setPeriod(Integer.parseInt(lastValue));
        }
        if (timeFragment != null) {
            String lastValue = map.getString(PairDecoder.decodePair("", ""));
            timeFragment.setLastValue(Integer.parseInt(lastValue));
        }
        if (detailFragment != null && detailFragment == currentFragment) {
            detailFragment.refreshChart(map);
        }
    }

    /**
     * Unlike the other tick methods it has no null guard. param must be non-null whenever a K-line
     * or time child exists, and its values must parse as integers.
     */
    public void applyTick(ParamMap param) {
        if (detailFragment != null && detailFragment == currentFragment) {
            detailFragment.updateScale(param);
        }
        if (klineFragment != null) {
            String lastValue = param.getString(PairDecoder.decodePair("", ""));
            klineFragment.setPeriod(Integer.parseInt(lastValue));
        }
        if (timeFragment != null) {
            String lastValue = param.getString(PairDecoder.decodePair("", ""));
            timeFragment.setLastValue(Integer.parseInt(lastValue));
        }
    }

    /**
     * The flag is stored even when the views are not ready. The recolouring then waits for a later
     * call, such as the one in initView. Night and light differ in the background, the tab strip
     * and the divider colour.
     */
    public void setNightMode(boolean night) {
        this.night = night;
        if (animLayout == null) return;
        if (activity == null) return;
        if (night) {
            if (portrait) {
                klineLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
                animLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            } else {
                animLayout.setBackgroundResource(R.drawable.chart_kline_night);
                klineLayout.setBackgroundResource(R.drawable.chart_kline_night);
            }
            tabs.setBackgroundResource(R.drawable.chart_tab_night);
            landTabs.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            tabsDivider.setBackgroundColor(getResources().getColor(R.color.color_night_line_bg));
        } else {
            if (portrait) {
                klineLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
                animLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
            } else {
                animLayout.setBackgroundResource(R.drawable.chart_kline_light);
                klineLayout.setBackgroundResource(R.drawable.chart_kline_light);
            }
            tabs.setBackgroundResource(R.drawable.chart_tab_light);
            landTabs.setBackgroundColor(getResources().getColor(R.color.color_e));
            tabsDivider.setBackgroundColor(getResources().getColor(R.color.color_chart_line_bg));
        }
        if (tabAdapter != null) tabAdapter.setNight(this.night);
    }

    /**
     * Reloads only the visible child. The K-line child has its data reset before the reload, so no
     * old candles stay mixed in.
     */
    public void refreshCurrentFragment() {
        if (timeFragment != null && timeFragment == currentFragment) {
            timeFragment.requestData();
        }
        if (klineFragment != null && klineFragment == currentFragment) {
            klineFragment.resetData();
            klineFragment.loadChartData();
        }
    }

    /**
     * Inner class, so it reads the fragment's tabNames, selectedTab and portrait directly.
     * Changing those then calling notifyDataSetChanged is enough to refresh the tabs.
     */
    public class TabAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;
        public boolean night;

        public TabAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        /**
         * Returns null for an index outside tabNames rather than throwing.
         */
        public String getItemText(int position) {
            if (position < 0 || position >= tabNames.length) {
                return null;
            }
            return tabNames[position];
        }

        /**
         * Rebinds every tab so the new colours apply at once.
         */
        public void setNight(boolean night) {
            this.night = night;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (tabNames != null) {
                return tabNames.length;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TabViewHolder viewHolder = (TabViewHolder) holder;
            if (viewHolder.titleView != null) {
                viewHolder.titleView.setText(getItemText(position));
                viewHolder.titleView.setTag(position);
                if (portrait) {
                    if (night) {
                        viewHolder.titleView.setColorValue(getResources().getColor(R.color.color_657081), getResources().getColor(R.color.color_e));
                    } else {
                        viewHolder.titleView.setColorValue(getResources().getColor(R.color.color_c), ThemeColorManager.getInstance().colorB);
                    }
                } else {
                    if (night) {
                        viewHolder.titleView.setColorValue(getResources().getColor(R.color.color_657081), getResources().getColor(R.color.color_e));
                    } else {
                        viewHolder.titleView.setColorValue(getResources().getColor(R.color.color_c), ThemeColorManager.getInstance().colorB);
                    }
                }
                if (portrait && position == selectedTab) {
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_pro_arraw_down_light, 0);
                } else {
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                int periodIgr = AppSettings.getInstance().getCount();
                int periodMenu = ChartConfig.getInstance().periodTypeOf(getItemText(position));
                if (periodIgr == periodMenu) {
                    viewHolder.titleView.setSelected(true);
                    viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    viewHolder.lineView.setSelected(true);
                } else {
                    viewHolder.titleView.setSelected(false);
                    viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    viewHolder.lineView.setSelected(false);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_item_chart_tab, parent, false);
            return new TabViewHolder(view);
        }

        /**
         * The stable id is the position itself, so it changes whenever a tab's slot does.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public class TabViewHolder extends RecyclerView.ViewHolder {
            public ColorTextView titleView;
            public View lineView;

            public TabViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_title);
                lineView = itemView.findViewById(R.id.item_line);
                // The listener is set once per holder. The clicked position is read from the tag
                // written at each bind, which keeps recycled holders correct.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick();
                    }
                });
            }

            /**
             * Stops when there is no network or the upgrade manager denies tracking. In portrait,
             * tapping the selected tab opens the period menu. Any other tap switches only when its
             * period type differs from the saved count, so tapping the active tab does not reload.
             * Every tap that gets past the two checks rebinds all tabs.
             */
            public void onItemClick() {
                if (!NetworkUtils.checkNetworkOrShowTip()) {
                    return;
                }
                if (UpgradeManager.getInstance().trackDenied()) {
                    return;
                }
                int perId = (int) titleView.getTag();
                if (portrait) {
                    if (perId == selectedTab) {
                        openPeriodMenu();
                    } else {
                        int a = AppSettings.getInstance().getCount();
                        int b = ChartConfig.getInstance().periodTypeOf(getItemText(perId));
                        if (a != b) {
                            switchChartType(getItemText(perId));
                        }
                    }
                } else {
                    int a = AppSettings.getInstance().getCount();
                    int b = ChartConfig.getInstance().periodTypeOf(getItemText(perId));
                    if (a != b) {
                        switchChartType(getItemText(perId));
                    }
                }
                notifyDataSetChanged();
            }
        }

    }

}
