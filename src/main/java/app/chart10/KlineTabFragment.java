/*
 * Shows a row of chart-period tabs above a content area that swaps between a time chart child
 * fragment and a candlestick child fragment for one market. initData reads the period names from
 * ChartConfig and builds one tab per name. It then calls switchChartType with the period stored in
 * AppSettings; a tab tap reaches the same method through selectChartType. switchChartType saves
 * the chosen period, sets currentTag, maps any non-time label to an IndicatorConfig mode, and
 * shows the matching child through showFragment, which hides the previously shown child.
 * marketType and chartCount come from the arguments and are handed to each child it creates;
 * updateChartConfig later pushes new values into whichever children exist.
 */
package app.chart10;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hyh.ph.bn.R;

import injury.mountain.board.lung.ChartConstants;

import account.NetworkUtils;
import account.ui.ChartConfig;

import pale.chocolate.average.extremely.IncredibleObserver;

import very.therapy.bill.industry.YoursTheir;

import app.base.BaseFragment;
import app.chart3.TimeChartFragment;
import app.orderchart.OrderTopKFragment;
import app.settings.AppSettings;
import app.state.RecordStore;
import app.product.ProductManager;
import app.quote.image.AssetBitmapLoader;
import app.executor.ThreadPoolManager;
import app.params.ParamMap;
import app.crypto.PairDecoder;
import app.MainApplication;
import theme.ThemeColorManager;
import app.update2.UpgradeManager;
import indicator.IndicatorConfig;
import injury.transform.instrument.mass.BaseActivity;

public class KlineTabFragment extends BaseFragment {

    public View klineLayout;
    public TimeChartFragment timeFragment;
    /**
     * Child shown for every label other than the time-chart label; it stays null until
     * showKlineChart first runs.
     */
    public OrderTopKFragment klineFragment;



    /**
     * Replaced in setArguments (default 2 there) and in updateChartConfig, and passed as the
     * second int argument to each newly created child.
     */
    public int chartCount = 14;

    /**
     * Packs the three values into a Bundle; the setArguments override below reads them straight
     * back into marketType, chartCount and autoSelect.
     */
    public static synchronized KlineTabFragment newInstance(int key, int interval, boolean autoSelect) {
        KlineTabFragment kchartFragment = new KlineTabFragment();
        Bundle args = new Bundle();
        args.putInt(PairDecoder.decodePair("", ""), key);
        args.putInt(PairDecoder.decodePair("", ""), interval);
        args.putBoolean(PairDecoder.decodePair("", ""), autoSelect);
        kchartFragment.setArguments(args);
        return kchartFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_top_kline;
    }

    public RecyclerView tabList;
    public String[] periodNames;
    public PeriodTabAdapter periodAdapter;
    /**
     * The child currently on screen; showFragment hides it before showing the next one, and
     * updateChartConfig compares children against it.
     */
    public BaseFragment currentFragment = null;
    /**
     * Used both to look up an existing child and as the tag when adding a new one, so
     * switchChartType must set it before showTimeChart or showKlineChart runs.
     */
    public String currentTag = "";
    public LinearLayout animLayout;
    public View tabsDivider;
    public boolean autoSelect = true;
    public YoursTheir animView;


    @Override
    public void initView() {
        tabList = (RecyclerView) rootView.findViewById(R.id.tabs);
        tabsDivider = (View) rootView.findViewById(R.id.tabs_divider);
        klineLayout = (View) rootView.findViewById(R.id.chart_kline_layout);
        animLayout = (LinearLayout) rootView.findViewById(R.id.animLayout);
        animView = (YoursTheir) rootView.findViewById(R.id.kchartAnim);
        // The animation view's image is a bitmap loaded from the app assets.
        animView.setImageSrc(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), ChartConstants.icon_anim_kchart));
    }

    @Override
    public void initData() {
        periodNames = ChartConfig.getInstance().getOrderPeriodNames();
        // The grid gets one column per period name, so every tab fits in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, periodNames.length);
        if (tabList != null) {
            tabList.setLayoutManager(layoutManager);
            periodAdapter = new PeriodTabAdapter(activity);
            tabList.setAdapter(periodAdapter);
        }

        // Converts the stored period count back to its label and sends it through the same path as
        // a tab tap, so the stored period is selected again.
        switchChartType(ChartConfig.getInstance().getPeriodName(AppSettings.getInstance().getCount()));

    }

    @Override
    public void onStateChanged(Boolean isShow) {

        // The change is posted with a delay; see setAnimVisible.
        setAnimVisible(isShow);

        // Each existing child gets its flag cleared only when this fragment becomes shown; a hide
        // leaves both flags as they are.
        if (timeFragment != null){
            if(isShow)
                timeFragment.requesting=false;
        }
        if (klineFragment != null){
            if(isShow)
                klineFragment.loadingInProgress=false;
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is unhidden, the tab adapter is rebuilt and the stored period is
        // shown again.
        if (!hidden)
            initData();
    }

    /**
     * Stores the new market and period and applies the product entry to both children. The child
     * currently on screen gets skipAutoLoad or pendingInit set before it receives the new market
     * and period; a hidden child only receives the new values.
     */
    public void updateChartConfig(int marketPdt, int chartPeriod) {
        marketType = marketPdt;
        chartCount = chartPeriod;
        applyQuote(ProductManager.getInstance().getItemById(marketType));
        if (timeFragment != null) {
            //fragment is active,need to load data immediately
            if(currentFragment == timeFragment){
                timeFragment.skipAutoLoad = true;
            }
            timeFragment.switchPage(marketType, chartCount);
        }
        if (klineFragment != null ) {
            //fragment is active,need to load data immediately
            if(currentFragment == klineFragment){
                klineFragment.pendingInit = true;
            }
            klineFragment.setCodeAndInterval(marketType, chartCount);
        }

    }

    /**
     * One tab per period name. Selection is not kept in the holders: each bind works it out from
     * the count stored in AppSettings.
     */
    public class PeriodTabAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;

        public PeriodTabAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        public String getPeriodName(int arrayIndex) {
            // Returns null for an out-of-range index; for example, with 5 names, index 5 or -1
            // gives null.
            return (arrayIndex < 0 || arrayIndex >= periodNames.length) ? null : periodNames[arrayIndex];
        }

        @Override
        public int getItemCount() {
            return periodNames != null ? periodNames.length : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PeriodTabHolder tabHolder = (PeriodTabHolder) holder;
            if (tabHolder.titleView != null) {
                tabHolder.titleView.setText(getPeriodName(position));
                // The position is kept as the view's tag so onItemClick can tell which tab was
                // tapped.
                tabHolder.titleView.setTag(Integer.valueOf(position));
                tabHolder.titleView.setColorValue(KlineTabFragment.this.getResources().getColor(R.color.color_c)
                        , ThemeColorManager.getInstance().colorB);

                // The tab whose period type equals the stored count is drawn selected, in bold,
                // with its line view selected; every other tab is reset, because holders are
                // reused.
                if (AppSettings.getInstance().getCount() == ChartConfig.getInstance().periodTypeOf(getPeriodName(position))) {
                    tabHolder.titleView.setSelected(true);
                    tabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabHolder.lineView.setSelected(true);
                } else {
                    tabHolder.titleView.setSelected(false);
                    tabHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabHolder.lineView.setSelected(false);

                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.list_item_chart_tab, parent,
                    false);
            PeriodTabHolder holder = new PeriodTabHolder(convertView);
            return holder;
        }

        public class PeriodTabHolder extends RecyclerView.ViewHolder {
            public IncredibleObserver titleView;

            public View lineView;

            public PeriodTabHolder(View itemView) {
                super(itemView);
                titleView = (IncredibleObserver) itemView.findViewById(R.id.item_title);
                lineView = itemView.findViewById(R.id.item_line);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick();
                    }
                });

            }


            /**
             * Checks run in this order: no network shows a toast and stops, then the
             * UpgradeManager check stops without a message, and only then is the period switched.
             * The switch is skipped when the tapped tab is already the stored period, but the list
             * is always rebound so the highlight is redrawn.
             */
            public void onItemClick() {

                if (!NetworkUtils.checkNetworkOrShowTip()) {
                    ((BaseActivity) activity).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
                    return;
                }
                if (UpgradeManager.getInstance().trackDenied()) {
                    return;
                }
                // Unboxes the Integer that onBindViewHolder stored as the tag.
                int pos = (int) titleView.getTag();
                if (AppSettings.getInstance().getCount() != ChartConfig.getInstance().periodTypeOf(getPeriodName(pos))) {
                    selectChartType(KlineTabFragment.this, getPeriodName(pos));
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Static entry point that lets the inner tab holder trigger the same switch path as initData.
     */
    public static void selectChartType(KlineTabFragment chart, String periodLabel) {
        chart.switchChartType(periodLabel);
    }

    public int marketType;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads back the values packed by newInstance: marketType defaults to 0, chartCount to 2,
        // and autoSelect to false when the key is missing.
        marketType = getArguments().getInt(PairDecoder.decodePair("", ""), 0);
        chartCount = getArguments().getInt(PairDecoder.decodePair("", ""), 2);
        autoSelect = getArguments().getBoolean(PairDecoder.decodePair("", ""));

        // Each time arguments are set, the shared usePrimary flag in AppSettings is reset to
        // false.
        AppSettings.getInstance().usePrimary=false;

    }

    public boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records the visibility hint in userVisible; nothing in this class reads it.
        userVisible = isVisibleToUser;
    }


    /**
     * Parses two string fields of the product entry as ints and passes one to each existing child;
     * a value that is not numeric throws NumberFormatException.
     */
    public void applyQuote(ParamMap item) {
        if (klineFragment != null)
            klineFragment.switchChartPeriod(Integer.parseInt(item.getString(PairDecoder.decodePair("", ""))));
        if (timeFragment != null)
            timeFragment.selectValue(Integer.parseInt(item.getString(PairDecoder.decodePair("", ""))));
    }

    /**
     * The parameter shadows the field of the same name and holds a period label, not a fragment.
     * For example, the 15-minute label gives index 2, so periodTypes[2] is set and saved as the
     * mode and the record store is reset. Both 4-hour labels map to 6, and an unmatched label
     * keeps index 0. A null entry leaves the mode untouched.
     */
    public final void selectPeriod(String currentFragment) {

        // index into IndicatorConfig.periodTypes
        int period = 0;
        if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_1_mins))) {
            period = 0;
        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_5_mins))) {
            period = 1;
        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_15_mins))) {
            period = 2;

        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_30_mins))) {
            period = 3;
        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_60_mins))) {
            period = 4;
        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_2_hours))) {
            period = 5;
        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_4_hours))) {
            period = 6;

        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_4_hours_port))) {
            period = 6;

        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_day))) {
            period = 7;
        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_week))) {
            period = 8;
        } else if (currentFragment.equals(MainApplication.getAppString(R.string.chart_period_month))) {
            period = 9;
        }
        IndicatorConfig type = IndicatorConfig.periodTypes[period];
        if (type != null) {
            AppSettings.getInstance().setMode(type);
            AppSettings.getInstance().saveMode();
            RecordStore.getInstance().reset();
        }

    }


    public final void switchChartType(final String currentFragment) {

        // The period count is saved on a pool thread, while the chart switch below carries on in
        // the calling thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppSettings.getInstance().setCount(ChartConfig.getInstance().periodTypeOf(currentFragment));
                AppSettings.getInstance().saveCount();
            }
        });
        // Only the time-chart label shows the time chart; every other label is treated as a
        // candlestick period and first updates the indicator mode.
        if (currentFragment.equals(MainApplication.getAppString(R.string.chart_type_time))) {
            currentTag = ChartConstants.TIME_PORT_PAGE;
            showTimeChart();
        } else {
            currentTag = ChartConstants.KLINE_PORT_PAGE;
            selectPeriod(currentFragment);
            showKlineChart();
        }
    }

    /**
     * Returns early if initView has not run. The change is applied 200 ms later, and only when the
     * current visibility differs, so repeated calls with the same value do nothing.
     */
    public final void setAnimVisible(final boolean isVisible) {
        if (animLayout == null)
            return;
        animLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isVisible) {
                    if (animLayout.getVisibility() == View.GONE) {
                        animLayout.setVisibility(View.VISIBLE);
                        animView.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (animLayout.getVisibility() == View.VISIBLE) {
                        animLayout.setVisibility(View.GONE);
                        animView.setVisibility(View.GONE);
                    }
                }

            }
        }, 200);
    }

    public void showFragment(BaseFragment fragment) {

        // The child manager is fetched on first use and then kept.
        if (childFragmentManager == null)
            childFragmentManager = getChildFragmentManager();

        transaction = childFragmentManager.beginTransaction();
        // A fragment is added only when no child holds currentTag and the fragment is not already
        // added; an IllegalStateException from add is ignored, so the transaction goes on with
        // hide and show.
        if (childFragmentManager.findFragmentByTag(currentTag) == null) {
            if (!fragment.isAdded()) {
                try {
                    transaction.add(R.id.contentFragment, fragment, currentTag);
                } catch (IllegalStateException e) {

                }

            }
        }

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        // Committing while allowing state loss avoids an exception when the switch happens after
        // the host has saved its state.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;

    }

    public void showTimeChart() {
        // An existing child under the time tag is reused; otherwise a new one is created with the
        // current market and period as arguments.
        timeFragment = (TimeChartFragment) childFragmentManager.findFragmentByTag(currentTag);
        if (timeFragment == null) {
            timeFragment = new TimeChartFragment();
            Bundle args = new Bundle();
            args.putInt(PairDecoder.decodePair("", ""), marketType);
            args.putInt(PairDecoder.decodePair("", ""), chartCount);
            timeFragment.setArguments(args);
        }

        showFragment(timeFragment);
    }


    public void showKlineChart() {
        // Looks up the candlestick child by the current tag and creates one if none exists, the
        // same way showTimeChart does.
        klineFragment = (OrderTopKFragment) childFragmentManager.findFragmentByTag(currentTag);

        if (klineFragment == null) {
            klineFragment = new OrderTopKFragment();
            Bundle args = new Bundle();
            args.putInt(PairDecoder.decodePair("", ""), marketType);
            args.putInt(PairDecoder.decodePair("", ""), chartCount);
            klineFragment.setArguments(args);
        }

        // Preload data is cleared on every candlestick switch.
        klineFragment.setPreloadData(null);

        // The saved mode is pushed as the quote source only when a candlestick child was already
        // on screen, that is, when moving between candlestick periods rather than coming from the
        // time chart.
        if (currentFragment instanceof OrderTopKFragment) {
            klineFragment.setQuoteSource(AppSettings.getInstance().getMode());
        }

        showFragment(klineFragment);

    }




}
