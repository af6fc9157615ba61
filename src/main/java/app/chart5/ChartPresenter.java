/*
 * Drives a pair of linked charts: a main chart with price bars and the upper indicator band, and a
 * sub chart with the lower band. Data arrives through the PlaybackListener callbacks at the end of
 * the class. Bars and both bands are held in fields until onRangeUpdated packs them into a
 * QuoteData and calls setData. setData then redraws each chart through drawChart and lines their
 * viewports up with these(). After a full draw, live quotes either rewrite the last bar
 * (updateLatest, then updateNewData) or append a bar (updateLastValue), working on the data sets
 * already in the charts. The chart mode from AppSettings decides whether the price series is a
 * candle set, a candlestick set or a close-price line; indicator lines always go in the first data
 * source.
 */
package app.chart5;

import absence.particular.powerful.earn.BandDependent;
import absence.wheel.dirty.overlook.AnyoneBorrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import bar.BarItem;
import chart.data2.SingleChoiceData;
import app.chart6.StyledDataSet;
import app.chart.data.BaseChartData;
import com.base.common.GTConfig;
import app.chart.model.CombinedDataSet;
import app.events.PlaybackListener;
import app.ui.DecimalRounder;
import app.crypto.PairDecoder;
import app.chart.config.ChartConfig;
import dog.pain.whenever.ThinkView;
import dust.emphasize.survival.israeli.PortionAttach;
import range.RangeValue;
import fair.accident.affair.SettingSuccessful;
import fair.organize.assess.sheet.LotsPick;
import formatter.AxisLabelFormatter;
import chart4.ChartSyncListener;
import chart.data.DataPoint;
import hyh.ph.bn.R;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import search.model.SearchList;
import lineset.LineDataSet;
import app.log2.Logger;
import mode.ChartMode;
import app.lists.ItemList;
import app.measure.WeightedCount;
import app.quote2.QuoteData;
import chartrender.GridLineRenderer;
import republican.business.rock.ValuableButter;
import selection.ValueSelectedListener;
import app.settings.AppSettings;
import app.theme.ThemeColors;
import timeutil.TimeFormatter;
import chartutil.ChartUtils;
import chart.viewport.ZoomHelper;
import xaxis.XAxis;
import axis.ChartAxis;

/**
 * The fields are public and shared by both charts, so every draw method reads and updates the same
 * scale, count and format state.
 */
public class ChartPresenter implements PlaybackListener {
    public static String keyPart = "";
    /**
     * Static initialisation runs in declaration order, so keyPart is still empty when this is
     * built; later assignments to keyPart do not change fullKey.
     */
    public static String fullKey = PairDecoder.decode("", "") + ChartPresenter.keyPart
            + PairDecoder.decode("", "");
    /**
     * Holds the price series and the upper-band lines; subChart holds only lower-band lines.
     */
    public ValuableButter mainChart;
    public ValuableButter subChart;
    /**
     * setChart overwrites these on every call; after the constructor they refer to the axes of the
     * second chart passed in, because that chart is set up last.
     */
    public ChartAxis leftAxis, rightAxis;
    public XAxis xAxis;

    /**
     * Number of bars meant to be visible; computeScale divides the bar count by it, so 360 bars
     * with the default 36 give an x scale of 10.
     */
    public float targetScale = 36;
    public float graphScale = 0;
    /**
     * Period of the data last passed to setData; formatTime picks its date pattern from it.
     */
    public int localCount = 0;
    /**
     * Bar counts of the last draw on the main chart (targetCount) and the sub chart (targetLocal);
     * drawChart uses them to choose where to scroll after a reload.
     */
    public int targetCount = 0, targetLocal = 0;
    /**
     * Read by the axis label formatters every time they run, so rebuilding it in
     * buildDecimalFormat changes the labels without installing new formatters.
     */
    public DecimalFormat decimalFormat;
    /**
     * Set only by drawChart when the bars are not empty, and cleared by onFinish; refreshData and
     * updateIndicator do nothing while it is null.
     */
    public QuoteData quoteData; //K线数据
    public ThinkView marker;
    public Context context;
    /**
     * Two marker views and one ThinkView, built once and handed to both charts so both show the
     * same marker objects.
     */
    public LotsPick myMarkerView,myMarkerView1;

    public ChartPresenter(final Context context, ValuableButter ChartView,ValuableButter kline) {
        this.context=context;
        this.mainChart = ChartView;
        this.subChart = kline;
        // Styles each chart; the second call leaves xAxis, leftAxis and rightAxis pointing at the
        // sub chart's axes.
        setChart(ChartView); //设置图表参数
        setChart(kline);

        // Listeners must be in place before any data arrives so that highlights and gestures are
        // mirrored from the first draw.
        setChartOnClickListener();

        // Initial format used by the markers; updateDecimalDigits later replaces the field with a
        // format built for the quote's digit count.
        decimalFormat=new DecimalFormat(PairDecoder.decode("", ""));//格式化小数
        myMarkerView = new LotsPick(context, R.layout.mymarkerview,decimalFormat);
        myMarkerView1 = new LotsPick(context, R.layout.mymarkerview,decimalFormat);
        marker=new ThinkView(context,R.layout.mymarkerview);
        // Both charts receive the same three marker instances.
        ChartView.setMarker(myMarkerView,marker, myMarkerView1); //设置mark
        kline.setMarker(myMarkerView,marker, myMarkerView1); //设置mark

    }



    /**
     * 刷新数据
     */
    public void refreshData() {
        // Nothing has been drawn yet, so there are no bars to rebuild from.
        if (quoteData == null) {
            return;
        }
        // Rebuilds the main chart's data from scratch out of quoteData; the sub chart keeps its
        // current data.
        ArrayList<String> xValues = buildPortionVals(quoteData);
        CombinedDataSet combinedData = new CombinedDataSet(xValues);
        // Candle modes put the price set in its own source and the upper-band lines in the first
        // source. Line mode appends the close-price line to the indicator sets. Any other mode
        // leaves only the x labels.
        if (AppSettings.getInstance().getType() == ChartMode.CANDLESTICK) { //美国线
            combinedData.addFifthDataSource(buildCandleStickData(quoteData));
            combinedData.addFirstDataSource(buildLineData(quoteData, true));
            // Labels are centred only in line mode.
            mainChart.getXAxis().setCenterAxisLabels(false);
        } else if (AppSettings.getInstance().getType() == ChartMode.CANDLE) { //K线
            combinedData.addFourthDataSource(buildCandleData(quoteData));
            combinedData.addFirstDataSource(buildLineData(quoteData, true));
            mainChart.getXAxis().setCenterAxisLabels(false);
        } else if (AppSettings.getInstance().getType() == ChartMode.LINE) {
            SearchList lineData = buildLineData(quoteData, true);
            List<ChartConfig> mDataSets = lineData.getDataSets();
            List<ChartConfig> mDataSets1 = buildClosePriceLine(quoteData);
            mDataSets.addAll(mDataSets1);
            combinedData.addFirstDataSource(lineData);
            mainChart.getXAxis().setCenterAxisLabels(true);

        }
        // setData alone does not redraw; notifyDataSetChanged recomputes the ranges and invalidate
        // schedules the repaint.
        mainChart.setData(combinedData);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

    }

    /**
     * 更新实时数据
     */
    public void updateLatest(BarItem quoteItem, BandDependent upperBand, BandDependent lowerBand) {
        // Swaps the last price entry and rebuilds every indicator line before the live-price
        // marker is moved to the new bar.
        updateNewData(quoteItem, upperBand, lowerBand);
        //更新实时数据标记
        mainChart.replaceLastAttach(quoteItem);
    }

    /**
     * 设置图表保留小数位数
     */
    public void setDecimalDigits(int decimal) {
        // updateDecimalDigits rebuilds decimalFormat, installs formatters and hands the format to
        // both charts; the formatters below are then installed a second time.
        updateDecimalDigits(decimal);
        //设置坐标轴小数位数
        mainChart.getAxisRight().setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String format(float value, ChartAxis axis) {
                // Reads the field at format time, not a copy taken when the formatter was made.
                return decimalFormat.format(value);
            }
        });
        subChart.getAxisRight().setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String format(float value, ChartAxis axis) {
                return decimalFormat.format(value);
            }
        });
    }

    /**
     * 更新小数设置
     */
    public void updateDecimalDigits(int digits) {
        // Must run first, because the formatters and setFormat calls below use the freshly built
        // decimalFormat.
        buildDecimalFormat(digits);
        //设置坐标轴小数位数
        mainChart.getAxisRight().setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String format(float value, ChartAxis axis) {
                return decimalFormat.format(value);
            }
        });
        subChart.getAxisRight().setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String format(float value, ChartAxis axis) {
                return decimalFormat.format(value);
            }
        });
        //设置chart小数格式
        mainChart.setFormat(decimalFormat);
        // Both charts get the same DecimalFormat instance.
        subChart.setFormat(decimalFormat);

    }

    /**
     * 根据小数位数生成小数格式
     */
    public final void buildDecimalFormat(int digits) {
        // Collects one decoded piece per digit; for 3 digits the builder holds three copies,
        // appended after the decoded prefix.
        StringBuilder builder = new StringBuilder();
        for (int i = 0;i < digits; i++ ) {
            builder.append(PairDecoder.decode("", ""));
        }
        // Zero digits uses its own pattern. A negative count skips the loop and falls to the else
        // branch with an empty builder.
        if (digits == 0) {
            decimalFormat = new DecimalFormat(PairDecoder.decode("", ""));
        } else {
            decimalFormat = new DecimalFormat(PairDecoder.decode("", "") + builder.toString());
        }
    }

    /**
     * 更新最新价,增量方式
     */
    public void updateLastValue(BarItem quoteItem,BandDependent upperBand, BandDependent lowerBand) {

        //更新实时数据标记
        mainChart.appendAttach(quoteItem);

        // The timestamp string is parsed as epoch seconds and replaced by its formatted label. A
        // non-numeric value throws NumberFormatException, and formatTime gives null for periods it
        // does not list.
        quoteItem.timestamp = formatTime(Long.parseLong(quoteItem.timestamp));
        // Works on the data already in the chart, so a full draw through setData has to come
        // first.
        CombinedDataSet combinedData = mainChart.getData();
        //更新主图坐标轴
        combinedData.appendLabel(quoteItem.timestamp);
        //更新主图数据
        if (combinedData.getFourthDataSource() != null) {
            BaseChartData candleData = combinedData.getFourthDataSource();
            //添加X轴数据
            candleData.appendLabel(quoteItem.timestamp);
            // Index of the label just appended: with 100 labels before, the list now holds 101 and
            // the new entry sits at x 100.
            int entryIndex = candleData.getXVals().size() - 1;
            RangeValue candleEntry = new RangeValue(entryIndex, (float)quoteItem.high, (float)quoteItem.low, (float)quoteItem.open, (float)quoteItem.close);
            ((StyledDataSet) candleData.getDataSets().get(0)).addEntry(candleEntry);
        } else if (combinedData.getFifthDataSource() != null) {
            BaseChartData candleData = combinedData.getFifthDataSource();
            //添加X轴数据
            candleData.appendLabel(quoteItem.timestamp);
            int entryIndex = candleData.getXVals().size() - 1;
            RangeValue candleEntry = new RangeValue(entryIndex, (float)quoteItem.high, (float)quoteItem.low, (float)quoteItem.open, (float)quoteItem.close);
            ((StyledDataSet) candleData.getDataSets().get(0)).addEntry(candleEntry);
        } else {
            BaseChartData candleData = combinedData.getFirstDataSource();
            //添加X轴数据
            candleData.appendLabel(quoteItem.timestamp);
            int entryIndex = candleData.getXVals().size() - 1;
            WeightedCount entry = new WeightedCount((float) quoteItem.close, entryIndex);
            ((ChartConfig) candleData.getDataSetByLabel(PairDecoder.decode("", ""), true)).addEntry(entry);
        }

        // Upper-band lines live in the first source; each gets its band's last value at the new
        // index.
        BaseChartData candleData = combinedData.getFirstDataSource();
        //添加X轴数据
        candleData.appendLabel(quoteItem.timestamp);
        for (SettingSuccessful line : upperBand.mLineList) {
            String key = line.mName;
            int entryIndex = candleData.getXVals().size() - 1;
            int lastIndex = line.mLineData.mLines.size()-1;
            // A line with no values yet is skipped rather than reading index -1.
            if (lastIndex == -1) {
                continue;
            }
            double value = line.mLineData.mLines.get(lastIndex).doubleValue();
            WeightedCount entry = new WeightedCount((float)value, entryIndex);
            ((ChartConfig) candleData.getDataSetByLabel(key, true)).addEntry(entry);
        }

        //刷新最新价格以及更新精度
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

        //副图刷新
        try{
            CombinedDataSet combinedDataSub = subChart.getData();
            //更新副图坐标轴
            combinedDataSub.appendLabel(quoteItem.timestamp);
            BaseChartData candleDataSub = combinedDataSub.getFirstDataSource();
            //添加X轴数据
            candleDataSub.appendLabel(quoteItem.timestamp);
            // Unlike the main-chart loop there is no empty-line check here; get(-1) on an empty
            // line throws and lands in the catch below.
            for (SettingSuccessful line : lowerBand.mLineList) {
                String key = line.mName;
                int entryIndex = candleDataSub.getXVals().size() - 1;
                int lastIndex = line.mLineData.mLines.size()-1;
                double value = line.mLineData.mLines.get(lastIndex).doubleValue();
                WeightedCount entry = new WeightedCount((float)value, entryIndex);
                ((ChartConfig) candleDataSub.getDataSetByLabel(key, true)).addEntry(entry);
            }
            subChart.notifyDataSetChanged();
            subChart.invalidate();
        }catch (Exception e){
        }
    }

    /**
     * 设置数据
     */
    public void setData(QuoteData quoteData) {
        // Clears highlights on both charts so no marker points at an index from the old data.
        mainChart.highlightValue(null);
        subChart.highlightValue(null);
        // A different period means unrelated bars, so both counts drop to 0 and drawChart scrolls
        // each chart to its last bar.
        if (quoteData.getPrecision() != localCount) {
            localCount = quoteData.getPrecision();
            targetLocal = 0;
            targetCount = 0;
        }
        // The main chart is drawn first; drawChart derives targetScale from the sub chart's
        // current zoom before the sub chart is redrawn.
        drawChart(quoteData, mainChart, true);
        these();
        drawChart(quoteData, subChart, false);
        // Aligns again because the sub chart's new data can change its right gap.
        these();

    }

    /**
     * 更新指标
     */
    public void updateIndicator(BandDependent upperBand, boolean isTouSheng) {
        // Without a band or a drawn quote there is nothing to rebuild against.
        if (upperBand == null || quoteData == null) {
            return;
        }
        // True stores the band as the upper band and rebuilds the main chart; false stores it as
        // the lower band and rebuilds only the sub chart.
        if (isTouSheng) {
            quoteData.setUpperBand(upperBand);
            refreshChart(mainChart, true);
        } else {
            quoteData.setLowerBand(upperBand);
            refreshChart(subChart, false);
        }


    }


    /**
     * Has no body; tab changes do not affect the charts here.
     */
    public void onTabChanged(int position) {
    }



    //更新最后一个点
    public final void updateNewData(BarItem quoteItem, BandDependent upperBand, BandDependent lowerBand){
        // Replaces rather than appends: the bar count stays the same and the last entry is
        // overwritten at index size - 1.
        CombinedDataSet combinedData = mainChart.getData();
         //更新主图数据
        if (combinedData.getFourthDataSource() != null) {
            BaseChartData candleData = combinedData.getFourthDataSource();
            int entryIndex = candleData.getXVals().size() - 1;
            RangeValue candleEntry = new RangeValue(entryIndex, (float)quoteItem.high, (float)quoteItem.low, (float)quoteItem.open, (float)quoteItem.close);
            ((StyledDataSet) candleData.getDataSets().get(0)).removeLast();
            ((StyledDataSet) candleData.getDataSets().get(0)).addEntry(candleEntry);
        } else if (combinedData.getFifthDataSource() != null) {
            BaseChartData candleData = combinedData.getFifthDataSource();
            int entryIndex = candleData.getXVals().size() - 1;
            RangeValue candleEntry = new RangeValue(entryIndex, (float)quoteItem.high, (float)quoteItem.low, (float)quoteItem.open, (float)quoteItem.close);
            ((StyledDataSet) candleData.getDataSets().get(0)).removeLast();
            ((StyledDataSet) candleData.getDataSets().get(0)).addEntry(candleEntry);
        } else {
            BaseChartData candleData = combinedData.getFirstDataSource();
            int entryIndex = candleData.getXVals().size() - 1;
            WeightedCount entry = new WeightedCount((float) quoteItem.close, entryIndex);
            ((ChartConfig) candleData.getDataSetByLabel(PairDecoder.decode("", ""), true)).removeLast();
            ((ChartConfig) candleData.getDataSetByLabel(PairDecoder.decode("", ""), true)).addEntry(entry);
        }

        //重建指标线
        BaseChartData candleData = combinedData.getFirstDataSource();
        for (SettingSuccessful line : upperBand.mLineList) {
            String key = line.mName;
            ((ChartConfig) candleData.getDataSetByLabel(key, true)).clear() ;
            // Lines are right-aligned to the labels. With 100 labels and 80 values, start is 20
            // and values land at x 20 to 99. With 110 values, start is -10, x runs 0 to 99 and the
            // first 10 values are dropped.
            int start = combinedData.getXValCount() - line.mLineData.mLines.size();
            for (int i = 0; i < line.mLineData.mLines.size() + start; i++) {
                if (i < start) {
                    continue;
                }
                double value = line.mLineData.mLines.get(i - start).doubleValue();
                WeightedCount entry = new WeightedCount((float)value, i);
                ((ChartConfig) candleData.getDataSetByLabel(key, true)).addEntry(entry);
            }
        }

        // Sub chart lines are rebuilt the same way, but outside any try block, so exceptions here
        // reach the caller.
        CombinedDataSet combinedDataSub = subChart.getData();
        BaseChartData candleDataSub = combinedDataSub.getFirstDataSource();
        for (SettingSuccessful line : lowerBand.mLineList) {
            String key = line.mName;
            ((ChartConfig) candleDataSub.getDataSetByLabel(key, true)).clear() ;
            int start = combinedDataSub.getXValCount() - line.mLineData.mLines.size();
            for (int i = 0; i < line.mLineData.mLines.size() + start; i++) {
                if (i < start) {
                    continue;
                }
                double value = line.mLineData.mLines.get(i - start).doubleValue();
                WeightedCount entry = new WeightedCount((float)value, i);
                ((ChartConfig) candleDataSub.getDataSetByLabel(key, true)).addEntry(entry);
            }
        }
    }



    /**
     * 格式化时间
     */
    public final String formatTime(long date){
        // Periods 5, 6 and 7 use formatDateTime; 1 to 4, 35, 37 and 38 use formatDate; any other
        // period returns null.
        String newStr=null;
        if(localCount== 7){
            return formatDateTime(date);
        }else if(localCount== 6){
            return formatDateTime(date);
        }else if(localCount== 5){
            return formatDateTime(date);
        }else if(localCount== 38){
            return formatDate(date);
        }else if(localCount == 37){
            return  formatDate(date);
        }else if(localCount == 4){
            return formatDate(date);
        }else if(localCount == 3){
            return formatDate(date);
        }else if(localCount == 2){
            return formatDate(date);
        }else if(localCount == 1){
            return formatDate(date);
        }else if(localCount == 35){
            return formatDate(date);
        }
        return newStr;
    }

    public final String formatDate(long datetime){
        // Input is in seconds; Date expects milliseconds. A new formatter is built on each call.
        Date date = new Date(datetime * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat(PairDecoder.decode("", ""));
        return formatter.format(date);

    }

    public final String formatDateTime(long datetime){

        // Same conversion as formatDate, differing only in the decoded pattern.
        Date date = new Date(datetime * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat(PairDecoder.decode("", ""));
        String formatterDate = formatter.format(date);

        return formatterDate;
    }

    /**
     * 构建横坐标的数据
     */
    public ArrayList<String> buildPortionVals(QuoteData quoteData) {
        // One label per portion from its priceTime: formatHour for periods 5 to 7,
        // formatHourMinute for 1 to 4, 35, 37 and 38. Any other period yields an empty list even
        // when portions exist.
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < quoteData.getPortions().size(); i++) {
            if (quoteData.getPrecision() == 7) {
                xValues.add(TimeFormatter.getInstance().formatHour(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 6){
                xValues.add(TimeFormatter.getInstance().formatHour(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 5){
                xValues.add(TimeFormatter.getInstance().formatHour(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 38){
                xValues.add(TimeFormatter.getInstance().formatHourMinute(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 37){
                xValues.add(TimeFormatter.getInstance().formatHourMinute(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 4){
                xValues.add(TimeFormatter.getInstance().formatHourMinute(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 3){
                xValues.add(TimeFormatter.getInstance().formatHourMinute(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 2){
                xValues.add(TimeFormatter.getInstance().formatHourMinute(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if (quoteData.getPrecision() == 1) {
                xValues.add(TimeFormatter.getInstance().formatHourMinute(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }else if(quoteData.getPrecision() == 35){
                xValues.add(TimeFormatter.getInstance().formatHourMinute(((PortionAttach) quoteData.getPortions().get(i)).priceTime));
            }
        }
        return xValues;
    }

    /**
     * 初始化图表参数
     */
    public final void setChart(ValuableButter chart) {
        // Only x dragging and zooming are enabled; y scaling is off, and auto min/max refits the y
        // range to the visible bars.
        chart.setDrawBorders(true);
        chart.setBorderWidth(0.5f);
        chart.setMinOffset(0f);
        chart.setExtraRightOffset(5);
        chart.setExtraBottomOffset(15);
        chart.setBorderColor(ThemeColors.getInstance().lineColor);


        chart.setDescription("");

        chart.setDragEnabled(true);
        chart.setScaleYEnabled(false);

        chart.setAutoScaleMinMaxEnabled(true);

        chart.setDoubleTapToZoomEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        chart.setLogEnabled(false);
        chart.getLegend().setEnabled(false);



        // Overwrites the shared axis fields with this chart's axes.
        this.xAxis = chart.getXAxis();
        this.xAxis.setDrawAxisLine(true);
        this.xAxis.setDrawGridLines(true);
        this.xAxis.setDrawLabels(false);

        // Fully transparent, so x grid lines are drawn but cannot be seen.
        xAxis.setGridColor((Color.argb(0,255,255,255)));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ThemeColors.getInstance().lineColor);


        leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ThemeColors.getInstance().lineColor);
        leftAxis.setLabelPosition(ChartAxis.LabelPosition.INSIDE_CHART);


        rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        // Right-axis labels are not drawn, yet the value formatters are still installed on it.
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridColor(ThemeColors.getInstance().textColor);
        rightAxis.setTextColor(ThemeColors.getInstance().lineColor);
        rightAxis.setLabelPosition(ChartAxis.LabelPosition.OUTSIDE_CHART);
        // Dashes of 3 on, 4 off, with no phase offset.
        rightAxis.enableGridDashedLine(3f, 4f, 0f);
        // Forces exactly 5 labels; drawChart changes this count later for main (5) and sub (2)
        // draws.
        rightAxis.setLabelCount(5, true);

        // Draws the right-axis grid with the custom renderer, using this chart's viewport and
        // right-axis transformer.
        chart.setRendererRightYAxis(new GridLineRenderer(chart.getViewPortHandler(), rightAxis, chart.getTransformer(ChartAxis.AxisDependency.RIGHT)));

        chart.setDragDecelerationEnabled(true);
        // Friction coefficient for fling deceleration after a drag.
        chart.setDragDecelerationFrictionCoef(0.92f);
    }
    /**
     * 更新指标时调用
     */
    public final void refreshChart(ValuableButter chart, boolean isTouSheng) {
        // Builds the same data as drawChart but keeps the zoom, the scroll position and the label
        // centring.
        ArrayList<String> xValues = buildPortionVals(quoteData);
        CombinedDataSet combinedData = new CombinedDataSet(xValues);
        // The main chart gets the price source plus upper-band lines; the sub chart gets only
        // lower-band lines.
        if (isTouSheng) {
            if (AppSettings.getInstance().getType() == ChartMode.CANDLESTICK) {
                combinedData.addFifthDataSource(buildCandleStickData(quoteData));
                combinedData.addFirstDataSource(buildLineData(quoteData, isTouSheng));
            } else if (AppSettings.getInstance().getType() == ChartMode.CANDLE) {
                combinedData.addFourthDataSource(buildCandleData(quoteData));
                combinedData.addFirstDataSource(buildLineData(quoteData, isTouSheng));
            } else if (AppSettings.getInstance().getType() == ChartMode.LINE) {
                SearchList lineData = buildLineData(quoteData, true);
                List<ChartConfig> mDataSets = lineData.getDataSets();
                List<ChartConfig> mDataSets1 = buildClosePriceLine(quoteData);
                mDataSets.addAll(mDataSets1);
                combinedData.addFirstDataSource(lineData);
            }
            chart.setData(combinedData);
        } else {
            combinedData.addFirstDataSource(buildLineData(quoteData, isTouSheng));
            chart.setData(combinedData);
        }

    }

    /**
     * 构建K线蜡烛图数据
     */
    public SingleChoiceData buildCandleData(QuoteData quoteData) {
        // One entry per portion at x = i, with high, low, open and last price in that order.
        ArrayList<RangeValue> yValues = new ArrayList<>();
        for (int i = 0; i < quoteData.getPortions().size(); i++) {
            yValues.add(new RangeValue(i, (float) ((PortionAttach) quoteData.getPortions().get(i)).highPrice,
                    (float) ((PortionAttach) quoteData.getPortions().get(i)).lowPrice, (float) ((PortionAttach) quoteData.getPortions().get(i)).openPrice,
                    (float) ((PortionAttach) quoteData.getPortions().get(i)).lastPrice));
        }
        StyledDataSet set = new StyledDataSet(yValues, PairDecoder.decode("", ""));
        set.setVerticalHighlightEnabled(false);//设置点击值时，显示垂直线
        set.setHorizontalHighlightEnabled(false);//设置点击值时，显示水平线
        set.setDrawValues(false);
        set.setCircleColor(ThemeColors.getInstance().timeLineColor);
        set.setDrawCircles(false);
        set.setStrokeColor(ThemeColors.getInstance().chartUnchangedColor);
        set.setFillColor(ThemeColors.getInstance().chartPrimaryColor);//红柱体颜色
        set.setHighlightColor(ThemeColors.getInstance().chartSecondaryColor);//绿色柱体颜色
        set.setLineWidth(0.5f);//竖直蜡烛线的宽度
        set.setFillStyle(Paint.Style.FILL_AND_STROKE);

        // A GTConfig flag, false by default, switches the candle stroke style from FILL to STROKE.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), false)) {
            set.setStrokeStyle(Paint.Style.STROKE);
        } else {
            set.setStrokeStyle(Paint.Style.FILL);
        }
        set.setHighlightEnabled(true);//设置是否可以突出显示值
        set.setAxisDependency(ChartAxis.AxisDependency.LEFT);
        // Labels are built again from the portions, so they match the CombinedDataSet labels only
        // while quoteData is unchanged.
        SingleChoiceData singleChoiceData = new SingleChoiceData(buildPortionVals(quoteData), set);
        return singleChoiceData;
    }

    /**
     * 绘制美国线以及K线
     */
    public void drawChart(QuoteData quoteData, ValuableButter chart, boolean isTouSheng) {
        // If a reload has no more bars than the last draw, the count resets so the chart scrolls
        // to its last bar.
        if (isTouSheng && targetCount >= quoteData.getBarItems().size()) {
            targetCount = 0;
        } else if (!isTouSheng && targetLocal >= quoteData.getBarItems().size()) {
            targetLocal = 0;
        }
        // When a chart already has data, the visible bar count is carried over: 360 labels at
        // scaleX 10 give targetScale 36. The sub chart's zoom is used when it is visible,
        // otherwise the main chart's; sub-chart draws keep the main chart's value.
        if (chart.getData() != null && ((CombinedDataSet) chart.getData()).getXValCount() != 0) {

            if (isTouSheng && subChart.getVisibility() == View.VISIBLE) {
                targetScale = ((CombinedDataSet) subChart.getData()).getXValCount() / subChart.getScaleX();
            } else if (isTouSheng && subChart.getVisibility() != View.VISIBLE) {
                targetScale = ((CombinedDataSet) mainChart.getData()).getXValCount() / mainChart.getScaleX();

            }

        } else {
            // Without previous data, 36 bars are shown.
            targetScale = 36;
        }
        // Returns before storing quoteData, so an empty load keeps the previous quote for
        // refreshData and updateIndicator.
        if (quoteData.getBarItems().size() == 0) {
            chart.setNoDataText(
                    PairDecoder.decode("", ""));
            return;
        }
        Logger.logError(
                PairDecoder.decode("", ""), PairDecoder.decode("", "") + targetScale);
        // Stored before the builders run; buildClosePriceLine reads this field, not its parameter.
        this.quoteData = quoteData;
        ArrayList<String> xValues = buildPortionVals(quoteData);
        CombinedDataSet combinedData = new CombinedDataSet(xValues);
        if (isTouSheng) {
            if (AppSettings.getInstance().getType() == ChartMode.CANDLESTICK) {
                combinedData.addFifthDataSource(buildCandleStickData(quoteData));//美国线
                combinedData.addFirstDataSource(buildLineData(quoteData, isTouSheng));
                mainChart.getXAxis().setCenterAxisLabels(false);
            } else if (AppSettings.getInstance().getType() == ChartMode.CANDLE) {
                combinedData.addFourthDataSource(buildCandleData(quoteData));//K线
                combinedData.addFirstDataSource(buildLineData(quoteData, isTouSheng));
                mainChart.getXAxis().setCenterAxisLabels(false);
            } else if (AppSettings.getInstance().getType() == ChartMode.LINE) {
                SearchList lineData = buildLineData(quoteData, isTouSheng);
                List<ChartConfig> mDataSets = lineData.getDataSets();
                List<ChartConfig> mDataSets1 = buildClosePriceLine(quoteData);
                mDataSets.addAll(mDataSets1);
                combinedData.addFirstDataSource(lineData);
                mainChart.getXAxis().setCenterAxisLabels(true);
            }
            // Four display switches, each read from GTConfig with a default of true.
            chart.setShowNowPrice(GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true));
            chart.setHighPriceEnabled(GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true));
            chart.setOpenPriceEnabled(GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true));
            chart.setLossProfitEnabled(GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true));
            // rightAxis is the sub chart's axis after construction, so both label counts are
            // applied to that axis.
            rightAxis.setLabelCount(5, true);
        } else {
            combinedData.addFirstDataSource(buildLineData(quoteData, isTouSheng));
            // The sub chart has drawing disabled and keeps two labels.
            chart.setDrawingDisabled(true);
            rightAxis.setLabelCount(2, true);
        }

        ZoomHelper viewPortHandler = chart.getViewPortHandler();
        // 360 labels with targetScale 36 give scale 10.
        float scale = computeScale(xValues.size());
        boolean isFirst = false;
        // First draw, or the sub chart holds more labels than the new bars: zoom limits and the
        // scale go on before setData, otherwise after it.
        if (subChart.getData() == null || ((CombinedDataSet) subChart.getData()).getXValCount() > quoteData.getBarItems().size()) {
            //设置x轴最大可见范围
            viewPortHandler.setMaxScaleX(xValues.size() / 25f);
            viewPortHandler.setMinScaleX(xValues.size() / 187f);
            viewPortHandler.getMatrix().setScale(scale, 1f);

            isFirst = true;
        }
        chart.setData(combinedData);
        // The marker needs the new chart data and quoteData, so it is refreshed after setData.
        updateMarker(chart);
        if (!isFirst) {
            //设置x轴最大可见范围
            viewPortHandler.setMaxScaleX(xValues.size() / 25f);
            viewPortHandler.setMinScaleX(xValues.size() / 187f);
            viewPortHandler.getMatrix().setScale(scale, 1f);
        }
        // Scrolls to size - previous count - 1. With no previous draw and 200 bars this is x 199;
        // growing from 200 to 300 bars gives x 99. The count is then stored for the next reload.
        if (isTouSheng) {
            chart.moveViewToX(quoteData.getBarItems().size() - targetCount - 1);
            targetCount = quoteData.getBarItems().size();
        } else {
            chart.moveViewToX(quoteData.getBarItems().size() - targetLocal - 1);
            targetLocal = quoteData.getBarItems().size();
        }
    }

    //收盘价连线
    public final List<ChartConfig> buildClosePriceLine(QuoteData quoteData) {
        // Uses this.quoteData for the values, so the field must already hold the quote; drawChart
        // and refreshData both satisfy that.
        List<ChartConfig> dataSets = new ArrayList();
        List<WeightedCount> lineValues = new ArrayList<>();
        for (int i = 0; i < this.quoteData.getPortions().size(); i++) {
            double value = ((PortionAttach) this.quoteData.getPortions().get(i)).lastPrice;
            lineValues.add(new WeightedCount((float) value, i));
        }
        LineDataSet set = new LineDataSet(lineValues, PairDecoder.decode("", ""));
        set.setMode(LineDataSet.Mode.LINEAR);
        // A thin black line of last prices at x = i, with no highlight and no values.
        set.setColor(Color.BLACK);
        set.setHighlightEnabled(false);//设置是否可以突出显示值
        set.setDrawCircles(false);
        set.setVerticalHighlightEnabled(false);//设置点击值时，显示垂直线,美股线不绘制坐标，不显示
        set.setHorizontalHighlightEnabled(false);//设置点击值时，显示水平线,美股线不绘制坐标，不显示
        set.setDrawValues(false);

        set.setAxisDependency(ChartAxis.AxisDependency.LEFT);
        set.setLineWidth(0.5f);
        dataSets.add(set);
        return dataSets;
    }

    /**
     * 构建线数据
     */
    public final SearchList buildLineData(QuoteData quoteData, boolean isMainGraph) {
        // isMainGraph picks the upper band for the main chart and the lower band for the sub
        // chart.
        List<ChartConfig> dataSets = new ArrayList();
        BandDependent upperBand;
        if (isMainGraph) {
            upperBand = quoteData.getUpperBand();
        } else {
            upperBand = quoteData.getLowerBand();
        }
        for (int i = 0; i < upperBand.mLineList.size(); i++) {
            List<WeightedCount> lineValues = new ArrayList<>();
            // Right-aligned against the portion count, as in updateNewData: 100 portions and 80
            // values put the line at x 20 to 99.
            int start = quoteData.getPortions().size() - upperBand.mLineList.get(i).mLineData.mLines.size();
            for (int j = 0; j < upperBand.mLineList.get(i).mLineData.mLines.size() + start; j++) {
                if (j < start) {
                    continue;
                }
                double value = upperBand.mLineList.get(i).mLineData.mLines.get(j - start).doubleValue();
                lineValues.add(new WeightedCount((float) value, j));
            }
            LineDataSet set = new LineDataSet(lineValues, upperBand.mLineList.get(i).mName);
            // Type 0 is linear, 3 stepped and 6 cubic; any other type leaves the data set's mode
            // unset here.
            switch (upperBand.mLineList.get(i).mType) {
                case 0:
                    set.setMode(LineDataSet.Mode.LINEAR);
                    break;
                case 3:
                    set.setMode(LineDataSet.Mode.STEPPED);
                    break;
                case 6:
                    set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                    break;
            }
            set.setColor(upperBand.mLineList.get(i).mColor);
            set.setHighlightEnabled(false);//设置是否可以突出显示值
            set.setDrawCircles(false);
            // Only the band's first line shows highlight crosshairs and values, so one line drives
            // the crosshair.
            if (i == 0) {
                set.setVerticalHighlightEnabled(true);//设置点击值时，显示垂直线
                set.setHorizontalHighlightEnabled(true);//设置点击值时，显示水平线
                set.setDrawValues(true);
            } else {
                set.setVerticalHighlightEnabled(false);//设置点击值时，显示垂直线
                set.setHorizontalHighlightEnabled(false);//设置点击值时，显示水平线
                set.setDrawValues(false);
            }
            set.setCircleColor(ThemeColors.getInstance().chartCursorColor);
            set.setAxisDependency(ChartAxis.AxisDependency.LEFT);
            set.setLineWidth(0.5f);
            dataSets.add(set);
        }

        SearchList lineData = new SearchList(buildPortionVals(quoteData), dataSets);
        return lineData;
    }

    /**
     * 同步两个视图port
     */
    public final void these() {
        // Reads both viewports so the charts can share one right edge and their x positions match.
        float top = mainChart.getViewPortHandler().getTopPosition();
        float mainRightGap = mainChart.getViewPortHandler().getRightGap();
        float subRightGap = subChart.getViewPortHandler().getRightGap();
        float bottom = mainChart.getViewPortHandler().getBottomGap();
        float bottomSub = subChart.getViewPortHandler().getBottomGap();
        float topSub = subChart.getViewPortHandler().getTopPosition();
        // The extra right offset goes to the chart with the larger gap, and both viewports take
        // that larger gap. Main 40 and sub 30 give diff 10 and a right offset of 40 on both; equal
        // gaps change nothing.
        if (subRightGap < mainRightGap) {
            float diff = mainRightGap - subRightGap;
            diff = ChartUtils.computeOffset(diff);
            mainChart.setExtraRightOffset(diff);
            // Both charts use the main chart's bottom gap.
            mainChart.setViewPortOffsets(0f, top, mainRightGap, bottom);
            subChart.setViewPortOffsets(0f, topSub, mainRightGap, bottom);
        } else if (subRightGap > mainRightGap) {
            float diff = subRightGap - mainRightGap;
            diff = ChartUtils.computeOffset(diff);
            subChart.setExtraRightOffset(diff);
            mainChart.setViewPortOffsets(0f, top, subRightGap, bottom);
            subChart.setViewPortOffsets(0f, topSub, subRightGap, bottom);
        }
    }

    //十字线点击事件监听
    public final void setChartOnClickListener() {
        // Gestures on either chart are passed to the other through ChartSyncListener, keeping
        // scroll and zoom in step.
        mainChart.setOnChartGestureListener(new ChartSyncListener(mainChart, new AnyoneBorrow[]{subChart}));
        mainChart.setOnChartValueSelectedListener(new ValueSelectedListener() {
            @Override

            public void onNothingSelected() {
                subChart.highlightValue(null);
                // Marks the visible index as one past the last label; with 100 labels it is 101.
                mainChart.notifyVisibleIndex(((CombinedDataSet) mainChart.getData()).getXValCount() + 1);
            }

            @Override
            public void onValueSelected(WeightedCount e, int dataSetIndex, DataPoint h) {
                // Copies the highlighted index and position into a new point with Float.MAX_VALUE
                // as its second value and highlights it on the sub chart.
                DataPoint highLightValue = new DataPoint(h.getIndex(), Float.MAX_VALUE, h.getX(), h.getY());
                DataPoint[] datapoint = new DataPoint[1];
                datapoint[0] = highLightValue;
                subChart.highlightValues(datapoint);

            }
        });
        subChart.setOnChartGestureListener(new ChartSyncListener(subChart, new AnyoneBorrow[]{mainChart}));
        subChart.setOnChartValueSelectedListener(new ValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                // If the main chart has a highlight, it is cleared like the main chart's own
                // deselect; otherwise the sub chart cancels its selection.
                if (mainChart.getHighlighted() != null) {
                    mainChart.highlightValue(null);
                    mainChart.notifyVisibleIndex(((CombinedDataSet) mainChart.getData()).getXValCount() + 1);
                } else {
                    subChart.cancelSelection();
                }
            }

            @Override
            public void onValueSelected(WeightedCount e, int dataSetIndex, DataPoint h) {
                // Mirrors a sub chart selection onto the main chart in the same way.
                DataPoint highLightValue = new DataPoint(h.getIndex(), Float.MAX_VALUE, h.getX(), h.getY());
                DataPoint[] datapoint = new DataPoint[1];
                datapoint[0] = highLightValue;
                mainChart.highlightValues(datapoint);
            }
        });
    }

    /**
     * 构建美国线蜡烛图数据
     */
    public ItemList buildCandleStickData(QuoteData quoteData) {
        // Same entries as buildCandleData; the data set also hides labels and uses the cursor
        // colour for circles.
        ArrayList<RangeValue> yValues = new ArrayList<>();
        for (int i = 0; i < quoteData.getPortions().size(); i++) {
            yValues.add(new RangeValue(i, (float) ((PortionAttach) quoteData.getPortions().get(i)).highPrice,
                    (float) ((PortionAttach) quoteData.getPortions().get(i)).lowPrice, (float) ((PortionAttach) quoteData.getPortions().get(i)).openPrice,
                    (float) ((PortionAttach) quoteData.getPortions().get(i)).lastPrice));
        }
        StyledDataSet set = new StyledDataSet(yValues, PairDecoder.decode("", ""));
        set.setVerticalHighlightEnabled(false);//设置点击值时，显示垂直线,美股线不绘制坐标，不显示
        set.setHorizontalHighlightEnabled(false);//设置点击值时，显示水平线,美股线不绘制坐标，不显示
        set.setDrawValues(false);
        set.setCircleColor(ThemeColors.getInstance().chartCursorColor);
        set.setDrawCircles(false);
        set.setDrawLabels(false);
        set.setStrokeColor(ThemeColors.getInstance().chartUnchangedColor);
        set.setFillColor(ThemeColors.getInstance().chartPrimaryColor);//红柱体颜色
        set.setHighlightColor(ThemeColors.getInstance().chartSecondaryColor);//绿色柱体颜色
        set.setLineWidth(0.5f);//竖直蜡烛线的宽度
        set.setFillStyle(Paint.Style.FILL_AND_STROKE);
        // Same GTConfig flag check as buildCandleData, also defaulting to false.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), false)) {
            set.setStrokeStyle(Paint.Style.STROKE);
        } else {
            set.setStrokeStyle(Paint.Style.FILL);
        }
        set.setHighlightEnabled(true);//设置突出显示值
        set.setAxisDependency(ChartAxis.AxisDependency.LEFT);
        ItemList lineData = new ItemList(buildPortionVals(quoteData), set);
        return lineData;
    }

    // PlaybackListener: the K-line fragments hand over the bars, the two indicator bands and the period one call at a
    // time; the presenter keeps them and feeds its own methods above.
    public ArrayList<PortionAttach> heldPortions = new ArrayList<>();
    /**
     * Last bands received; both must be set before onRangeUpdated, because buildLineData reads
     * their line lists.
     */
    public BandDependent heldUpper, heldLower;

    @Override
    public void onPortionsLoaded(ArrayList<PortionAttach> portions) {
        // Keeps the list reference; onRangeUpdated copies it into the QuoteData.
        heldPortions = portions;
    }

    @Override
    public void onItemRemoved(BandDependent item) { // the main chart's band (RecordStore.primaryBand)
        heldUpper = item;
    }

    @Override
    public void onItemSelected(BandDependent item) { // the sub chart's band (RecordStore.secondaryBand)
        heldLower = item;
    }

    @Override
    public void onRangeUpdated(int codeId, int interval, int period) { // full data loaded: draw both charts
        // Packs the held portions and bands into a new QuoteData, with one BarItem per portion
        // whose timestamp and time are both priceTime as a string.
        QuoteData data = new QuoteData();
        data.setPortions(new ArrayList<>(heldPortions));
        for (PortionAttach portion : heldPortions) {
            BarItem item = new BarItem();
            item.timestamp = item.time = String.valueOf(portion.priceTime);
            item.open = (float) portion.openPrice;
            item.high = (float) portion.highPrice;
            item.low = (float) portion.lowPrice;
            item.close = (float) portion.lastPrice;
            data.getBarItems().add(item);
        }
        data.setUpperBand(heldUpper);
        data.setLowerBand(heldLower);
        // The period becomes the precision, which selects label formats and the counters reset in
        // setData.
        data.setPrecision(period);
        setData(data);
    }

    @Override
    public void onStart() { // indicator switched: redraw both bands
        // A null band makes updateIndicator return without changes.
        updateIndicator(heldUpper, true);
        updateIndicator(heldLower, false);
    }

    @Override
    public void onTrackAdded(BarItem track) { // same bar as the last one: replace it
        // Replaces the last bar on both charts.
        updateLatest(track, heldUpper, heldLower);
    }

    @Override
    public void onTrackRemoved(BarItem track) { // a new bar: append it
        // updateLastValue parses timestamp as a number, so a missing one is taken from time.
        if (track.timestamp == null) track.timestamp = track.time;
        updateLastValue(track, heldUpper, heldLower);
    }

    @Override
    public void onMediaLoaded(DecimalRounder rounder) {
        // Rebuilds the format from the rounder's digit count and reinstalls the axis formatters.
        setDecimalDigits(rounder.decimalDigits);
    }

    @Override
    public void onProgress(int digits) {
        updateDecimalDigits(digits);
    }

    @Override
    public void onFinish() { // data cleared
        // A null quote makes refreshData and updateIndicator return early until the next full
        // load.
        quoteData = null;
        mainChart.clear();
        subChart.clear();
    }

    @Override
    public void onMuteChanged(boolean subChartShown) { // sub chart shown or hidden: line the two viewports up again
        // Visibility alone changes nothing else; only the right edges are realigned.
        these();
    }

    public static ChartPresenter create(Context context,ValuableButter chartView,  ValuableButter ChartViewSub) {
        // Same as calling the constructor; both charts are styled and linked at once.
        return new ChartPresenter(context,chartView,  ChartViewSub);
    }

    public final float computeScale(int size) {
        // 360 bars with targetScale 36 give 10; zero bars give 0.
        float scale = size / targetScale;
        return scale;
    }

    /**
     * Passes the current chart data and quote so the markers can look up the bar under the
     * highlight.
     */
    public final void updateMarker(ValuableButter chart) {
        //设置tagMarker
        chart.setMarker(myMarkerView, marker, myMarkerView1, chart.getData(), quoteData);
    }
}
