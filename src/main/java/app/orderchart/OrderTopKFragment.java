/*
 * Shows a product's candlestick chart together with a linked secondary chart, driven by RxBus
 * events. initView binds the views, builds the presenter over both charts and links the charts'
 * listeners, so highlights, crosshair touches and scrolling carry from one chart to the other.
 * initData either replays records already held in the shared RecordStore singleton or requests
 * them through TradeDataManager. History replies fill RecordStore and reach onDataArrived, which
 * feeds the presenter and starts a DelayedRefresh to finish the UI. Realtime ticks go through
 * onRealtimeTick, and loadingInProgress stops loadQuoteIfVisible and onLoadMore from sending a
 * request while one is pending.
 */
package app.orderchart;

import absence.particular.powerful.earn.BandDependent;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import axis.AxisStyle;

import bar.BarItem;

import app.base.BaseFragment;

import sdk.bridge.SdkBridge;

import bus.RxBus;

import account.ui.ChartConfig;

import chart.data.DataPoint;

import app.config.AppConfig;

import app.crypto.PairDecoder;

import dust.emphasize.emotion.red.BladeProceed;
import dust.emphasize.survival.israeli.PortionAttach;

import app.events.PlaybackListener;

import fair.accident.affair.SettingSuccessful;
import fair.couch.rank.again.ChristianAnalyst;

import app.ui.DecimalRounder;

import hyh.ph.bn.R;

import indicator.IndicatorConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ChartStateListener;

import app.log2.Logger;

import app.math.NumberUtils;

import account.NetworkUtils;

import app.order.ui.OrderBaseActivity;

import app.params.ParamMap;

import app.chart5.ChartPresenter;

import app.product.ProductManager;

import proposed.assess.fast.originally.DependPleasure;

import app.queue.MediaQueue;

import republican.business.rock.ValuableButter;

import axis.ChartAxis;

import screen.ScreenUtil;

import app.settings.AppSettings;

import solar.reading.diet.although.EventDining;

import app.state.RecordStore;

import text.TextBuilder;

import app.theme.ThemeColors;

import app.trading.TradeDataManager;

import app.update2.UpgradeManager;

import visit.soil.ProductExtension;
import visit.user.listen.EngineeringSake;

public class OrderTopKFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag for Logger.logInfo calls. logPrefix wraps it between two other decoded strings and is
     * built once, when the class is loaded.
     */
    public static String logTag = PairDecoder.decodePair("", "");
    public static String logPrefix = PairDecoder.decodePair("", "") + logTag + PairDecoder.decodePair("", "");
    public RelativeLayout klineContainer;
    public ImageView arrowView;
    public LinearLayout mainLayout;
    /**
     * Set while a history request or an analyst redraw is pending. DelayedRefresh,
     * restoreInteraction and onSelectedIndexChanged clear it. Tick drawing and new requests are
     * skipped while it is true.
     */
    public boolean loadingInProgress = false;
    public TextView titleView, startTextView, endTextView;
    public ValuableButter klineChart;
    public ValuableButter viceChart;
    public TextBuilder legendPainter;
    public EngineeringSake overlayView;
    /**
     * Product record for codeId from ProductManager. Its integer under a decoded key sets the
     * decimal digits for DecimalRounder and the chart precision.
     */
    public ParamMap klineData;
    public IndicatorConfig quoteSource;
    public PlaybackListener chartDataController;
    public int chartTypeIndex = 0;//副图索引
    public int codeId;
    /**
     * lastPeriod holds the digit count of the current DecimalRounder, so switchChartPeriod skips
     * an unchanged value. intervalType defaults to 2 when the arguments lack it.
     */
    public int lastPeriod = 0, intervalType;
    public DecimalRounder selectedQuote;
    /**
     * Becomes true once records are handed to the presenter, or when onSelectedIndexChanged gets
     * the matching code. onRealtimeTick draws bars only while it is set.
     */
    public boolean dataReady = false;
    /**
     * lastRequestTime is stamped when records go to the presenter, and lastCallbackTime on each
     * tick. Their gap, compared with delayThreshold, decides whether onRealtimeTick redraws at
     * once or after a sleep.
     */
    public long lastRequestTime = 0, lastCallbackTime = 0, delayThreshold = 100;//ms
    public ProductExtension rootLayout;
    /**
     * Last position given to scrollToPosition, and -1 before the first call. refreshChart
     * reapplies it only when it is positive.
     */
    public int lastPosition = -1;
    public boolean resumed = false;
    /**
     * When true, onHiddenChanged does not re-request data on show. initView and the history
     * handler set it back to false.
     */
    public boolean pendingInit = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_top_k;
    }

    /**
     * Binds the views, creates the ChartPresenter and installs both chart listeners. initData
     * relies on chartDataController and klineData being set here.
     */
    @Override
    public void initView() {
        rootLayout = rootView.findViewById(R.id.main_rl);
        klineChart = rootView.findViewById(R.id.kchart_view);
        klineContainer = rootView.findViewById(R.id.rl_kchart_view);
        mainLayout = rootView.findViewById(R.id.main_layout);
        titleView = rootView.findViewById(R.id.main_title);
        viceChart = rootView.findViewById(R.id.vice_chart_view);
        arrowView = rootView.findViewById(R.id.arrow_view);
        startTextView = rootView.findViewById(R.id.start_tv);
        endTextView = rootView.findViewById(R.id.end_tv);
        arrowView.setOnClickListener(this);

        onLoadStart();
        // On a first call chartDataController is still null at this point, so clearChartData
        // returns without asking the presenter to finish.
        clearChartData();
        chartDataController = new ChartPresenter(getActivity(), klineChart, viceChart);
        // Listener for the secondary chart. It mirrors its highlight onto the main chart, sets the
        // shared crosshair flag and cycles the secondary indicator. Its other callbacks do
        // nothing.
        viceChart.setOnChartStateListenner(new ChartStateListener() {
            @Override
            public void onCursorMoved(double price, PortionAttach tick01) {

            }

            @Override
            public void onHighlighted(DataPoint[] e) {
                klineChart.highlightValues(e);//更新十字线
            }

            @Override
            public void onPositionChanged(int lastRange) {

            }

            @Override
            public void onOffsetsChanged(int Leftlen, int Rightlen) {

            }

            @Override
            public void onHighlightCleared() {

            }

            @Override
            public void onChartTouch(MotionEvent me) {
                // Any action other than ACTION_UP, including ACTION_MOVE and ACTION_CANCEL, marks
                // the static crosshair flag active. The flag is shared by every ValuableButter.
                if (me.getAction() == MotionEvent.ACTION_UP) {
                    ValuableButter.isCrosshairActive = false;
                } else {
                    ValuableButter.isCrosshairActive = true;
                }
            }

            @Override
            public void onTimeRangeChanged(String starTime, String endTime) {
            }

            @Override
            public void onLoadMore(int statu) {

            }

            @Override
            public void onHighlightLocked(boolean showReset) {

            }

            // Fired when the secondary indicator is switched. The index moves forward modulo the
            // number of secondary names, so index 3 of 4 names becomes (3 + 1) % 4 = 0. The new
            // name is then stored and saved in settings, and setLevel is called for codeId.
            @Override
            public void onSwitchIndicator() {
                //副图指标切换时会触发这个
                chartTypeIndex = (chartTypeIndex + 1) % ChartConfig.getInstance().getSecondKNames().length;
                AppSettings.getInstance().setUrl(ChartConfig.getInstance().getSecondKName(chartTypeIndex));
                AppSettings.getInstance().saveUrl();
                SdkBridge.getInstance().setLevel(codeId);
            }

            @Override
            public void onArrowVisibilityChanged(boolean statu) {

            }
        });
        // Listener for the main chart. It mirrors highlights to the secondary chart, keeps the
        // legend on the scrolled position, pages in older records, and drives the overlay's
        // cursor, its lock and the arrow's visibility.
        klineChart.setOnChartStateListenner(new ChartStateListener() {
            @Override
            public void onHighlighted(DataPoint[] e) {
                if (viceChart != null) {
                    viceChart.highlightValues(e);
                }
            }

            @Override
            public void onPositionChanged(int lastRange) {
                // lastRange is the chart position the legend should describe. scrollToPosition
                // also stores it for refreshChart.
                scrollToPosition(lastRange);
            }

            @Override
            public void onOffsetsChanged(int Leftlen, int Rightlen) {

            }
            @Override
            public void onHighlightCleared() {
                // Clearing the highlight unlocks the overlay and resets it to the product's
                // current record. When ProductManager has no record, the overlay keeps its last
                // data.
                if (overlayView != null) {
                    overlayView.locked = false;
                    ParamMap item = ProductManager.getInstance().getItemById(codeId);
                    if (item != null)
                        overlayView.setTickData(item);
                }
            }

            @Override
            public void onChartTouch(MotionEvent me) {
                if (me.getAction() == MotionEvent.ACTION_UP) {
                    ValuableButter.isCrosshairActive = false;
                } else {
                    ValuableButter.isCrosshairActive = true;
                }
            }

            @Override
            public void onTimeRangeChanged(String starTime, String endTime) {
                // Only the start time's length decides the cut. A start time longer than 10
                // characters makes both labels drop their first 5 characters, so a 16-character
                // start keeps its last 11. Shorter start times leave both strings whole.
                if (starTime.length() > 10) {
                    startTextView.setText(starTime.substring(5));
                    endTextView.setText(endTime.substring(5));
                } else {
                    startTextView.setText(starTime);
                    endTextView.setText(endTime);
                }
            }
            @Override
            public void onLoadMore(int statu) {
                // Older history is requested only when no load is pending, the network check
                // passes, a first record exists and TradeDataManager is not initialized.
                // loadQuoteIfVisible clears that flag, and onSelectedIndexChanged sets it on the
                // matching code.
                if (!loadingInProgress)
                    if (NetworkUtils.checkNetworkOrShowTip()) {
                        PortionAttach tick01 = RecordStore.getInstance().getAttach(0);
                        if (tick01 != null) {
                            if (!TradeDataManager.getInstance().initialized) {
                                onLoadStart();
                                loadingInProgress = true;
                                showLoading(true);
                                klineChart.setLoading(true);
                                // The oldest record's priceTime anchors the page request, where a
                                // fresh load in loadQuoteIfVisible passes 0.
                                TradeDataManager.getInstance().sendOrder(codeId, intervalType, quoteSource.getInterval(), tick01.priceTime);
                            }
                        }
                    }
            }
            @Override
            public void onSwitchIndicator() {

            }

            @Override
            public void onCursorMoved(double price, PortionAttach tick01) {
                if (overlayView != null) {
                    overlayView.setCursorData(price, tick01, selectedQuote);
                }
            }

            @Override
            public void onHighlightLocked(boolean showReset) {
                if (overlayView != null) {
                    // A true showReset freezes the overlay's values, and onHighlightCleared
                    // unlocks them again.
                    overlayView.locked = showReset;
                }
            }

            @Override
            public void onArrowVisibilityChanged(boolean shouldShow) {
                if (shouldShow) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.GONE);
                }

            }
        });
        if (chartDataController != null)
            chartDataController.onMuteChanged(false);
        // klineData is reloaded here from the product list. Any value given earlier through
        // setPreloadData is replaced, even by null.
        klineData = ProductManager.getInstance().getItemById(codeId);
        pendingInit = false;
        klineChart.setDrawingDisabled(true);
    }

    /**
     * Builds the rounder from klineData's precision and restores the secondary index from the
     * saved settings name. It then either replays records already in RecordStore through
     * onDataArrived, passing 0 as the count, or requests them.
     */
    @Override
    public void initData() {
        quoteSource = AppSettings.getInstance().getMode();
        legendPainter = new TextBuilder();
        if (klineData != null && chartDataController != null) {
            selectedQuote = new DecimalRounder(0, klineData.getInt(PairDecoder.decodePair("", "")));
            chartDataController.onMediaLoaded(selectedQuote);
            lastPeriod = selectedQuote.decimalDigits;
        }
        chartTypeIndex = ChartConfig.getInstance().indexOfSecondK(AppSettings.getInstance().getUrl());//副图索引
        // Records left in the shared store, for example from an earlier display, are drawn at once
        // with the store's own analyzers instead of being requested again.
        if (RecordStore.getInstance().hasAttaches())
            onDataArrived(codeId, 0, RecordStore.getInstance().analyzer, RecordStore.getInstance().secondAnalyzer);
        else
            loadQuoteIfVisible();
        // ChartConfig.nightMode is passed in as isDayMode. applyAxisColors then recolors the main
        // chart's axes.
        refreshChart(ChartConfig.nightMode);
    }

    /**
     * Registers six RxBus subscriptions, each observed on the main thread and each passed to
     * addDisposable. Their event names and bundle keys are decoded strings.
     */
    @Override
    public void initListener() {
        // History reply. The bundle carries the request node, two analysts, a list of records and
        // band data, all read by decoded keys.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                if (bundle == null) return;
                try {
                    pendingInit = false;
                    EventDining tickNode1 = (EventDining) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    ChristianAnalyst ma = (ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    ChristianAnalyst md = (ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    ArrayList<PortionAttach> mAttaches = (ArrayList<PortionAttach>) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    BladeProceed msgBaseLineInfo = (BladeProceed) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    // With band data present, a uiAppend of 0 resets RecordStore before the
                    // records go through prependAll. A fresh load therefore replaces the history,
                    // while a paged load keeps it. In both cases the bands are reinitialized and
                    // then filled from the reply.
                    if (msgBaseLineInfo != null) {
                        if (tickNode1.uiAppend == 0)
                        {
                            RecordStore.getInstance().reset();
                        }
                        RecordStore.getInstance().initBands();
                        RecordStore.getInstance().prependAll(mAttaches);
                        Logger.info(PairDecoder.decodePair("", "") + RecordStore.getInstance().count);
                        TradeDataManager.getInstance().applyIndicators(msgBaseLineInfo);
                        Logger.info(PairDecoder.decodePair("", "") + RecordStore.getInstance().primaryBand.mName + PairDecoder.decodePair("", "") + RecordStore.getInstance().primaryBand.mLineList.size());
                    }
                    // When the bundle's status int is 0, the data is drawn only if the node's code
                    // equals codeId and its interval equals the current mode's interval. Replies
                    // for another product or period are still stored, but they are not drawn.
                    if (bundle.getInt(PairDecoder.decodePair("", "")) == 0) {
                        if (tickNode1 != null && tickNode1.uiCodeID == codeId) {
                            if (tickNode1.uiInterval == AppSettings.getInstance().getMode().getInterval()) {
                                onDataArrived(tickNode1.uiCodeID, RecordStore.getInstance().count, ma, md);
                            }
                        }

                    } else {

                        // For a nonzero status, a node with nShNum 0 and uiAppend 0, or a code
                        // equal to 1059, goes through showPeriodAndHideArrow, which also resets
                        // the chart. Any other code goes only to onSelectedIndexChanged.
                        if (tickNode1.nShNum == 0 && tickNode1.uiAppend == 0) {
                            showPeriodAndHideArrow(bundle.getInt(PairDecoder.decodePair("", "")));
                        } else {
                            if (bundle.getInt(PairDecoder.decodePair("", "")) == 1059) {
                                showPeriodAndHideArrow(bundle.getInt(PairDecoder.decodePair("", "")));
                            } else
                                onSelectedIndexChanged(bundle.getInt(PairDecoder.decodePair("", "")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Band update. It rebuilds RecordStore's bands from the bundle, then swaps in the two
        // analysts and redraws through onAnalystsChanged.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                if (bundle == null) return;
                try {
                    BladeProceed bands = (BladeProceed) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    RecordStore.getInstance().initBands();
                    TradeDataManager.getInstance().applyIndicators(bands);
                    onAnalystsChanged((ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", "")),
                            (ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("",
                ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (bundle == null) return;
                            // Realtime tick, ignored unless its id equals codeId. The record and
                            // bands are passed to TradeDataManager.processPortion, and its result
                            // is the pointType that onRealtimeTick branches on.
                            if (bundle.getInt(PairDecoder.decodePair("", "")) != codeId) return;
                            PortionAttach attach = (PortionAttach) bundle.getSerializable(PairDecoder.decodePair("", ""));
                            BladeProceed bands = (BladeProceed) bundle.getSerializable(PairDecoder.decodePair("", ""));
                            int pointType = TradeDataManager.getInstance().processPortion(attach, bands);
                            // processPortion has already run at this point, so ticks are stored
                            // even while the fragment is paused or hidden. Only the drawing is
                            // skipped.
                            if (resumed||isResumed()) {
                                if (isVisible())
                                    onRealtimeTick(codeId, pointType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // A value of -1 keeps the current secondary index, and any other value replaces it without
        // a range check. setLevel is called for codeId in both cases.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Integer.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) {
                try {
                    if (integer != -1)
                        chartTypeIndex = integer;
                    SdkBridge.getInstance().setLevel(codeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
        // This sticky subscription and the next one both only redraw the order bars through
        // refreshKlineBars.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", "")
                , Bundle.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            Logger.logInfo(logTag, PairDecoder.decodePair("", ""));
                            refreshKlineBars();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                try {
                    refreshKlineBars();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * Each call re-reads codeId, defaulting to 0, and intervalType, defaulting to 2, from the new
     * arguments.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        codeId = getArguments().getInt(PairDecoder.decodePair("", ""), 0);
        intervalType = getArguments().getInt(PairDecoder.decodePair("", ""), 2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arrow_view) {
            onArrowClicked();
        }
    }

    public void setPreloadData(ParamMap data) {
        this.klineData = data;
    }

    /**
     * Stores the mode, then asks loadQuoteIfVisible to request data with it. That request still
     * depends on visibility, the network and the loading flag.
     */
    public void setQuoteSource(IndicatorConfig mode) {
        this.quoteSource = mode;
        loadQuoteIfVisible();
    }

    /**
     * Acts only when the main chart exists and id equals codeId. With records present, the chart
     * stays invisible until DelayedRefreshUi shows it. Root interception is turned off until
     * restoreInteraction, and the presenter gets the records, both bands and the range. The
     * delayed refresh starts even when there are no records.
     */
    public void onDataArrived(int id, int count, ChristianAnalyst a, ChristianAnalyst b) {
        if (!(klineChart != null && id == codeId)) {
            return;
        }
        if (RecordStore.getInstance().attaches.size() > 0) {
            dataReady = true;
            klineChart.setVisibility(View.INVISIBLE);
            if (rootLayout != null) rootLayout.setIntercept(false);
            if (chartDataController != null) {
                chartDataController.onPortionsLoaded(RecordStore.getInstance().attaches);
                chartDataController.onItemRemoved(RecordStore.getInstance().primaryBand);
                chartDataController.onItemSelected(RecordStore.getInstance().secondaryBand);
                chartDataController.onRangeUpdated(codeId, intervalType, quoteSource.getInterval());
                // onRealtimeTick measures its redraw delay from this stamp.
                lastRequestTime = System.currentTimeMillis();
            }
        }
        startRefreshThread(a, b);
    }

    /**
     * Replaces the stored main analyzer with ma only when it has no name or a name other than the
     * settings name. The secondary one is replaced with md when its name differs from the settings
     * url. The old parameter list is cleared before the swap. A matching name keeps the stored
     * analyzer and ignores the argument. Both stored analyzers must be non-null.
     */
    public final void updateAnalysts(ChristianAnalyst ma, ChristianAnalyst md) {
        if (RecordStore.getInstance().analyzer.mName == null || !RecordStore.getInstance().analyzer.mName.equals(AppSettings.getInstance().getName())) {
            RecordStore.getInstance().analyzer.mParamList.clear();
            RecordStore.getInstance().analyzer = ma;
        }
        if (RecordStore.getInstance().secondAnalyzer.mName == null || !RecordStore.getInstance().secondAnalyzer.mName.equals(AppSettings.getInstance().getUrl())) {
            RecordStore.getInstance().secondAnalyzer.mParamList.clear();
            RecordStore.getInstance().secondAnalyzer = md;
        }
    }

    /**
     * Reapplies the last recorded legend position, then recolors the axes. isDayMode is passed on
     * to applyAxisColors.
     */
    public void refreshChart(boolean isDayMode) {
        if (lastPosition > 0) {
            scrollToPosition(lastPosition);
        }
        applyAxisColors(klineChart, isDayMode);
    }

    /**
     * 可见且请求
     */
    public void loadQuoteIfVisible() {
        // Requests the first page, with time 0, for codeId. This happens only when the fragment is
        // not hidden, the network check passes, trackDenied is false and no load is pending. A
        // null mode falls back to the settings mode.
        onLoadStart();
        if (!isHidden()) {
            if (NetworkUtils.checkNetworkOrShowTip()) {
                if (UpgradeManager.getInstance().trackDenied()) {
                    return;
                }
                if (loadingInProgress)
                    return;
                if (quoteSource == null) {
                    quoteSource = AppSettings.getInstance().getMode();
                }
                // Clearing initialized here makes later onLoadMore paging possible again, until
                // onSelectedIndexChanged sets it back.
                TradeDataManager.getInstance().initialized = false;
                if (quoteSource != null && !TradeDataManager.getInstance().initialized) {
                    loadingInProgress = true;
                    showLoading(true);
                    TradeDataManager.getInstance().sendOrder(codeId, intervalType, quoteSource.getInterval(), 0);
                }
            }
        }
    }

    /**
     * Every show or hide clears the highlight. On show, the mode is reread from settings and data
     * is requested again, unless pendingInit is set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        clearHighlight();
        if (!hidden) {
            if (!pendingInit) {
                setQuoteSource(AppSettings.getInstance().getMode());
            }
        }
    }

    /**
     * Switches product. The shared store's history and bands are cleared before titleView is
     * checked. The store is therefore emptied even when the views are not bound yet and the method
     * returns before building the rounder or requesting data.
     */
    public void setCodeAndInterval(int id, int interval) {
        codeId = id;
        this.intervalType = interval;
        klineData = ProductManager.getInstance().getItemById(codeId);
        //删除历史数据/图形
        RecordStore.getInstance().reset();
        RecordStore.getInstance().initBands();
        if (titleView == null) return;
        if (klineData != null && chartDataController != null) {
            selectedQuote = new DecimalRounder(0, klineData.getInt(PairDecoder.decodePair("", "")));
            chartDataController.onMediaLoaded(selectedQuote);
            lastPeriod = selectedQuote.decimalDigits;
        }
        if (!isHidden()) {
            loadQuoteIfVisible();
        }
    }

    /**
     * After installing the analysts, it moves the legend past the last record. Then, if no load is
     * pending and both bands exist, it pushes both bands to the presenter, restarts it and
     * invalidates the chart. loadingInProgress is raised only for that synchronous redraw.
     */
    public void onAnalystsChanged(ChristianAnalyst ma, ChristianAnalyst md) {
        updateAnalysts(ma, md);
        scrollToPosition(RecordStore.getInstance().attaches.size() + 1);
        if (!loadingInProgress && klineChart != null)
            if (RecordStore.getInstance().primaryBand != null && RecordStore.getInstance().secondaryBand != null) {
                loadingInProgress = true;
                chartDataController.onItemRemoved(RecordStore.getInstance().primaryBand);
                chartDataController.onItemSelected(RecordStore.getInstance().secondaryBand);
                chartDataController.onStart();
                klineChart.invalidate();
                loadingInProgress = false;

            }
    }

    /**
     * Draws a tick only when no load is pending, the id matches, at least one record exists and
     * dataReady is set. A positive pointType calls onTrackRemoved and 0 calls onTrackAdded, each
     * after refreshing both bands. A negative pointType draws nothing.
     */
    public void onRealtimeTick(int ptId, int pointType) {
        if (!loadingInProgress) {
            if (klineChart != null && codeId == ptId && RecordStore.getInstance().count > 0) {
                if (dataReady) {
                    BarItem klineTick = new BarItem();
                    //当前标记最新点
                    klineTick.time = "" + RecordStore.getInstance().getLastAttach().priceTime;
                    // The bar mirrors the newest record. Prices are narrowed to float, and time is
                    // the decimal text of priceTime.
                    klineTick.close = (float) RecordStore.getInstance().getLastAttach().lastPrice;
                    klineTick.open = (float) RecordStore.getInstance().getLastAttach().openPrice;
                    klineTick.high = (float) RecordStore.getInstance().getLastAttach().highPrice;
                    klineTick.low = (float) RecordStore.getInstance().getLastAttach().lowPrice;
                    klineTick.range = RecordStore.getInstance().getLastAttach().range;
                    klineTick.change = RecordStore.getInstance().getLastAttach().changePrice;
                    if (chartDataController != null) {
                        if (pointType > 0) {
                            chartDataController.onItemRemoved(RecordStore.getInstance().primaryBand);
                            chartDataController.onItemSelected(RecordStore.getInstance().secondaryBand);
                            chartDataController.onTrackRemoved(klineTick);
                            scrollToPosition(RecordStore.getInstance().attaches.size() + 1);
                        } else if (pointType == 0) {
                            chartDataController.onItemRemoved(RecordStore.getInstance().primaryBand);
                            chartDataController.onItemSelected(RecordStore.getInstance().secondaryBand);
                            chartDataController.onTrackAdded(klineTick);//重绘
                            scrollToPosition(RecordStore.getInstance().attaches.size() + 1);
                        }
                    }

                }
            }
        }
        // The redraw below is scheduled on every call, even when the tick itself was not drawn.
        lastCallbackTime = System.currentTimeMillis();
        Logger.logInfo(PairDecoder.decodePair("", ""),
                PairDecoder.decodePair("", "") + Math.abs(lastCallbackTime - lastRequestTime));
        // A gap above delayThreshold (100 ms) redraws at once on the UI thread. Otherwise a new
        // thread first sleeps for the gap: a tick 40 ms after the data load waits 40 ms.
        if (Math.abs(lastCallbackTime - lastRequestTime) > delayThreshold) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    klineChart.notifyDataChanged();
                    klineChart.invalidate();
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both time fields are read again when this thread runs, so a tick or load
                        // in between changes how long it sleeps.
                        Thread.sleep(Math.abs(lastCallbackTime - lastRequestTime));
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                klineChart.notifyDataChanged();
                                klineChart.invalidate();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Turns the product's main totals into row maps of three string fields each, of which the
     * chart gets the last five. It also gets four bounds: for rows whose type int is 1, the min of
     * one field and the max of another; for other rows, the max and min of two more fields. Values
     * that are null, empty or equal to a decoded string are left out of the bounds.
     */
    public void refreshKlineBars() {
        try {
            MediaQueue mainTotals = ProductManager.getInstance().computeMainTotals(codeId);
            // With no totals, the chart's order data is cleared with four zero bounds.
            if (mainTotals.size() == 0) {
                if (klineChart != null)
                    klineChart.setOrderData(null, 0f, 0f, 0f, 0f);
                return;
            }
            List<Float> _min = new ArrayList<>();
            List<Float> _max = new ArrayList<>();
            List<Float> _buyHigh = new ArrayList<>();
            List<Float> _buyLow = new ArrayList<>();
            List<Map> _totals = new ArrayList<>();
            for (int i = 0; i < mainTotals.size(); i++) {
                Map map = new HashMap();
                map.put(PairDecoder.decodePair("", ""), mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")));
                map.put(PairDecoder.decodePair("", ""), mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")));
                map.put(PairDecoder.decodePair("", ""), mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")));
                _totals.add(map);
                if (mainTotals.getItem(i).getInt(PairDecoder.decodePair("", "")) == 1) {
                    if (mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")) != null && mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0 && !mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")))
                        _min.add(NumberUtils.parseFloat(mainTotals.getItem(i).getString(PairDecoder.decodePair("", ""))));
                    if (mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")) != null && mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0 && !mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")))
                        _max.add(NumberUtils.parseFloat(mainTotals.getItem(i).getString(PairDecoder.decodePair("", ""))));
                } else {
                    if (mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")) != null && mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0 && !mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")))
                        _buyHigh.add(NumberUtils.parseFloat(mainTotals.getItem(i).getString(PairDecoder.decodePair("", ""))));
                    if (mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")) != null && mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0 && !mainTotals.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")))
                        _buyLow.add(NumberUtils.parseFloat(mainTotals.getItem(i).getString(PairDecoder.decodePair("", ""))));
                }
            }
            if (_totals.size() == 0) {
                return;
            }
            // With 8 rows, the map list keeps indices 3 to 7, the last five, while the bounds
            // still come from all 8 rows.
            if (_totals.size() > 5) {
                _totals = _totals.subList(_totals.size() - 5, _totals.size());
            }
            // A bound with no values is 0, a single value is used as is, and more than one goes
            // through Collections.min or Collections.max.
            if (klineChart != null)
                klineChart.setOrderData((List) _totals,
                        _min.size()==0?0:(_min.size() > 1 ? Collections.min(_min):_min.get(0)),
                        _max.size()==0?0:(_max.size() > 1 ? Collections.max(_max):_max.get(0)),
                        _buyHigh.size()==0?0: (_buyHigh.size() > 1 ? Collections.max(_buyHigh):_buyHigh.get(0)),
                        _buyLow.size()==0?0: (_buyLow.size() > 1 ? Collections.min(_buyLow):_buyLow.get(0)));
        } catch (Exception e) {
            // Any exception, including a failed parse, is logged with its message, and the method
            // returns.
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    /**
     * 切换周期
     */
    public void switchChartPeriod(int newPeriod) {
        // newPeriod becomes the digit count of a new DecimalRounder. An unchanged value or a
        // missing presenter does nothing. Otherwise the presenter gets the rounder and onProgress,
        // the highlight is cleared and the legend moves past the last record.
        if (newPeriod != lastPeriod && chartDataController != null) {
            selectedQuote = new DecimalRounder(0, newPeriod);
            chartDataController.onMediaLoaded(selectedQuote);
            lastPeriod = newPeriod;
            chartDataController.onProgress(newPeriod);
            clearHighlight();
            scrollToPosition(RecordStore.getInstance().attaches.size() + 1);
        }
    }

    /* 清空原有数据 */
    public void clearChartData() {
        if (klineChart != null && chartDataController != null) {
            chartDataController.onFinish();
        }
    }

    public void onArrowClicked() {
        // Logs the caller's method name: in getStackTrace, index 0 is getStackTrace itself, 1 is
        // this method and 2 is its caller.
        Logger.logInfo(PairDecoder.decodePair("", ""), logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (klineChart != null) {
            clearHighlight();
            klineChart.scrollToEnd();
            klineChart.invalidate();
        }
    }

    /**
     * Stores the position for refreshChart and rebuilds the main and secondary legends for it.
     * Only the main pass writes to titleView.
     */
    public void scrollToPosition(int lastRange) {
        lastPosition = lastRange;
        updateLegend(lastRange, true);
        updateLegend(lastRange, false);
    }

    /**
     * 更新图例标题
     */
    public final void updateLegend(int position, boolean isMain) {
        // Builds colored legend text for the main or secondary indicator at position. It starts
        // with a parameter prefix, then adds each line's upper-cased name and its value.
        legendPainter.clear();
        if (RecordStore.getInstance().hasAttaches()) {
            ChristianAnalyst myAnalyzer;
            BandDependent myBand;
            if (isMain) {
                myAnalyzer = RecordStore.getInstance().analyzer;
                myBand = RecordStore.getInstance().primaryBand;
            } else {
                myAnalyzer = RecordStore.getInstance().secondAnalyzer;
                myBand = RecordStore.getInstance().secondaryBand;
            }
            // The prefix holds the formatted default values of the first mParamNum parameters,
            // with a decoded separator between them and decoded strings before and after. It is
            // drawn with the fixed color value given to append.
            if (myAnalyzer != null && myAnalyzer.mParamNum > 0) {
                String params = PairDecoder.decodePair("", "");
                for (int ip = 0; ip < myAnalyzer.mParamNum; ip++) {
                    DependPleasure name = myAnalyzer.mParamList.get(ip);
                    if (ip != myAnalyzer.mParamNum - 1) {
                        params += NumberUtils.formatAmount(name.mDefaultVal) + PairDecoder.decodePair("", "");
                    } else {
                        params += NumberUtils.formatAmount(name.mDefaultVal);
                    }
                }
                params += PairDecoder.decodePair("", "");
                legendPainter.append(params, -7893860);//画指标前缀名
            }
            if (myBand != null && myBand.mLineList.size() > 0) {
                int statu = 0;
                ArrayList<SettingSuccessful> lines = myBand.mLineList;
                for (SettingSuccessful line : lines) {
                    String lineTxt = "";//图形前面的文字
                    if (statu < lines.size()) {
                        if (PairDecoder.decodePair("", "").equals(lines.get(statu)) && lines.size() == 1) {
                            lineTxt = myBand.mName.toUpperCase() + PairDecoder.decodePair("", "");

                        } else
                            lineTxt = lines.get(statu).mName.toUpperCase() + PairDecoder.decodePair("", "");
                        List<Double> lineData = line.mLineData.mLines;
                        if (lineData != null && lineData.size() > 0) {
                            // Line data may be shorter than the record list and lines up with its
                            // newest records, so offset counts the leading records that have no
                            // value. With 50 records and 40 values, offset is 10: position 51 maps
                            // to 41 and is clamped to 39, the last value, while position 5 maps to
                            // -5 and shows 0.
                            int offset = RecordStore.getInstance().attaches.size() - lineData.size();
                            int dataIndexPos = position - offset;
                            if (dataIndexPos > lineData.size() - 1) {
                                dataIndexPos = lineData.size() - 1;
                            }
                            Double dataItem = 0.0;
                            if (dataIndexPos < 0) {
                                dataItem = 0.0;
                            } else
                                dataItem = lineData.get(dataIndexPos);

                            // Magnitudes of 100000000 or more are shown as 0. Values are formatted
                            // by selectedQuote, so it must be set before a legend with line data
                            // is built.
                            if (dataItem >= 100000000 || dataItem <= -100000000) {
                                dataItem = 0.0;
                            }
                            lineTxt += selectedQuote.format(dataItem);
                        }
                        lineTxt += "  ";//线之间的间隔
                    }

                    legendPainter.append(lineTxt, line.mColor);
                    //画指标/副图线值
                    statu++;
                }
            }
        }

        // The text is set on the UI thread, and only for the main pass. Without an activity,
        // nothing is shown.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMain) {
                        titleView.setText(legendPainter.build());
                    }
                }
            });
    }

    /**
     * Each call starts a new plain thread. DelayedRefresh finishes the UI about 200 ms later.
     */
    public final void startRefreshThread(ChristianAnalyst ma, ChristianAnalyst md) {
        new Thread(new DelayedRefresh(this, ma, md)).start();
    }

    public void setOverlayView(EngineeringSake overlayView) {
        this.overlayView = overlayView;
    }

    public void onLoadStart() {
    }

    /**
     * Turns root interception back on after onDataArrived turned it off, resets the chart and
     * clears the loading flag before calling onDataReset. rootLayout and klineChart must already
     * be bound.
     */
    public void restoreInteraction() {
        rootLayout.setIntercept(true);
        klineChart.resetChart();
        loadingInProgress = false;
        onDataReset();
    }

    /**
     * Blanks the title and hides the arrow, then applies the code through onSelectedIndexChanged
     * before restoring touch handling and resetting the chart.
     */
    public void showPeriodAndHideArrow(int position) {
        titleView.setText("");
        arrowView.setVisibility(View.INVISIBLE);
        onSelectedIndexChanged(position);
        restoreInteraction();
    }

    public void onDataReset() {
    }

    /**
     * Always clears loadingInProgress. When the code's decimal text equals a decoded string,
     * TradeDataManager is marked initialized, which stops onLoadMore paging. dataReady is then
     * set, loading is hidden and a string from the assets config goes to showLoading2. Any other
     * code clears dataReady, so ticks stop drawing.
     */
    public void onSelectedIndexChanged(int position) {
        loadingInProgress = false;
        AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        if (PairDecoder.decodePair("", "").equals("" + position)) {
            TradeDataManager.getInstance().initialized = true;
            dataReady = true;
            showLoading(false);
            showLoading2(AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", "")));
        } else
            dataReady = false;
        onDataReset();

    }

    /**
     * Casts the host to OrderBaseActivity, so the fragment must be hosted by one. Without an
     * activity it only logs.
     */
    public void showLoading(boolean statu) {
        if (getActivity() != null) {
            ((OrderBaseActivity) getActivity()).onTradeStateChanged(statu);
        } else {
            Logger.info(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Pins the arrow to the bottom right. The right margin comes from a dimension resource, but
     * only while the fragment is added. The arrow always ends up hidden, and
     * onArrowVisibilityChanged shows it again.
     */
    public final void relayoutArrow() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (isAdded())
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.height_e);
        // The bottom margin is the chart's bottom gap plus ten times the integer value returned by
        // toPixels.
        layoutParams.bottomMargin = (int) klineChart.getViewPortHandler().getBottomGap() + (int) ScreenUtil.getInstance().toPixels(getActivity()) * 10;
        arrowView.setLayoutParams(layoutParams);
        arrowView.setVisibility(View.GONE);
    }

    /**
     * Sets line colors on the right, left and x axes when they exist, and the text color on the
     * right axis only. It then applies the ThemeColors border color. postInvalidate queues the
     * redraw through the view's message queue rather than drawing right away.
     */
    public final void applyAxisColors(ValuableButter algoChart, boolean isDayMode) {
        AxisStyle left = algoChart.getAxisLeft();
        ChartAxis right = algoChart.getAxisRight();
        AxisStyle xAxis = algoChart.getXAxis();
        if (right != null) {
            right.setAxisLineColor(getResources().getColor(R.color.color_line));
            right.setTextColor(getResources().getColor(R.color.color_text));
        }
        if (left != null) {
            left.setAxisLineColor(getResources().getColor(R.color.color_line));
        }
        if (xAxis != null) {
            xAxis.setAxisLineColor(getResources().getColor(R.color.color_line));
        }
        algoChart.setBorderColor(ThemeColors.getInstance().lineColor);
        algoChart.postInvalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * klineChart must already be bound by initView, since onHiddenChanged, switchChartPeriod and
     * onArrowClicked all call this.
     */
    public final void clearHighlight() {
        klineChart.highlightValue(null);
    }

}
