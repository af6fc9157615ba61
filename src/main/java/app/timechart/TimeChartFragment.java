/*
 * Shows a time chart for one product code. setArguments or setChartParams pick chartCode and
 * rangeDays, initView finds the chart view, and initData builds a ChartPresenter that draws the
 * records held in the shared RecordStore. If the store already has records, initData scrolls and
 * refreshes at once; otherwise requestData asks SdkBridge to schedule a load and sets the
 * requesting flag, which blocks duplicate loads until a bus event ends the request. RxBus
 * subscriptions on the main thread either replace the stored records and refresh, or merge live
 * updates for the current code through onPlanUpdated.
 */
package app.timechart;

import android.graphics.Color;
import android.os.Bundle;

import blue.capture.toy.eight.AthleticRedActivity;

import app.config.AppConfig;

import fair.terrorist.abuse.sigh.TeaWander;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import app.ui.DecimalRounder;

import java.util.ArrayList;
import java.util.List;

import solar.reading.diet.although.EventDining;
import solar.reading.pretend.site.UsualNor;

import app.base.BaseFragment;
import listener.ViewCallback;
import app.chart7.ChartPresenter;
import app.params.ParamMap;
import app.product.ProductManager;
import app.state.RecordStore;
import bus.RxBus;
import app.log2.Logger;
import app.crypto.PairDecoder;
import account.NetworkUtils;
import app.update2.UpgradeManager;
import sdk.bridge.SdkBridge;
import app.trading.TradeDataManager;
import axis.AxisStyle;
import axis.ChartAxis;
import limitline.AxisLimitLine;
import savedstate.SavedStringState;
import account.ui.ChartConfig;

public class TimeChartFragment extends BaseFragment {
    public static String TAG = TimeChartFragment.class.getSimpleName();
    public static String logTag = PairDecoder.decodePair("", "") + TAG + PairDecoder.decodePair("", "");
    public TeaWander chart;
    public ViewCallback renderer;
    /**
     * Set by requestData and cleared by refreshChart, handleNoData and onRequestFinished; while it
     * is true, requestData returns early and onPlanUpdated drops live updates.
     */
    public boolean requesting = false;
    public ParamMap plan;
    /**
     * Last value handed to the renderer through a DecimalRounder, kept so setLastValue can skip
     * unchanged values.
     */
    public int lastValue = 0;
    /**
     * When true, live updates pass the second subscription even if the fragment is not resumed; it
     * must still be visible.
     */
    public boolean allowUpdate = false;
    /**
     * While false, onHiddenChanged reloads data each time the fragment is shown again.
     */
    public boolean needsReload = false;
    public int chartCode;
    public int rangeDays;

    /**
     * Does nothing when the value is unchanged. lastValue is stored only when a renderer exists,
     * so a call made before initData is not remembered and a later call with the same value still
     * applies.
     */
    public void setLastValue(int value) {
        if (value == lastValue) {
            return;
        }
        if (renderer != null) {
            renderer.onDataLoaded(new DecimalRounder(0, value));
            lastValue = value;
            renderer.onStart(value);
            // The highlight is cleared after the renderer is updated.
            clearHighlight();
        }
    }

    /**
     * With time 100000 and an offset of 30, scrollTime = 100000 - 86400 + 1800 = 15400; an offset
     * of zero or less leaves the time unchanged. plan and renderer are read without null checks,
     * so both must be set first.
     */
    public void scrollToTime(int time) {
        int scrollTime = time;
        // Go back one day (86400 s), then forward by the plan's offset in minutes
        if (plan.getInt(PairDecoder.decodePair("", "")) > 0) {
            scrollTime = time - 86400 + plan.getInt(PairDecoder.decodePair("", "")) * 60;
        }
        renderer.onProgress(scrollTime);
    }

    @Override
    public void initView() {
        chart = rootView.findViewById(R.id.time_chart);
        needsReload = false;
    }

    @Override
    public void initData() {
        // Needs chart from initView, so initView must run before initData.
        renderer = new ChartPresenter(chart, getActivity());
        // Stored records are passed before the plan is read, so data that is already cached shows
        // immediately.
        renderer.onItemsLoaded(RecordStore.getInstance().nors);
        plan = ProductManager.getInstance().getItemById(chartCode);
        if (plan != null) {
            // The same plan integer goes to the rounder and into lastValue, so a matching
            // setLastValue call is a no-op.
            renderer.onDataLoaded(new DecimalRounder(0, plan.getInt(PairDecoder.decodePair(""
                    , ""))));
            lastValue = plan.getInt(PairDecoder.decodePair("", ""));
            renderer.onResult(plan.getString(PairDecoder.decodePair("", "")),
                    plan.getString(PairDecoder.decodePair("", "")),
                    plan.getString(PairDecoder.decodePair("", "")),
                    plan.getString(PairDecoder.decodePair("", "")));
        }
        // Records already in the store are drawn directly; only an empty store triggers a network
        // load.
        if (RecordStore.getInstance().hasNors()) {
            scrollToTime(RecordStore.getInstance().cursor);
            refreshChart(chartCode);
        } else {
            requestData();
        }
        applyTheme(ChartConfig.nightMode);
    }

    @Override
    public void initListener() {
        // Handles load results: replaces stored records, then either refreshes the chart or ends
        // the request depending on the bundle's status integer.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            Logger.debug(PairDecoder.decodePair("", "") + (bundle == null));
                            if (bundle == null) {
                                return;
                            }
                            needsReload = false;
                            ArrayList kLines = (ArrayList) bundle.getSerializable
                                    (PairDecoder.decodePair("", ""));
                            // Only a non-empty list replaces the stored records, so an empty
                            // result keeps the previous data.
                            if(kLines != null && kLines.size() > 0) {
                                RecordStore.getInstance().replaceNors(kLines);
                            }
                            EventDining timePk2 = (EventDining) bundle.getSerializable(PairDecoder
                                    .decodePair("", ""));
                            // Status zero refreshes only when the event's uiCodeID matches
                            // chartCode, so results for another code are ignored here.
                            if (bundle.getInt(PairDecoder.decodePair("", "")) == 0) {
                                if (timePk2 != null && timePk2.uiCodeID ==
                                        chartCode) {
                                    RecordStore.getInstance().cursor = timePk2.uiStartTime;
                                    scrollToTime(RecordStore.getInstance().cursor);
                                    refreshChart(bundle.getInt(PairDecoder.decodePair("", "")));
                                }
                            } else {
                                // Status 1064 clears the chart only when the event is missing or
                                // its nShNum is zero; 1063 always clears; any other nonzero status
                                // just ends the request.
                                if ((timePk2 == null || timePk2.nShNum == 0) && bundle.getInt(PairDecoder.decodePair("", "")) == 1064) {
                                    handleNoData(bundle.getInt(PairDecoder.decodePair(""
                                            , "")));
                                } else if (bundle.getInt(PairDecoder.decodePair("", "")) == 1063) {
                                    handleNoData(bundle.getInt(PairDecoder.decodePair(""
                                            , "")));
                                } else {
                                    onRequestFinished(bundle.getInt(PairDecoder.decodePair(""
                                            , "")));
                                }
                            }
                        } catch (Exception e) {
                            // Catching here keeps one malformed bundle from terminating the
                            // subscription.
                            e.printStackTrace();
                        }
                    }
                }));
        // Handles live updates, filtered to bundles whose code equals chartCode.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (bundle != null && bundle.getInt(PairDecoder
                                    .decodePair("", ""))
                                    == chartCode) {
                                ParamMap planParam = ProductManager.getInstance().getItemById(bundle.getInt
                                        (PairDecoder.decodePair("", "")));
                                UsualNor nor = (UsualNor) bundle.getSerializable(PairDecoder
                                        .decodePair("", ""));
                                if (planParam != null) {
                                    // The update applies only if allowUpdate is set or the
                                    // fragment is resumed, and in both cases only while it is
                                    // visible.
                                    if (allowUpdate || isResumed()) {
                                        if (isVisible()) {
                                            onPlanUpdated(planParam, nor);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {

                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart_time;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any highlight is cleared on both hide and show.
        clearHighlight();

        // Becoming visible triggers a reload unless needsReload is true.
        if (!hidden && !needsReload) {
            requestData();
        }
    }

    /**
     * The stored records are cleared before anything else. If the view is not created yet, only
     * code and range are kept and initData uses them later.
     */
    public void setChartParams(int code, int range) {
        this.chartCode = code;
        this.rangeDays = range;
        RecordStore.getInstance().clearNors();
        if (chart == null) {
            return;
        }
        plan = ProductManager.getInstance().getItemById(code);
        if (plan != null) {
            renderer.onDataLoaded(new DecimalRounder(0, plan.getInt(PairDecoder.decodePair("", ""))));
            lastValue = plan.getInt(PairDecoder.decodePair("", ""));
            renderer.onResult(plan.getString(PairDecoder.decodePair("", "")),
                    plan.getString(PairDecoder.decodePair("", "")),
                    plan.getString(PairDecoder.decodePair("", "")),
                    plan.getString(PairDecoder.decodePair("", "")));
        }
        // A hidden fragment defers loading until onHiddenChanged shows it.
        if (!isHidden()) {
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Missing arguments default to code 0 and a range of 14.
        chartCode = getArguments().getInt(PairDecoder.decodePair("", ""), 0);
        rangeDays = getArguments().getInt(PairDecoder.decodePair("", ""), 14);
    }

    /**
     * Empties the chart and hides the activity's loading state before ending the request.
     */
    public void handleNoData(int nCodeID) {
        chart.clear();
        requesting = false;
        setActivityLoading(false);
        onRequestFinished(nCodeID);
    }

    public void onRequestFinished(int code) {
        // Clears the in-flight flag so requestData can start another load.
        requesting = false;
        AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        PairDecoder.decodePair("", "").equals("" + code);
    }

    /**
     * Night mode uses the night line colour for the border, grids, axis line, zero line and limit
     * lines. Day mode uses the night text colour for the border and x-axis text, the day line
     * colour for grids and limit lines, and a transparent zero line. Each axis is null-checked,
     * and postInvalidate schedules the redraw.
     */
    public void applyTheme(boolean night) {
        SavedStringState xAxis = chart.getXAxis();
        AxisStyle leftAxis = chart.getAxisLeft();
        ChartAxis rightAxis = chart.getAxisRight();
        if (night) {
            chart.setBorderColor(getResources().getColor(R.color.color_night_line));
            if (xAxis != null) {
                xAxis.setTextColor(getResources()
                        .getColor(R.color.color_night_text));
                xAxis.setGridColor(getResources()
                        .getColor(R.color.color_night_line));
                xAxis.setAxisLineColor(getResources()
                        .getColor(R.color.color_night_line));
            }
            if (leftAxis != null) {
                leftAxis.setGridColor(getResources().getColor(R.color.color_night_line));
            }
            if (rightAxis != null) {
                rightAxis.setGridColor(getResources().getColor(R.color.color_night_line));
                rightAxis.setZeroLineColor(getResources()
                        .getColor(R.color.color_night_line));
                List<AxisLimitLine> limitLines = rightAxis.getLimitLines();
                if (limitLines != null) {
                    for (AxisLimitLine line : limitLines) {
                        line.setLineColor(getResources().getColor(R.color.color_night_line));
                    }
                }
            }
            chart.postInvalidate();
        } else {
            chart.setBorderColor(getResources().getColor(R.color.color_night_text));
            if (xAxis != null) {
                xAxis.setTextColor(getResources().getColor(R.color.color_night_text));
                xAxis.setGridColor(getResources()
                        .getColor(R.color.color_line));
                xAxis.setAxisLineColor(getResources()
                        .getColor(R.color.color_line));
            }
            if (leftAxis != null) {
                leftAxis.setGridColor(getResources().getColor(R.color.color_line));

            }
            if (rightAxis != null) {
                rightAxis.setGridColor(getResources().getColor(R.color.color_line));
                rightAxis.setZeroLineColor(Color.TRANSPARENT);
                List<AxisLimitLine> limitLines = rightAxis.getLimitLines();
                if (limitLines != null) {
                    for (AxisLimitLine line : limitLines) {
                        line.setLineColor(getResources().getColor(R.color.color_line));
                    }
                }
            }
            chart.postInvalidate();
        }
    }

    /**
     * The host must be an AthleticRedActivity, or the cast throws ClassCastException; a detached
     * fragment skips the call.
     */
    public void setActivityLoading(boolean loading) {
        if (getActivity() != null) {
            ((AthleticRedActivity) getActivity()).onLoadingChanged(loading);
        }
    }

    /**
     * The request state and loading indicator are reset even when the code does not match, so a
     * stale result still ends the request. The chart is redrawn only for the current code and a
     * non-empty store, and plan must be set by then.
     */
    public void refreshChart(int code) {
        requesting = false;
        setActivityLoading(false);
        if (renderer != null && code == chartCode) {
            if (RecordStore.getInstance().nors.size() > 0) {
                renderer.onResult(plan.getString(PairDecoder.decodePair(""
                                , "")),
                        plan.getString(PairDecoder.decodePair("", "")),
                        plan.getString(PairDecoder.decodePair("", "")),
                        plan.getString(PairDecoder.decodePair("", "")));
                // Select the code, then reload items, then invalidate; the redraw happens last, so
                // it shows the reloaded items.
                renderer.onSelected(chartCode);
                renderer.onItemsLoaded(RecordStore.getInstance().nors);
                renderer.invalidate();
            }
        }
    }

    public void onPlanUpdated(ParamMap planParam, UsualNor nor) {
        // Updates are dropped while a full load is running or the renderer reports it is inactive,
        // so live data does not mix with a partial load.
        if (requesting || (renderer != null && !renderer.isActive())) {
            return;
        }
        if (planParam != null) {
            plan = planParam;
            if (renderer != null) {
                // nor goes to TradeDataManager before the redraw reads RecordStore's nors.
                TradeDataManager.getInstance().processKLine(nor);
                renderer.onResult(plan.getString(PairDecoder.decodePair("", "")),
                        plan.getString(PairDecoder.decodePair("", "")),
                        plan.getString(PairDecoder.decodePair("", "")),
                        plan.getString(PairDecoder.decodePair("", "")));
                renderer.onItemsLoaded(RecordStore.getInstance().nors);
                renderer.invalidate();
            }
        }
    }

    /**
     * The guards run in order: hidden, then network (which may show a tip), then trackDenied, then
     * an in-flight request. Only when all pass are loading shown and requesting set before the
     * task is scheduled with rangeDays, chartCode and the store's lastTime.
     */
    public void requestData() {
        if (isHidden() || !NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }

        if (!UpgradeManager.getInstance().trackDenied()) {

            if (requesting) {
                return;
            }
            setActivityLoading(true);
            requesting = true;
            SdkBridge.getInstance().scheduleTask(rangeDays, chartCode, RecordStore
                    .getInstance().lastTime, -1, 0);
        }
    }

    public final void clearHighlight() {
        // Passing null removes any highlight; chart must already be found by initView.
        chart.highlightValue(null);
    }
}
