/*
 * Draws a time chart for one product page and keeps it in step with data that arrives
 * asynchronously. Product parameters come from ProductManager by pageId and go to a
 * ChartPresenter, together with the shared RecordStore records, to drive the chart view.
 * requestData sends a request through SdkBridge, and the answer returns as an RxBus event whose
 * handler replaces the records, moves the cursor and redraws. A second event stream applies pushed
 * updates. The requesting flag allows one request at a time until refreshChart, showError or
 * checkResultCode clears it, and initData needs initView to have found the chart first.
 */
package app.chart3;

import android.os.Bundle;

import app.config.AppConfig;

import app.base.BaseFragment;
import app.chart7.ChartPresenter;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.state.RecordStore;
import app.trading.TradeDataManager;
import account.ui.ChartConfig;
import account.NetworkUtils;
import app.update2.UpgradeManager;
import app.order.ui.OrderBaseActivity;
import app.ui.DecimalRounder;
import limitline.AxisLimitLine;
import listener.ViewCallback;
import bus.RxBus;
import sdk.bridge.SdkBridge;
import savedstate.SavedStringState;
import axis.AxisStyle;
import axis.ChartAxis;

import fair.terrorist.abuse.sigh.TeaWander;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import solar.reading.diet.although.EventDining;
import solar.reading.pretend.site.UsualNor;

/**
 * 图表view
 */
public class TimeChartFragment extends BaseFragment {

    public static String className = TimeChartFragment.class.getSimpleName();
    public static String logTag = PairDecoder.decodePair("", "") + className + PairDecoder.decodePair("", "");

    /**
     * Set in initView. clearHighlight, showError and applyNightMode use it without a null check,
     * so they require initView to have run.
     */
    public TeaWander chart;
    public int pageId;   //当前显示的页面ID
    /**
     * Passed as the first argument to SdkBridge.scheduleTask, and setArguments defaults it to 14.
     */
    public int rangeDays;
    /**
     * Null when ProductManager has no item for pageId, in which case initData and switchPage skip
     * pushing its parameters to the presenter.
     */
    public ParamMap currentData;
    public ViewCallback chartPresenter;
    /**
     * True from when requestData schedules a request until refreshChart, showError or
     * checkResultCode resets it. While set, further requests and push updates are ignored.
     */
    public boolean requesting = false;
    /**
     * Last count handed to the presenter, which selectValue compares against to skip repeats.
     */
    public int selectedValue = 0;
    /**
     * Checked by the push handler as an alternative to isResumed().
     */
    public boolean resumed = false;
    /**
     * When true, becoming visible does not trigger requestData. initView and every non-null
     * response event reset it to false.
     */
    public boolean skipAutoLoad = false;

    /**
     * 设置当前选中数
     */
    public void selectValue(int count) {
        // Nothing happens when the count is unchanged or the presenter does not exist yet.
        // selectedValue changes only inside this branch, so a call made before initData is not
        // remembered.
        if (count != selectedValue) {
            if (chartPresenter != null) {
                // The new rounder is installed before onStart, so the presenter restarts with the
                // new count already set. Any highlighted point is cleared afterwards.
                chartPresenter.onDataLoaded(new DecimalRounder(0, count));
                selectedValue = count;
                chartPresenter.onStart(count);
                clearHighlight();
            }
        }
    }

    public final void clearHighlight(){
        chart.highlightValue(null);
    }

    /**
     * When the product's stored value is positive, the offset becomes offset − 86400 + value × 60.
     * For example, 100000 with value 30 gives 100000 − 86400 + 1800 = 15400, and otherwise the
     * offset passes unchanged. Requires currentData and chartPresenter to be set.
     */
    public void applyTimeOffset(int offset) {

        if (currentData.getInt(PairDecoder.decodePair("", "")) > 0) {
            offset = offset - 86400 + currentData.getInt(PairDecoder.decodePair("", "")) * 60;
        }
        chartPresenter.onProgress(offset);
    }

    @Override
    public void initView() {
        chart = rootView.findViewById(R.id.time_chart);
        skipAutoLoad = false;
    }

    @Override
    public void initData() {
        // The presenter is built on the chart from initView and is first fed whatever records
        // RecordStore already holds.
        chartPresenter = new ChartPresenter(chart, getActivity());
        chartPresenter.onItemsLoaded(RecordStore.getInstance().nors);
        currentData = ProductManager.getInstance().getItemById(pageId);

        if (currentData != null) {
            chartPresenter.onDataLoaded(new DecimalRounder(0, currentData.getInt(PairDecoder.decodePair("", ""))));
            selectedValue = currentData.getInt(PairDecoder.decodePair("", ""));

            chartPresenter.onResult(
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", ""))
            );
        }

        // Cached records are drawn straight away from the stored cursor. With an empty cache a
        // request goes out instead, and the chart is drawn when the response event arrives.
        if (RecordStore.getInstance().hasNors()) {
            applyTimeOffset(RecordStore.getInstance().cursor);
            refreshChart(pageId);
        } else {
            requestData();
        }
        applyNightMode(ChartConfig.nightMode);
    }

    @Override
    public void initListener() {
        //请求返回
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle eventData) {
                        if (eventData == null) {
                            return;
                        }
                        // The try block logs and swallows a malformed bundle, such as a value that
                        // fails a cast. This stops the error from reaching RxJava's error path and
                        // ending the subscription.
                        try {
                            skipAutoLoad = false;
                            ArrayList nors = (ArrayList) eventData.getSerializable(PairDecoder.decodePair("", ""));
                            // An absent or empty list leaves the cached records as they are.
                            if (nors != null && nors.size() > 0) {
                                RecordStore.getInstance().replaceNors(nors);
                            }

                            EventDining response = (EventDining) eventData.getSerializable(PairDecoder.decodePair(
                                    "", ""));

                            // A non-zero code is an error. 1064 clears the chart only when it
                            // arrives without a response or with nShNum 0, and 1063 always clears
                            // it. Any other code only resets the request state through
                            // checkResultCode and keeps the current chart.
                            if (eventData.getInt(PairDecoder.decodePair("", "")) != 0) {
                                if ((response == null || response.nShNum == 0) && eventData.getInt(PairDecoder.decodePair("", "")) == 1064) {
                                    showError(eventData.getInt(PairDecoder.decodePair("", "")));
                                } else if( eventData.getInt(PairDecoder.decodePair("", "")) == 1063){
                                    showError(eventData.getInt(PairDecoder.decodePair("", "")));
                                }else {
                                    checkResultCode(eventData.getInt(PairDecoder.decodePair("", "")));
                                }
                            } else {
                                // A success is applied only when it belongs to the page shown, so
                                // an answer for a page switched away from is dropped. Its start
                                // time becomes the shared cursor before the redraw.
                                if( response != null && response.uiCodeID == pageId ) {
                                    RecordStore.getInstance().cursor = response.uiStartTime;
                                    applyTimeOffset(RecordStore.getInstance().cursor);
                                    refreshChart(eventData.getInt(PairDecoder.decodePair("", "")));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        //推送更新
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle eventData) {
                        try {
                            // Pushes for other pages are ignored. For this page the chart updates
                            // only when the item exists and the fragment is resumed and visible.
                            if (eventData != null && eventData.getInt(PairDecoder.decodePair("", "")) == pageId) {
                                ParamMap item = ProductManager.getInstance().getItemById(eventData.getInt(PairDecoder.decodePair("", "")));
                                UsualNor nor = (UsualNor) eventData.getSerializable(PairDecoder.decodePair("", ""));
                                if (item != null && (resumed || isResumed())) {
                                    if (isVisible()) {//显示时
                                        updateChart(item, nor);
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
                    public void accept(@NonNull Bundle eventData) {
                    }
                }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        clearHighlight();
        // Any show or hide drops the highlight, and becoming visible reloads unless skipAutoLoad
        // is set.
        if (!hidden && !skipAutoLoad) {
            requestData();
        }
    }

    /**
     * The record cache is cleared before the view check. Even without a view, the old page's
     * records are gone, so a later initData finds an empty cache and requests fresh data.
     */
    public void switchPage(int pageId, int rangeDays) {

        this.pageId = pageId;
        this.rangeDays = rangeDays;

        // 清除缓存
        RecordStore.getInstance().clearNors();

        if (chart == null) {   //没有View,不刷新
            return;
        }

        // With a view present, the new product's parameters go to the presenter, and a request
        // follows if the fragment is visible.
        currentData = ProductManager.getInstance().getItemById(pageId);

        if (currentData != null) {
            chartPresenter.onDataLoaded(new DecimalRounder(0, currentData.getInt(PairDecoder.decodePair("", ""))));
            selectedValue = currentData.getInt(PairDecoder.decodePair("", ""));

            chartPresenter.onResult(
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", ""))
            );
        }

        if (!isHidden()) {
            requestData();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Missing keys fall back to page 0 and 14 days.
        pageId = getArguments().getInt(PairDecoder.decodePair("", ""), 0);
        rangeDays = getArguments().getInt(PairDecoder.decodePair("", ""), 14);
    }

    /**
     * Besides resetting the request state through checkResultCode, this clears the chart and stops
     * the host's loading indicator.
     */
    public void showError(int error) {

        chart.clear();
        requesting = false;
        setLoading(false);

        checkResultCode(error);
    }

    public void checkResultCode(int code) {

        // Resetting requesting lets the next requestData go out after a failed answer.
        requesting = false;

        AppConfig.getInstance()
                .getAssetsJson()
                .optString(PairDecoder.decodePair("", ""));

        PairDecoder.decodePair("", "").equals("" + code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart_time;
    }

    /**
     * Night mode uses the night line colour for the border, axis lines, grid, zero line and limit
     * lines. Day mode uses the normal line colour, except that the border and x-axis labels take
     * the night text colour. Each axis is null-checked before use.
     */
    public void applyNightMode(boolean isNight) {
        SavedStringState xAxis = chart.getXAxis();
        AxisStyle axisLeft = chart.getAxisLeft();
        ChartAxis axisRight = chart.getAxisRight();

        if (isNight) {
            chart.setBorderColor(getResources().getColor(R.color.color_night_line));
            if (xAxis != null) {
                xAxis.setTextColor(getResources().getColor(R.color.color_night_text));
                xAxis.setAxisLineColor(getResources().getColor(R.color.color_night_line));
                xAxis.setGridColor(getResources().getColor(R.color.color_night_line));
            }
            if (axisLeft != null) {
                axisLeft.setAxisLineColor(getResources().getColor(R.color.color_night_line));
            }
            if (axisRight != null) {
                axisRight.setAxisLineColor(getResources().getColor(R.color.color_night_line));
                axisRight.setZeroLineColor(getResources().getColor(R.color.color_night_line));

                List<AxisLimitLine> limitLines = axisRight.getLimitLines();
                if (limitLines != null) {
                    for (AxisLimitLine limitLine : limitLines) {
                        limitLine.setLineColor(getResources().getColor(R.color.color_night_line));
                    }
                }

            }
            chart.postInvalidate();

        } else {

            chart.setBorderColor(getResources().getColor(R.color.color_night_text));

            if (xAxis != null) {
                xAxis.setTextColor(getResources().getColor(R.color.color_night_text));
                xAxis.setAxisLineColor(getResources().getColor(R.color.color_line));
                xAxis.setGridColor(getResources().getColor(R.color.color_line));
            }
            if (axisLeft != null) {
                axisLeft.setAxisLineColor(getResources().getColor(R.color.color_line));
            }
            if (axisRight != null) {
                axisRight.setAxisLineColor(getResources().getColor(R.color.color_line));
                // 0 as an ARGB colour is fully transparent, which hides the zero line in day mode.
                axisRight.setZeroLineColor(0);

                List<AxisLimitLine> limitLines = axisRight.getLimitLines();
                if (limitLines != null) {
                    for (AxisLimitLine limitLine : limitLines) {
                        limitLine.setLineColor(getResources().getColor(R.color.color_line));
                    }
                }
            }

            chart.postInvalidate();
        }
    }

    /**
     * Requires the host to be an OrderBaseActivity, and skips the call while the fragment has no
     * activity.
     */
    public void setLoading(boolean active) {
        if (getActivity() != null)
            ((OrderBaseActivity) getActivity()).onTradeStateChanged(active);
    }

    /**
     * 加载新数据
     */
    public void refreshChart(int pageId) {
        // The request state is reset before the checks, so even a result for another page or an
        // empty cache ends loading. Drawing needs currentData to be set.
        requesting = false;
        setLoading(false);
        if (chartPresenter != null && pageId == this.pageId && RecordStore.getInstance().nors.size() > 0) {

            chartPresenter.onResult(
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", "")),
                    currentData.getString(PairDecoder.decodePair("", ""))
            );

            chartPresenter.onSelected(this.pageId);
            chartPresenter.onItemsLoaded(RecordStore.getInstance().nors);
            chartPresenter.invalidate();
        }
    }

    /**
     * 刷新走势图
     */
    public void updateChart(ParamMap item, UsualNor nor) {
        // Pushes are dropped while a full request is running or the presenter reports inactive, so
        // a single update does not mix with a reload.
        if (requesting || (chartPresenter != null && !chartPresenter.isActive())) {
            return;
        }
        if (item != null) {
            currentData = item;
            if (chartPresenter != null) {
                // The pushed record goes through TradeDataManager before the shared records are
                // re-read and handed to the presenter.
                TradeDataManager.getInstance().processKLine(nor);
                chartPresenter.onResult(
                        currentData.getString(PairDecoder.decodePair("", "")),
                        currentData.getString(PairDecoder.decodePair("", "")),
                        currentData.getString(PairDecoder.decodePair("", "")),
                        currentData.getString(PairDecoder.decodePair("", ""))
                );

                chartPresenter.onItemsLoaded(RecordStore.getInstance().nors);
                chartPresenter.invalidate();
            }
        }
    }

    /**
     * Guards run in order: hidden fragment, no network (the check shows its own tip), denial from
     * UpgradeManager, then a request already running. The flag and loading state are set before
     * scheduling, so a repeat call returns early.
     */
    public void requestData() {

        if (isHidden()) {
            return;
        }
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (UpgradeManager.getInstance().trackDenied()) {
            return;
        }
        if (requesting) {
            return;
        }
        setLoading(true);
        requesting = true;

        // Passes the range in days, the page id and the last stored time, then the fixed values -1
        // and 0.
        SdkBridge.getInstance()
                .scheduleTask(rangeDays, pageId, RecordStore.getInstance().lastTime,-1,0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
