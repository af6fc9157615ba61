/*
 * Shows a pair of linked charts, a main one and a second one, for one code id and interval, both
 * drawn from the shared RecordStore singleton. loadChartData asks TradeDataManager for data and
 * raises the loading flag. Replies come back as RxBus events handled in initListener, which fill
 * RecordStore and call applyFullData; that feeds chartAdapter and starts a RefreshTask, which
 * later reveals the charts on the UI thread. Live bars arrive through another event and go through
 * updatePriceData, which passes the newest bar on and schedules a redraw. The loading flag is
 * shared with RefreshTask and the load-more listener and holds off new requests while one is
 * pending.
 */
package chart3;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import axis.AxisStyle;

import bar.BarItem;

import app.base.BaseFragment;

import sdk.bridge.SdkBridge;

import bus.RxBus;

import callbacks.DialogListener;

import account.ui.ChartConfig;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;

import app.dialog.ActionDialog;

import app.events.PlaybackListener;

import app.ui.DecimalRounder;

import chart.data.DataPoint;

import hyh.ph.bn.R;

import fair.couch.rank.again.ChristianAnalyst;
import dust.emphasize.emotion.red.BladeProceed;
import fair.accident.affair.SettingSuccessful;
import absence.particular.powerful.earn.BandDependent;
import proposed.assess.fast.originally.DependPleasure;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dust.emphasize.survival.israeli.PortionAttach;
import solar.reading.diet.although.EventDining;

import listener.ChartStateListener;

import app.log2.Logger;

import indicator.IndicatorConfig;

import account.NetworkUtils;

import app.math.NumberUtils;

import app.params.ParamMap;

import picker.IndicatorDialog;

import app.chart5.ChartPresenter;

import app.product.ProductManager;

import app.queue.MediaQueue;

import screen.ScreenUtil;

import ui.listener.AccountSelectListener;

import app.settings.AppSettings;

import app.state.RecordStore;

import text.TextBuilder;

import app.crypto.PairDecoder;

import app.theme.ThemeColors;

import app.trading.TradeDataManager;

import blue.capture.toy.eight.AthleticRedActivity;

import app.update2.UpgradeManager;

import widget.button.SettingButton;
import republican.business.rock.ValuableButter;
import widget.layout.InterceptLayout;
import visit.user.listen.EngineeringSake;
import widget.text.IndicatorButton;

import axis.ChartAxis;

/**
 * The views are bound in initView, while textBuilder and indicatorConfig are set in initData.
 * Methods that may run earlier, such as setCodeAndInterval or applyFullData, therefore test
 * mainBtn, mainChart or chartAdapter for null before using them. Clicks arrive through onClick
 * because the fragment registers itself as the listener of its buttons.
 */
public class KChartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static fields initialise in textual order, so TAG already holds its value when LOG_PREFIX
     * concatenates it below.
     */
    public static String TAG = PairDecoder.decodePair("", "");
    public static String LOG_PREFIX = PairDecoder.decodePair("", "") + TAG + PairDecoder.decodePair("", "");
    /**
     * Sent as the interval argument of every sendOrder and onRangeUpdated call; setArguments
     * defaults it to 2 when the bundle lacks the key.
     */
    public int interval;
    /**
     * True while a data request is pending. It is set by loadChartData, by the load-more listener
     * and briefly by onStockChanged, and cleared by checkCurrentCode, stopLoading and RefreshTask.
     * loadChartData, updatePriceData and onLoadMore do nothing while it is set.
     */
    public boolean loading = false;
    public ValuableButter mainChart;
    public ValuableButter secondChart;
    public IndicatorButton mainBtn;
    public IndicatorButton secondBtn;
    public TextView mainTitle;
    public TextView secondTitle;
    public ImageView arrowView;
    public TextView startText;
    public TextView endText;
    public RelativeLayout mainBtnLayout;
    public RelativeLayout secondBtnLayout;
    public SettingButton mainSettingsBtn;
    public SettingButton secondSettingsBtn;
    public LinearLayout mainLayout;
    public LinearLayout secondLayout;
    public View dividerView;
    public EngineeringSake sakeView;
    public View secondBottomView;
    public View secondTopView;
    public InterceptLayout touchLayout;
    public TextBuilder textBuilder;
    /**
     * Created in initView as a ChartPresenter over both charts; it stays null before that, hence
     * the null checks in the update methods.
     */
    public PlaybackListener chartAdapter;
    /**
     * Position within ChartConfig's second-chart names; the second chart's click handler advances
     * it modulo the name count, and the picker and an index event overwrite it.
     */
    public int indicatorIndex = 0;
    /**
     * Full-data replies and live bars for any other code id are ignored.
     */
    public int codeId;
    /**
     * Its getType() is the indicator type sent with each request; loadChartData fills it from
     * AppSettings.getMode() when it is still null.
     */
    public IndicatorConfig indicatorConfig;
    /**
     * Decimal-digit count last handed to chartAdapter; setPeriod returns at once when asked for
     * the same value.
     */
    public int lastPeriod = 0;
    public RelativeLayout mainChartLayout;
    /**
     * Set once stored portions have been applied or the result code matched; updatePriceData only
     * draws live bars while it is true.
     */
    public boolean hasData = false;
    /**
     * All three are milliseconds. requestTime is stamped when full data reaches the adapter and
     * responseTime on each live bar. updatePriceData compares their gap with delayThreshold to
     * choose between an immediate and a delayed redraw.
     */
    public long responseTime = 0, requestTime = 0, delayThreshold = 100;
    /**
     * Formatter for indicator values in the titles and for cursor data; drawIndicatorText calls it
     * directly, so it must be set before any title with line values is drawn.
     */
    public DecimalRounder valueFormat;
    /**
     * Last index given to refreshIndex; -1 means none yet, and applyNightMode redraws the titles
     * only when it is above 0.
     */
    public int selectedIndex = -1;
    /**
     * Looked up from ProductManager by codeId; its int field supplies the decimal count for
     * valueFormat and the main chart's precision.
     */
    public ParamMap tickData;
    /**
     * Either this flag or isResumed() being true lets live price events reach updatePriceData.
     */
    public boolean resumed = false;
    /**
     * While true, showing the fragment again does not trigger a reload; initView and each
     * full-data event reset it to false.
     */
    public boolean suppressLoad = false;

    /**
     * Clears both titles and hides the arrow, then lets checkCurrentCode set hasData from the
     * code. stopLoading follows, which resets both charts and turns touch interception back on.
     */
    public void resetChart(int errorCode) {
        this.mainTitle.setText("");
        this.secondTitle.setText("");
        this.arrowView.setVisibility(View.INVISIBLE);
        this.checkCurrentCode(errorCode);
        this.stopLoading();
    }

    /**
     * Each axis getter may return null, in which case that axis is skipped. In day mode the border
     * takes ThemeColors.lineColor instead of a resource colour. postInvalidate is used so the
     * redraw can be requested from any thread.
     */
    public final void applyAxisColors(ValuableButter targetChart, boolean isNightMode) {
        AxisStyle leftAxis = targetChart.getAxisLeft();
        ChartAxis rightAxis = targetChart.getAxisRight();
        AxisStyle xAxis = targetChart.getXAxis();
        if (isNightMode) {
            if (rightAxis != null) {
                rightAxis.setAxisLineColor(this.getResources().getColor(R.color.color_night_line));
                rightAxis.setTextColor(this.getResources().getColor(R.color.color_night_text));
            }
            if (leftAxis != null) {
                leftAxis.setAxisLineColor(this.getResources().getColor(R.color.color_night_line));
            }
            if (xAxis != null) {
                xAxis.setAxisLineColor(this.getResources().getColor(R.color.color_night_line));
            }
            targetChart.setBorderColor(this.getResources().getColor(R.color.color_night_line));
        } else {
            if (rightAxis != null) {
                rightAxis.setAxisLineColor(this.getResources().getColor(R.color.color_line));
                rightAxis.setTextColor(this.getResources().getColor(R.color.color_text));
            }
            if (leftAxis != null) {
                leftAxis.setAxisLineColor(this.getResources().getColor(R.color.color_line));
            }
            if (xAxis != null) {
                xAxis.setAxisLineColor(this.getResources().getColor(R.color.color_line));
            }
            targetChart.setBorderColor(ThemeColors.getInstance().lineColor);
        }
        targetChart.postInvalidate();
    }

    /**
     * The code is compared as text ("" + code_id) against a decoded string. On a match
     * TradeDataManager is marked initialized, hasData is set, the activity spinner is stopped and
     * a string from the assets JSON is passed to showLoading2. Otherwise hasData is cleared. The
     * onUpdateDone hook runs in both cases.
     */
    public void checkCurrentCode(int code_id) {
        this.loading = false;
        AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", ""));
        if (PairDecoder.decodePair("", "").equals("" + code_id)) {
            TradeDataManager.getInstance().initialized = true;
            this.hasData = true;
            this.setActivityLoading(false);
            this.showLoading2(AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", "")));
        } else {
            this.hasData = false;
        }
        this.onUpdateDone();
    }

    /**
     * Only the button backgrounds and the start and end labels change here; the chart axes are
     * recoloured at the end through applyAxisColors.
     */
    public void applyNightMode(boolean isNightMode) {
        if (isNightMode) {
            // 夜间模式
            this.mainBtnLayout.setBackgroundResource(R.drawable.chart_indic_btn_bg_night);
            this.secondBtnLayout.setBackgroundResource(R.drawable.chart_indic_btn_bg_night);
            this.startText.setTextColor(this.getResources().getColor(R.color.color_night_text));
            this.endText.setTextColor(this.getResources().getColor(R.color.color_night_text));
        } else {//日间模式
            this.mainBtnLayout.setBackgroundResource(R.drawable.chart_indic_btn_bg);
            this.secondBtnLayout.setBackgroundResource(R.drawable.chart_indic_btn_bg);
            this.startText.setTextColor(this.getResources().getColor(R.color.color_night_text));
            this.endText.setTextColor(this.getResources().getColor(R.color.color_night_text));
        }
        // Titles are redrawn only once an index above 0 has been selected, so nothing is drawn
        // before any data was shown.
        if (this.selectedIndex > 0) {
            this.refreshIndex(this.selectedIndex);
        }
        applyAxisColors(this.mainChart, isNightMode);
        applyAxisColors(this.secondChart, isNightMode);
    }

    /**
     * The host is cast to AthleticRedActivity to forward the spinner state; without an attached
     * activity only a log line is written.
     */
    public void setActivityLoading(boolean isLoad) {
        if (this.getActivity() != null) {
            ((AthleticRedActivity) this.getActivity()).onLoadingChanged(isLoad);
        } else {
            Logger.info(PairDecoder.decodePair("", ""));
        }
    }

    public void applyFullData(int code_id, int interval, ChristianAnalyst analyzer, ChristianAnalyst secondAnalyzer) {
        // Replies for another code id, or ones arriving before the main chart is bound, are
        // dropped before any state changes.
        if ((this.mainChart == null) || (code_id != this.codeId))
            return;
        // With stored portions, both charts are hidden until UiRefreshTask shows them again and
        // touch interception is turned off. The adapter gets the portions, both bands and the
        // range, and requestTime is stamped for the live-bar timing in updatePriceData.
        if (RecordStore.getInstance().attaches.size() > 0) {
            this.hasData = true;
            this.mainChart.setVisibility(View.INVISIBLE);
            if (AppSettings.getInstance().getEnabled()) {
                this.secondChart.setVisibility(View.INVISIBLE);
            }
            if (this.touchLayout != null) {
                this.touchLayout.setIntercept(false);
            }
            if (this.chartAdapter != null) {
                this.chartAdapter.onPortionsLoaded(RecordStore.getInstance().attaches);
                this.chartAdapter.onItemRemoved(RecordStore.getInstance().primaryBand);
                this.chartAdapter.onItemSelected(RecordStore.getInstance().secondaryBand);
                this.chartAdapter.onRangeUpdated(this.codeId, this.interval, this.indicatorConfig.getType());
                this.requestTime = System.currentTimeMillis();
            }
        }
        // Runs even when the store is empty, so the RefreshTask still clears loading and stops the
        // spinner.
        this.startDataThread(analyzer, secondAnalyzer);
    }

    public void updatePriceData(int code_id, int publishType) {
        // A live bar is applied only when no request is pending, the chart is bound, the code
        // matches, the store holds entries and hasData is set. The bar copies time, prices, range
        // and change from the store's last attach, with prices narrowed to float.
        if (!this.loading
                && this.mainChart != null && (this.codeId == code_id) && (RecordStore.getInstance().count > 0) && this.hasData) {
            BarItem entry = new BarItem();
            entry.time = "" + RecordStore.getInstance().getLastAttach().priceTime;
            entry.close = (float) RecordStore.getInstance().getLastAttach().lastPrice;
            entry.open = (float) RecordStore.getInstance().getLastAttach().openPrice;
            entry.high = (float) RecordStore.getInstance().getLastAttach().highPrice;
            entry.low = (float) RecordStore.getInstance().getLastAttach().lowPrice;
            entry.range = RecordStore.getInstance().getLastAttach().range;
            entry.change = RecordStore.getInstance().getLastAttach().changePrice;

            if (this.chartAdapter != null) {
                // After the bands are refreshed, a positive publishType hands the bar to
                // onTrackRemoved and 0 hands it to onTrackAdded; a negative value changes nothing
                // here. The index attaches.size() + 1 lies past the end, and drawIndicatorText
                // clamps it to each line's last value.
                if (publishType > 0) {
                    this.chartAdapter.onItemRemoved(RecordStore.getInstance().primaryBand);
                    this.chartAdapter.onItemSelected(RecordStore.getInstance().secondaryBand);
                    this.chartAdapter.onTrackRemoved(entry);
                    this.refreshIndex(RecordStore.getInstance().attaches.size() + 1);
                } else if(publishType == 0)
                    {
                    this.chartAdapter.onItemRemoved(RecordStore.getInstance().primaryBand);
                    this.chartAdapter.onItemSelected(RecordStore.getInstance().secondaryBand);
                    this.chartAdapter.onTrackAdded(entry);
                    this.refreshIndex(RecordStore.getInstance().attaches.size() + 1);
                }
            }
        }
        // The redraw happens even when the checks above skipped the bar. If more than
        // delayThreshold ms have passed since requestTime, both charts redraw at once on the UI
        // thread. Otherwise a new thread first sleeps for the gap; for example, requestTime 40 ms
        // ago gives a 40 ms sleep. While requestTime is still 0 the gap is huge and the redraw is
        // immediate.
        this.responseTime = System.currentTimeMillis();
        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + Math.abs(responseTime - requestTime));
        if (Math.abs(responseTime - requestTime) > delayThreshold) {
            // Without an attached activity there is nothing to post the redraw to, so it is
            // skipped.
            if (this.getActivity() == null)
                return;
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KChartFragment.this.mainChart.notifyDataChanged();
                    KChartFragment.this.mainChart.invalidate();
                    KChartFragment.this.secondChart.notifyDataChanged();
                    KChartFragment.this.secondChart.invalidate();
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interruption during the sleep, or any other exception, ends the
                        // thread without a redraw; after waking, the activity is checked again
                        // because the fragment may have detached meanwhile.
                        Thread.sleep(Math.abs(responseTime - requestTime));
                        if (KChartFragment.this.getActivity() == null) {
                            return;
                        } else {
                            KChartFragment.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    KChartFragment.this.mainChart.notifyDataChanged();
                                    KChartFragment.this.mainChart.invalidate();
                                    KChartFragment.this.secondChart.notifyDataChanged();
                                    KChartFragment.this.secondChart.invalidate();
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }


    }

    /**
     * AppSettings.getEnabled() decides whether the second chart's layout and the divider take
     * space; GONE removes them from layout entirely. The adapter is told the same flag through
     * onMuteChanged.
     */
    public final void updateDividerVisibility() {
        if (AppSettings.getInstance().getEnabled()) {
            this.dividerView.setVisibility(View.VISIBLE);
            this.secondLayout.setVisibility(View.VISIBLE);
        } else {
            this.secondLayout.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
        }
        if (this.chartAdapter != null) {
            this.chartAdapter.onMuteChanged(AppSettings.getInstance().getEnabled());
        }
    }

    public void loadChartData() {
        // The onPrepare hook runs first, even when a guard below then returns: hidden fragment, no
        // network (a tip is shown), trackDenied, or a request already pending.
        this.onPrepare();
        if (this.isHidden())
            return;
        if (!NetworkUtils.checkNetworkOrShowTip())
            return;
        if (UpgradeManager.getInstance().trackDenied())
            return;
        if (this.loading) {
            return;
        }
        if (this.indicatorConfig == null) {
            this.indicatorConfig = AppSettings.getInstance().getMode();
        }
        TradeDataManager.getInstance().initialized = false;
        if ((this.indicatorConfig != null) && !TradeDataManager.getInstance().initialized) {
            // Loading is raised and the spinner shown before the request goes out. The last
            // sendOrder argument is 0 here, whereas loading older data passes the priceTime of the
            // first stored entry.
            this.loading = true;
            this.setActivityLoading(true);
            TradeDataManager.getInstance().sendOrder(this.codeId, this.interval, this.indicatorConfig.getType(), 0);
        }
    }

    /**
     * Toggles the main chart's high-price flag and redraws it; the log line adds a method name
     * taken from the current stack trace.
     */
    public void setMainVolumeVisible(boolean isShow) {
        Logger.logInfo(PairDecoder.decodePair("", ""),
                LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName() + PairDecoder.decodePair("", "") + isShow);
        this.mainChart.setHighPriceEnabled(isShow);
        this.mainChart.invalidate();
    }

    /**
     * Replaces both stored analyzers with new ChristianAnalyst instances, discarding their
     * parameter lists.
     */
    public void resetData() {
        RecordStore.getInstance().analyzer = new ChristianAnalyst();
        RecordStore.getInstance().secondAnalyzer = new ChristianAnalyst();
    }

    /**
     * Toggles the main chart's loss-profit flag and redraws it.
     */
    public void setMainLineVisible(boolean isShow) {
        Logger.logInfo(PairDecoder.decodePair("", ""),
                LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName() + PairDecoder.decodePair("", "") + isShow);
        this.mainChart.setLossProfitEnabled(isShow);
        this.mainChart.invalidate();
    }

    /**
     * Toggles the main chart's now-price line and redraws it.
     */
    public void setMainMaVisible(boolean isShow) {
        Logger.logInfo(PairDecoder.decodePair("", ""),
                LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName() + PairDecoder.decodePair("", "") + isShow);
        this.mainChart.setShowNowPrice(isShow);
        this.mainChart.invalidate();
    }

    /**
     * Toggles the main chart's open-price flag and redraws it.
     */
    public void setMainBollVisible(boolean isShow) {
        Logger.logInfo(PairDecoder.decodePair("", ""),
                LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName() + PairDecoder.decodePair("", "") + isShow);
        this.mainChart.setOpenPriceEnabled(isShow);
        this.mainChart.invalidate();
    }

    /**
     * The arrow is pinned bottom-right. The right margin needs resources, available only while
     * attached, so it stays 0 otherwise. The bottom margin is the chart's bottom gap plus 10 times
     * the density truncated to int; for example, gap 60.5 and density 2.75 give 60 + 2 * 10 = 80
     * px. The arrow starts hidden, and the main chart listener shows it.
     */
    public final void layoutArrowView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (this.isAdded()) {
            params.rightMargin = (int) this.getResources().getDimension(R.dimen.height_e);
        }
        params.bottomMargin = ((int) this.mainChart.getViewPortHandler().getBottomGap()) + (int) ScreenUtil.getInstance().getDensity(this.activity) * 10;
        this.arrowView.setLayoutParams(params);
        this.arrowView.setVisibility(View.GONE);
    }

    /**
     * A stored analyzer is replaced only when its name is null or differs from the current
     * setting: the name for the main one, the url for the second one. Its parameter list is
     * cleared first. The buttons always show the current settings.
     */
    public final void updateStockNames(ChristianAnalyst analyzer, ChristianAnalyst secondAnalyzer) {
        if ((RecordStore.getInstance().analyzer.mName == null)
                || !RecordStore.getInstance().analyzer.mName.equals(AppSettings.getInstance().getName())) {
            RecordStore.getInstance().analyzer.mParamList.clear();
            RecordStore.getInstance().analyzer = analyzer;
        }
        if ((RecordStore.getInstance().secondAnalyzer.mName == null) || !RecordStore.getInstance().secondAnalyzer.mName.equals(AppSettings.getInstance().getUrl())) {
            RecordStore.getInstance().secondAnalyzer.mParamList.clear();
            RecordStore.getInstance().secondAnalyzer = secondAnalyzer;
        }

        this.mainBtn.setText(AppSettings.getInstance().getName());
        this.secondBtn.setText(AppSettings.getInstance().getUrl());
    }

    /**
     * showSecond is only logged. Height 0 with weights makes the parent split its height by
     * weight, so 8 and 2 give 80% and 20%. The main chart layout shares one LayoutParams with
     * secondTopView, and the second chart shares one with secondBottomView.
     */
    public void setChartWeights(boolean showSecond, float mainWeight, float secondWeight) {
        Logger.logInfo(TAG, showSecond + PairDecoder.decodePair("", "") + mainWeight + PairDecoder.decodePair("", "") + secondWeight);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, mainWeight);
        this.mainChartLayout.setLayoutParams(mainParam);
        this.secondTopView.setLayoutParams(mainParam);
        LinearLayout.LayoutParams secondParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, secondWeight);
        this.secondChart.setLayoutParams(secondParam);
        this.secondBottomView.setLayoutParams(secondParam);
    }

    public void setIndicatorConfig(IndicatorConfig indicatorConfig) {
        // loadChartData keeps this config, because it only falls back to settings when the field
        // is null.
        this.indicatorConfig = indicatorConfig;
        this.loadChartData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart_k;
    }

    public void setSake(EngineeringSake sakeView) {
        this.sakeView = sakeView;
    }

    public void updateKlineData() {
        // Reads the queue of items for this code from ProductManager; an empty queue clears the
        // chart's order data with zeros. Each item adds a map of three string fields to dataList
        // and, depending on an int flag, feeds the two sell lists (flag 1) or the two buy lists
        // (any other value). A value is added only when it is non-null, non-empty and different
        // from a decoded string. Any exception is caught and logged with its message.
        try {
            MediaQueue queue = ProductManager.getInstance().computeMainTotals(this.codeId);
            if (queue.size() == 0) {
                if (this.mainChart != null) {
                    this.mainChart.setOrderData(null, 0, 0, 0, 0);
                }
                return;
            }
            List<Float> mOrderSellEntryList1 = new ArrayList<>();
            List<Float> mOrderSellEntryList2 = new ArrayList<>();
            List<Float> mOrderBuyEntryList1 = new ArrayList<>();
            List<Float> mOrderBuyEntryList2 = new ArrayList<>();
            List<Map<String, String>> dataList = new ArrayList<>();
            for (int i = 0; i < queue.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put(PairDecoder.decodePair("", ""), queue.getItem(i).getString(PairDecoder.decodePair("", "")));
                map.put(PairDecoder.decodePair("", ""), queue.getItem(i).getString(PairDecoder.decodePair("", "")));
                map.put(PairDecoder.decodePair("", ""), queue.getItem(i).getString(PairDecoder.decodePair("", "")));

                dataList.add(map);
                if (queue.getItem(i).getInt(PairDecoder.decodePair("", "")) == 1)
                {
                    if (queue.getItem(i).getString(PairDecoder.decodePair("", "")) != null
                            && queue.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0
                            && !queue.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                        mOrderSellEntryList1.add(NumberUtils.parseFloat(queue.getItem(i)
                                .getString(PairDecoder.decodePair("", ""))));
                    }
                    if (queue.getItem(i).getString(PairDecoder.decodePair("", "")) != null
                            && queue.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0
                            && !queue.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                        mOrderSellEntryList2.add(NumberUtils.parseFloat(queue.getItem(i)
                                .getString(PairDecoder.decodePair("", ""))));
                    }
                } else {
                    if (queue.getItem(i).getString(PairDecoder.decodePair("", "")) != null
                            && queue.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0
                            && !queue.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                        mOrderBuyEntryList1.add(NumberUtils.parseFloat(queue.getItem(i)
                                .getString(PairDecoder.decodePair("", ""))));
                    }
                    if (queue.getItem(i).getString(PairDecoder.decodePair("", "")) != null
                            && queue.getItem(i).getString(PairDecoder.decodePair("", "")).length() > 0
                            && !queue.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                        mOrderBuyEntryList2.add(NumberUtils.parseFloat(queue.getItem(i)
                                .getString(PairDecoder.decodePair("", ""))));
                    }
                }
            }
            if (dataList.size() == 0) // 不画
                return;
            // Only the last five maps are kept; for example, eight items keep indices 3 to 7.
            if (dataList.size() > 5) {
                dataList = dataList.subList(dataList.size() - 5, dataList.size());
            }
            if (this.mainChart != null) {
                // Each list is reduced to one number, or 0 when empty. The first sell list gives
                // its minimum, the second sell list its maximum, the first buy list its maximum
                // and the second buy list its minimum. For example, a first sell list of 1.5 and
                // 1.2 gives 1.2.
                this.mainChart.setOrderData((List) dataList,
                        mOrderSellEntryList1.size() == 0 ? 0 : (mOrderSellEntryList1.size() > 1 ? Collections.min(mOrderSellEntryList1) : mOrderSellEntryList1.get(0)),
                        mOrderSellEntryList2.size() == 0 ? 0 : (mOrderSellEntryList2.size() > 1 ? Collections.max(mOrderSellEntryList2) : mOrderSellEntryList2.get(0)),
                        mOrderBuyEntryList1.size() == 0 ? 0 : (mOrderBuyEntryList1.size() > 1 ? Collections.max(mOrderBuyEntryList1) : mOrderBuyEntryList1.get(0)),
                        mOrderBuyEntryList2.size() == 0 ? 0 : (mOrderBuyEntryList2.size() > 1 ? Collections.min(mOrderBuyEntryList2) : mOrderBuyEntryList2.get(0)));
            }
        } catch (Exception e) {
            Logger.logInfo(TAG, PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    public void setPeriod(int period) {
        if (period == this.lastPeriod)
            return;
        // Without an adapter nothing is stored, so a later call with the same period is not
        // skipped. Otherwise a new DecimalRounder is passed on, the period is reported through
        // onProgress, highlights are cleared and the titles are redrawn past the last index.
        if (this.chartAdapter != null) {
            this.valueFormat = new DecimalRounder(0, period);
            this.chartAdapter.onMediaLoaded(this.valueFormat);
            this.lastPeriod = period;
            this.chartAdapter.onProgress(period);
            this.clearChartCallbacks();
            this.refreshIndex(RecordStore.getInstance().attaches.size() + 1);
        }
    }

    public void releaseChartData() {
        // onFinish is sent only when both the main chart and the adapter exist.
        if (this.mainChart != null) {
            if (this.chartAdapter != null) {
                this.chartAdapter.onFinish();
            }
        }
    }

    public void clearCharts() {
        Logger.logInfo(PairDecoder.decodePair("", ""),
                LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Unlike releaseChartData, this needs only the adapter.
        if (this.chartAdapter != null) {
            this.chartAdapter.onFinish();
        }
    }

    public final void showIndicatorPicker() {
        Logger.logInfo(PairDecoder.decodePair("", ""),
                LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName());
        // In default mode a picker dialog records the chosen position in indicatorIndex and, when
        // dismissed, calls SdkBridge.setLevel with the code id. Otherwise a separate indicator
        // selection activity opens.
        if (AppSettings.getInstance().isDefaultMode()) {
            IndicatorDialog dialog = new IndicatorDialog(this.getActivity(), new AccountSelectListener() {
                @Override
                public void onAccountSelected(int position, ParamMap model) {
                    KChartFragment.this.indicatorIndex = position;
                }
            });
            dialog.setDismissListener(new DialogListener() {
                @Override
                public void onAction(ActionDialog dialogNew) {
                    SdkBridge.getInstance().setLevel(KChartFragment.this.codeId);
                }
            });
            if (!dialog.isShowing())
                dialog.show();
            else
                dialog.dismiss();
        } else {
            ActivityManager.showIndicatorSelectActivity(this.getActivity());
        }
    }

    public void onMainIndicatorClick() {
        Logger.logInfo(PairDecoder.decodePair("", ""), LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName());
        this.showIndicatorPicker();
    }

    public void onMainSettingsClick() {
        // Opens chart settings for the main indicator, named by AppSettings.getName().
        ActivityManager.showChartSetActivity(this.getActivity(), AppSettings.getInstance().getName());
    }

    public void onSecondIndicatorClick() {
        Logger.logInfo(PairDecoder.decodePair("", ""), LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName());
        this.showIndicatorPicker();
    }

    public void onSecondSettingsClick() {
        // Opens chart settings for the second indicator, named by AppSettings.getUrl().
        ActivityManager.showChartSetActivity(this.getActivity(), AppSettings.getInstance().getUrl());
    }

    public void resetChartViews() {
        Logger.logInfo(PairDecoder.decodePair("", ""),
                LOG_PREFIX + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Wired to the arrow: it clears highlights and scrolls both charts back to their end,
        // doing nothing while either chart is unbound.
        if (this.mainChart == null || this.secondChart == null)
            return;
        this.clearChartCallbacks();
        this.mainChart.scrollToEnd();
        this.mainChart.invalidate();
        this.secondChart.scrollToEnd();
        this.secondChart.invalidate();
    }

    @Override
    public void initView() {
        // Binds every view first, then registers the fragment as click listener for the two
        // settings buttons, the two indicator layouts and the arrow. chartAdapter is built only
        // afterwards, over the two charts just found.
        this.touchLayout = (InterceptLayout) this.rootView.findViewById(R.id.main_rl);
        this.mainChart = (ValuableButter) this.rootView.findViewById(R.id.kchart_view);
        this.mainChartLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_kchart_view);
        this.secondBottomView = this.rootView.findViewById(R.id.view_second_bottom);
        this.secondTopView = this.rootView.findViewById(R.id.view_second_top);
        this.secondChart = (ValuableButter) this.rootView.findViewById(R.id.vice_chart_view);
        this.dividerView = this.rootView.findViewById(R.id.view_divider);
        this.mainLayout = (LinearLayout) this.rootView.findViewById(R.id.main_layout);
        this.secondLayout = (LinearLayout) this.rootView.findViewById(R.id.second_layout);
        this.mainBtn = (IndicatorButton) this.rootView.findViewById(R.id.main_btn);
        this.secondBtn = (IndicatorButton) this.rootView.findViewById(R.id.second_btn);
        this.mainTitle = (TextView) this.rootView.findViewById(R.id.main_title);
        this.secondTitle = (TextView) this.rootView.findViewById(R.id.second_title);
        this.arrowView = (ImageView) this.rootView.findViewById(R.id.arrow_view);
        this.startText = (TextView) this.rootView.findViewById(R.id.start_tv);
        this.endText = (TextView) this.rootView.findViewById(R.id.end_tv);
        this.mainSettingsBtn = (SettingButton) this.rootView.findViewById(R.id.main_set_btn);
        this.secondSettingsBtn = (SettingButton) this.rootView.findViewById(R.id.second_set_btn);
        this.mainBtnLayout = (RelativeLayout) this.rootView.findViewById(R.id.main_btn_layout);
        this.secondBtnLayout = (RelativeLayout) this.rootView.findViewById(R.id.second_btn_layout);
        this.mainSettingsBtn.setOnClickListener(this);
        this.secondSettingsBtn.setOnClickListener(this);
        this.mainBtnLayout.setOnClickListener(this);
        this.secondBtnLayout.setOnClickListener(this);
        this.arrowView.setOnClickListener(this);
        this.onPrepare();
        this.releaseChartData();
        this.chartAdapter = new ChartPresenter(this.getActivity(), this.mainChart, this.secondChart);
        ScreenUtil.getInstance().init(this.getActivity());
        ScreenUtil.getInstance().scale(50.0F, this.getActivity());
        // The second chart mostly forwards events. Touches keep the shared crosshair flag true
        // until ACTION_UP, highlights are copied to the main chart, and a click switches to the
        // next second-chart indicator.
        this.secondChart.setOnChartStateListenner(new ChartStateListener() {
            @Override
            public void onDateRangeChanged(String start, String end) {

            }

            @Override
            public void onIndexChanged(int index) {

            }

            @Override
            public void onHighlightCleared() {

            }

            @Override
            public void onCrosshairStateChanged(boolean isCross) {

            }

            @Override
            public void onChartTouch(MotionEvent event) {
                ValuableButter.isCrosshairActive = event.getAction() != MotionEvent.ACTION_UP;
            }

            @Override
            public void onHighlighted(DataPoint[] dataPoints) {
                KChartFragment.this.mainChart.setHighlights(dataPoints);
            }

            @Override
            public void onCursorMoved(double value, PortionAttach portion) {

            }

            @Override
            public void onChartClicked() {
                // Wraps modulo the name count; for example, with 3 names index 2 goes to 0. The
                // new name is saved to settings, and setLevel is called for this code.
                KChartFragment.this.indicatorIndex = (KChartFragment.this.indicatorIndex + 1) % ChartConfig.getInstance().getSecondKNames().length;
                AppSettings.getInstance().setUrl(ChartConfig.getInstance().getSecondKName(KChartFragment.this.indicatorIndex));
                AppSettings.getInstance().saveUrl();
                SdkBridge.getInstance().setLevel(KChartFragment.this.codeId);
            }

            @Override
            public void onArrowVisibilityChanged(boolean isRight) {

            }

            @Override
            public void onLoadMore(int position) {

            }

            @Override
            public void onVisibleRangeChanged(int format, int current) {

            }


        });
        // The main chart drives the title index, sakeView, the arrow and the loading of older
        // data.
        this.mainChart.setOnChartStateListenner(new ChartStateListener() {
            @Override
            public void onDateRangeChanged(String tag, String content) {
                // Both labels are trimmed according to the length of the first string alone: above
                // 10 characters, each loses its first five.
                if (tag.length() > 10) {
                    KChartFragment.this.startText.setText(tag.substring(5));
                    KChartFragment.this.endText.setText(content.substring(5));
                } else {
                    KChartFragment.this.startText.setText(tag);
                    KChartFragment.this.endText.setText(content);
                }
            }

            @Override
            public void onIndexChanged(int position) {
                KChartFragment.this.refreshIndex(position);
            }

            @Override
            public void onHighlightCleared() {
                // When the highlight goes away, sakeView is unlocked and, if ProductManager has
                // tick data for this code, shown it again.
                if (KChartFragment.this.sakeView != null) {
                    KChartFragment.this.sakeView.locked = false;
                    ParamMap mTickModel = ProductManager.getInstance().getItemById(KChartFragment.this.codeId);
                    if (mTickModel != null)
                        KChartFragment.this.sakeView.setTickData(mTickModel);
                }
            }

            @Override
            public void onCrosshairStateChanged(boolean isCross) {
                // sakeView.locked follows the crosshair state reported by the chart.
                if (KChartFragment.this.sakeView != null) {
                    KChartFragment.this.sakeView.locked = isCross;
                }
            }

            @Override
            public void onChartTouch(MotionEvent event) {
                ValuableButter.isCrosshairActive = event.getAction() != MotionEvent.ACTION_UP;
            }

            @Override
            public void onHighlighted(DataPoint[] value) {
                if (KChartFragment.this.secondChart != null) {
                    // The highlight is copied only when the second chart is enabled in settings.
                    if (AppSettings.getInstance().getEnabled()) {
                        KChartFragment.this.secondChart.setHighlights(value);
                    }
                }
            }

            @Override
            public void onCursorMoved(double value, PortionAttach portion) {
                if (KChartFragment.this.sakeView != null) {
                    KChartFragment.this.sakeView.setCursorData(value, portion, KChartFragment.this.valueFormat);
                }
            }

            @Override
            public void onChartClicked() {

            }

            @Override
            public void onArrowVisibilityChanged(boolean isRight) {
                if (isRight) {
                    KChartFragment.this.arrowView.setVisibility(View.VISIBLE);
                } else {
                    KChartFragment.this.arrowView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(int position) {
                // Older data is requested only when nothing is pending, the network is up and the
                // store has a first entry; that entry's priceTime is the request anchor. Loading
                // is marked on the fragment, the activity and the chart before sending, and
                // indicatorConfig must be non-null by now.
                if (!KChartFragment.this.loading && NetworkUtils.checkNetworkOrShowTip()) {
                    PortionAttach mEntries = RecordStore.getInstance().getAttach(0);
                    if (mEntries != null) {
                        if (!TradeDataManager.getInstance().initialized) {
                            // request older data starting at the first loaded entry
                            KChartFragment.this.onPrepare();
                            KChartFragment.this.loading = true;
                            KChartFragment.this.setActivityLoading(true);
                            KChartFragment.this.mainChart.setLoading(true);
                            TradeDataManager.getInstance().sendOrder(KChartFragment.this.codeId, KChartFragment.this.interval,
                                    KChartFragment.this.indicatorConfig.getType(), mEntries.priceTime);
                        }
                    }


                }
            }

            @Override
            public void onVisibleRangeChanged(int format, int current) {

            }


        });

        // Tick data is read after the adapter exists, and its absence only skips formatting later.
        // The split heights come from a GTConfig flag that defaults to false: 8 to 2 when it is
        // set, otherwise 6 to 4.
        this.tickData = ProductManager.getInstance().getItemById(this.codeId);
        this.updateDividerVisibility();
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            this.setChartWeights(false, 8, 2);
        } else {
            this.setChartWeights(false, 6, 4);
        }
        this.suppressLoad = false;
    }

    public void refreshIndex(int index) {
        // The main title is drawn before the second one, and both use the same index.
        this.selectedIndex = index;
        this.drawIndicatorText(index, true);
        this.drawIndicatorText(index, false);
    }

    @Override
    public void initData() {

        // indicatorConfig comes from settings and textBuilder is created here, so
        // drawIndicatorText depends on initData having run.
        this.indicatorConfig = AppSettings.getInstance().getMode();

        textBuilder = new TextBuilder();
        if (this.tickData != null) {
            if (this.chartAdapter != null) {
                // The tick data's decimal count sets valueFormat, and lastPeriod is synced so that
                // a matching setPeriod call is skipped.
                this.valueFormat = new DecimalRounder(0, this.tickData.getInt(PairDecoder.decodePair("", "")));
                this.chartAdapter.onMediaLoaded(this.valueFormat);
                this.lastPeriod = this.valueFormat.decimalDigits;
            }
        }

        // indicatorIndex is restored from the saved url's position among the second-chart names.
        this.indicatorIndex = ChartConfig.getInstance().indexOfSecondK(AppSettings.getInstance().getUrl());
        this.mainBtn.setText(AppSettings.getInstance().getName());
        this.secondBtn.setText(AppSettings.getInstance().getUrl());
        // Stored portions are reused directly; otherwise a fresh request goes out. Night mode is
        // then applied from ChartConfig.nightMode.
        if (RecordStore.getInstance().hasAttaches()) {
            this.applyFullData(this.codeId, 0, RecordStore.getInstance().analyzer, RecordStore.getInstance().secondAnalyzer);
        } else {
            this.loadChartData();
        }
        this.applyNightMode(ChartConfig.nightMode);

    }

    /**
     * 刷新下标
     */
    public final void drawIndicatorText(int index, boolean isMain) {
        // Builds one title: first the analyzer parameters, then one coloured segment per band line
        // with its value at index. isMain picks the main analyzer and primaryBand, otherwise the
        // second analyzer and secondaryBand.
        textBuilder.clear();
        if (RecordStore.getInstance().hasAttaches()) {

            ChristianAnalyst mAnalyzer;
            BandDependent mIndicator;

            if (isMain) {
                mAnalyzer = RecordStore.getInstance().analyzer;
                mIndicator = RecordStore.getInstance().primaryBand;
            } else {
                mAnalyzer = RecordStore.getInstance().secondAnalyzer;
                mIndicator = RecordStore.getInstance().secondaryBand;
            }

            // Parameter defaults are formatted, joined with a decoded separator, wrapped in
            // decoded text and appended in grey 0xFF878C9C; an analyzer without parameters adds
            // nothing.
            if ((mAnalyzer != null) && (mAnalyzer.mParamNum > 0)) {
                String separator = PairDecoder.decodePair("", "");
                String paramArgs = PairDecoder.decodePair("", "");
                for (int i = 0; i < mAnalyzer.mParamNum; i++) {
                    DependPleasure mParamInfo = mAnalyzer.mParamList.get(i);
                    if (i != mAnalyzer.mParamNum - 1) {
                        paramArgs += NumberUtils.formatAmount(mParamInfo.mDefaultVal) + separator;
                    } else {
                        paramArgs += NumberUtils.formatAmount(mParamInfo.mDefaultVal);
                    }
                }
                paramArgs += PairDecoder.decodePair("", "");
                FragmentActivity activity = this.getActivity();
                boolean isNightMode = false;
                if (activity instanceof AthleticRedActivity)
                    isNightMode = ((AthleticRedActivity) activity).isNightMode();
                if (isNightMode)
                    this.textBuilder.append(paramArgs, 0xFF878C9C);
                else
                    this.textBuilder.append(paramArgs, 0xFF878C9C);
            }

            int lineIndex = 0;
            if ((mIndicator != null) && (mIndicator.mLineList.size() > 0)) {
                for (SettingSuccessful mLineInfo : mIndicator.mLineList) {
                    String mText = "";
                    if (lineIndex < mIndicator.mLineList.size()) {
                        // The label is the line's upper-cased name, or the indicator's own
                        // upper-cased name in the single-line case tested here.
                        if (PairDecoder.decodePair("", "").equals(mIndicator.mLineList.get(lineIndex)) && mIndicator.mLineList.size() == 1)
                            mText += mIndicator.mName.toUpperCase() + PairDecoder.decodePair("", "");
                        else
                            mText += mIndicator.mLineList.get(lineIndex).mName.toUpperCase() + PairDecoder.decodePair("", "");
                        if (mLineInfo.mLineData.mLines != null && mLineInfo.mLineData.mLines.size() > 0) {
                            // A line may hold fewer values than there are stored portions and is
                            // aligned to their end. For example, 120 portions, 100 values and
                            // index 121 give 121 - 20 = 101, which is clamped to the last value,
                            // 99. A negative result shows 0.
                            int dataIndex = index - (RecordStore.getInstance().attaches.size() - mLineInfo.mLineData.mLines.size());
                            if(dataIndex>(mLineInfo.mLineData.mLines.size() -1))
                                dataIndex = (mLineInfo.mLineData.mLines.size() -1);
                            double mLine = (0 > dataIndex) ? 0 : mLineInfo.mLineData.mLines.get(dataIndex);
                            // Values whose magnitude is 100000000 or more are shown as 0.
                            if ((mLine >= 100000000) || (mLine <= -100000000))
                                mLine = 0;
                            mText += valueFormat.format(mLine);
                        }
                        mText += "  ";
                    }
                    this.textBuilder.append(mText, mLineInfo.mColor);
                    lineIndex++;
                }
            }
        }

        // The title text is set on the UI thread; without an attached activity nothing is shown.
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMain)
                        KChartFragment.this.mainTitle.setText(KChartFragment.this.textBuilder.build());
                    else
                        KChartFragment.this.secondTitle.setText(KChartFragment.this.textBuilder.build());
                }
            });
        }
    }

    @Override
    public void initListener() {
        // Six bus subscriptions, each observed on the main thread and added through addDisposable,
        // carry data replies, indicator changes, live bars, index changes and order-data
        // refreshes. This first one is the full-data reply: when it carries indicators, a reply
        // with uiAppend 0 first resets the store, then the entries are prepended, the bands
        // rebuilt and the indicators applied.
        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                if (bundle == null)
                    return;
                try {
                    KChartFragment.this.suppressLoad = false;
                    EventDining result = (EventDining) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    ChristianAnalyst analyzer = (ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    ChristianAnalyst secondAnalyzer = (ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    ArrayList<PortionAttach> mEntries = (ArrayList<PortionAttach>) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    BladeProceed indicatorBag = (BladeProceed) bundle.getSerializable(PairDecoder.decodePair("", ""));
                    if (indicatorBag != null) {
                        if (result.uiAppend == 0) {
                            RecordStore.getInstance().reset();
                        }
                        RecordStore.getInstance().initBands();
                        RecordStore.getInstance().prependAll(mEntries);
                        Logger.info(PairDecoder.decodePair("", "") + RecordStore.getInstance().count);
                        TradeDataManager.getInstance().applyIndicators(indicatorBag);
                        Logger.info(PairDecoder.decodePair("", "") + RecordStore.getInstance().primaryBand.mName + PairDecoder.decodePair("", "") + RecordStore.getInstance().primaryBand.mLineList.size());
                    }
                    // A nonzero int under this key leads to reset handling. When nShNum and
                    // uiAppend are both 0, or the code is 1059, the chart is reset; any other code
                    // goes to checkCurrentCode. A zero value applies the data only when the code
                    // and the mode type match the current ones.
                    if (bundle.getInt(PairDecoder.decodePair("", "")) != 0) {
                        if ((result.nShNum == 0) && (result.uiAppend == 0)) {
                            KChartFragment.this.resetChart(bundle.getInt(PairDecoder.decodePair("", "")));
                        } else {
                            if (bundle.getInt(PairDecoder.decodePair("", "")) == 1059) {
                                KChartFragment.this.resetChart(bundle.getInt(PairDecoder.decodePair("", "")));
                            } else {
                                KChartFragment.this.checkCurrentCode(bundle.getInt(PairDecoder.decodePair("", "")));
                            }
                        }
                    } else if (result != null) {
                        if ((result.uiCodeID == KChartFragment.this.codeId) && (result.uiInterval == AppSettings.getInstance().getMode().getType())) {
                            KChartFragment.this.applyFullData(result.uiCodeID, RecordStore.getInstance().count, analyzer, secondAnalyzer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // On an indicator change the bands are rebuilt, the new indicators applied and
        // onStockChanged called with the two analyzers from the bundle.
        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                if (bundle != null) {
                    try {
                        BladeProceed indicatorBag = (BladeProceed) bundle.getSerializable(PairDecoder.decodePair("", ""));
                        RecordStore.getInstance().initBands();
                        TradeDataManager.getInstance().applyIndicators(indicatorBag);
                        KChartFragment.this.onStockChanged((ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", "")),
                                (ChristianAnalyst) bundle.getSerializable(PairDecoder.decodePair("", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));

        // For a live bar of this code the store always processes it, but the chart is updated only
        // while the fragment is resumed, by flag or lifecycle, and visible.
        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                try {
                    if (bundle != null) {
                        if (bundle.getInt(PairDecoder.decodePair("", "")) == KChartFragment.this.codeId) {
                            PortionAttach kInfo = (PortionAttach) bundle.getSerializable(PairDecoder.decodePair("", ""));
                            BladeProceed indicatorBag = (BladeProceed) bundle.getSerializable(PairDecoder.decodePair("", ""));
                            int publishType = TradeDataManager.getInstance().processPortion(kInfo, indicatorBag);
                            if (KChartFragment.this.resumed || KChartFragment.this.isResumed()) {
                                if (KChartFragment.this.isVisible()) {
                                    KChartFragment.this.updatePriceData(KChartFragment.this.codeId, publishType);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // An index of -1 keeps the current indicatorIndex; setLevel is called for this code either
        // way.
        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Integer.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer index) {
                try {
                    if (index.intValue() != -1) {
                        KChartFragment.this.indicatorIndex = index;
                    }
                    SdkBridge.getInstance().setLevel(KChartFragment.this.codeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Both sticky subscriptions rebuild the order data through updateKlineData, and only this
        // one logs.
        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                try {
                    Logger.logInfo(KChartFragment.TAG, PairDecoder.decodePair("", ""));
                    KChartFragment.this.updateKlineData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }));
        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                try {
                    KChartFragment.this.updateKlineData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids other than the five registered in initView are ignored.
        if (v.getId() == R.id.main_set_btn) {
            this.onMainSettingsClick();
        } else if (v.getId() == R.id.second_set_btn) {
            this.onSecondSettingsClick();
        } else if (v.getId() == R.id.main_btn_layout) {
            this.onMainIndicatorClick();
        } else if (v.getId() == R.id.second_btn_layout) {
            this.onSecondIndicatorClick();
        } else if (v.getId() == R.id.arrow_view) {
            this.resetChartViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Highlights are cleared on both hiding and showing. When shown and not suppressed, the
        // config is refreshed from settings and a load is requested.
        this.clearChartCallbacks();
        if (hidden)
            return;
        if (this.suppressLoad)
            return;
        this.setIndicatorConfig(AppSettings.getInstance().getMode());
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // Reads the code id (default 0) and the interval (default 2) from the bundle just set; the
        // arguments must not be null.
        this.codeId = this.getArguments().getInt(PairDecoder.decodePair("", ""), 0);
        this.interval = this.getArguments().getInt(PairDecoder.decodePair("", ""), 2);
    }

    public void setCodeAndInterval(int code_id, int interval) {
        this.codeId = code_id;
        this.interval = interval;
        this.tickData = ProductManager.getInstance().getItemById(this.codeId);
        // The store is reset and the bands rebuilt before the view check, so data for the old code
        // is dropped even before views are bound. Once views are bound, the format is renewed from
        // the new tick data and a load is sent unless the fragment is hidden.
        RecordStore.getInstance().reset();
        RecordStore.getInstance().initBands();
        if (this.mainBtn == null)
            return;
        if (this.tickData != null) {
            if (this.chartAdapter != null) {
                this.valueFormat = new DecimalRounder(0, this.tickData.getInt(PairDecoder.decodePair("", "")));
                this.chartAdapter.onMediaLoaded(this.valueFormat);
                this.lastPeriod = this.valueFormat.decimalDigits;
            }
        }
        if (!this.isHidden()) {
            this.loadChartData();
        }
    }

    // Called when a data request has finished.
    public void onUpdateDone() {

    }

    // Called before a data request is sent.
    public void onPrepare() {

    }

    public void onStockChanged(ChristianAnalyst analyzer, ChristianAnalyst secondAnalyzer) {
        // Names and titles refresh first. The adapter is re-fed only when nothing is pending, both
        // charts exist and both bands are set. loading is raised around that synchronous re-feed
        // and lowered right after.
        this.updateDividerVisibility();
        this.updateStockNames(analyzer, secondAnalyzer);
        this.refreshIndex(RecordStore.getInstance().attaches.size() + 1);// 跟新参数，索引
        if (this.loading) {
            return;
        }
        if ((this.secondChart != null) && (this.mainChart != null)) {
            if (RecordStore.getInstance().primaryBand == null)
                return;
            if (RecordStore.getInstance().secondaryBand == null)
                return;
            this.loading = true;
            this.chartAdapter.onItemRemoved(RecordStore.getInstance().primaryBand);
            this.chartAdapter.onItemSelected(RecordStore.getInstance().secondaryBand);
            this.chartAdapter.onStart();
            this.mainChart.invalidate();
            this.secondChart.invalidate();
            this.loading = false;
        }
    }

    public final void clearChartCallbacks() {
        // highlightValues(null) removes any highlight, and both charts must already be bound.
        this.mainChart.highlightValues(null);
        this.secondChart.highlightValues(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public final void startDataThread(ChristianAnalyst analyzer, ChristianAnalyst secondAnalyzer) {
        // Each call starts a new thread running RefreshTask.
        Runnable ru = new RefreshTask(this, analyzer, secondAnalyzer);
        new Thread(ru).start();
    }

    public void stopLoading() {
        // Re-enables the touch interception that applyFullData turned off, resets both charts,
        // clears loading and calls the onUpdateDone hook.
        this.touchLayout.setIntercept(true);
        this.mainChart.resetChart();
        this.secondChart.resetChart();
        this.loading = false;
        this.onUpdateDone();
    }

    public static void applyStockNames(KChartFragment fragment, ChristianAnalyst analyzer, ChristianAnalyst secondAnalyzer) {
        // Static helpers that let UiRefreshTask reach updateStockNames and layoutArrowView.
        fragment.updateStockNames(analyzer, secondAnalyzer);
    }

    public static void relayoutArrow(KChartFragment fragment) {
        fragment.layoutArrowView();
    }


}
