/*
 * Draws an intraday time-share chart from a QuoteData snapshot, using a TeaWander chart with a
 * price axis on the left and a ratio axis on the right. The constructor styles the chart, builds
 * the x-axis time labels and creates the markers. Each showData call then derives the value
 * format, the axis bounds and two line series from the quote items. The label map built from
 * timeOffset is shared by the x axis and the point-indexing loop, so setTimeOffset must run before
 * showData for the labels and the x positions to move together.
 */
package app.chart11;

import absence.particular.powerful.earn.BandDependent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import app.chart.config.ChartConfig;
import app.measure.WeightedCount;
import app.quote2.QuoteData;
import app.textshadow.TextShadow;
import app.theme.ThemeColors;
import axis.ChartAxis;
import bar.BarItem;
import chart.data.DataPoint;
import formatter.AxisLabelFormatter;
import limitline.AxisLimitLine;
import listener.ChartListener;
import search.model.SearchList;
import savedstate.SavedStringState;
import selection.ValueSelectedListener;
import series.LineSeries;
import app.crypto.PairDecoder;
import timeutil.TimeFormatter;
import xaxis.XAxis;

import dog.pain.whenever.ThinkView;

import fair.organize.assess.sheet.LotsPick;
import fair.terrorist.abuse.sigh.TeaWander;

import hyh.ph.bn.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import rating.remind.kind.something.RemindSide;

public class ChartPresenter implements ChartListener {

    public static String labelPrefix = "";
    /**
     * Evaluated once at class initialisation, while labelPrefix still holds its initial value, so
     * later assignments to labelPrefix do not change labelText.
     */
    public static String labelText = PairDecoder.decode("", "") + ChartPresenter.labelPrefix
            + PairDecoder.decode("", "");
    public Context context;
    public QuoteData chartData;
    public TeaWander chart;

    public ChartAxis leftAxis;
    public ChartAxis rightAxis;
    public SavedStringState xAxis;
    public DecimalFormat valueFormat;
    public RemindSide marker;
    public LotsPick detailMarker;
    public ThinkView chartMarker;
    /**
     * Maps x index to label text; buildTimeLabels fills it and showData reads it to decide where
     * points shift along the x axis.
     */
    public SparseArray<String> timeLabels;
    public int timeOffset;
    public Integer lastCount;
    public LineSeries highSeries;
    public LineSeries lowSeries;

    /**
     * Order matters: configureChart assigns xAxis and leftAxis, which applyTimeLabels and setRange
     * dereference, so it must run first.
     */
    public ChartPresenter(TeaWander chart, Context context) {
        lastCount = 0;
        timeOffset = 0;
        this.chart = chart;
        this.context = context;
        this.configureChart();
        timeLabels = this.buildTimeLabels();
        this.applyTimeLabels(timeLabels);
        valueFormat = new DecimalFormat(PairDecoder.decode("", ""));
        marker = new RemindSide(this.context, R.layout.mymarkerview);
        detailMarker = new LotsPick(this.context, R.layout.mymarkerview, valueFormat);
        chartMarker = new ThinkView(this.context, R.layout.mymarkerview);
        chart.setMarker(marker, detailMarker, chartMarker);
    }

    @Override
    public void setRange(int momentCount) {
        this.buildDecimalFormat(momentCount);
        // The formatter reads the valueFormat field on every call rather than holding a copy, so
        // any later rebuild of valueFormat shows on the axis labels.
        leftAxis.setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String format(float value, ChartAxis axis) {
                return valueFormat.format(value);
            }
        });
        this.chart.setValueFormat(valueFormat);
    }


    /**
     * Appends the same decoded piece once per unit of momentCount, then uses it as the pattern
     * suffix. A zero or negative count leaves the loop empty; zero selects a separate pattern,
     * while a negative count still takes the else branch with an empty suffix.
     */
    public final void buildDecimalFormat(int momentCount) {
        StringBuilder formatBuilder = new StringBuilder();
        for (int i = 0; i < momentCount; i++) {
            formatBuilder.append(PairDecoder.decode("", ""));
        }
        if (momentCount == 0) {
            valueFormat = new DecimalFormat(PairDecoder.decode("", ""));
        } else {
            valueFormat = new DecimalFormat(PairDecoder.decode("", "") + formatBuilder.toString());
        }

    }

    public final void configureChart() {
        chart.setMinOffset(0);
        chart.setExtraBottomOffset(12f);

        chart.setScaleEnabled(false);
        chart.setDrawBorders(false);
        chart.setBorderColor(ThemeColors.getInstance().lineColor);
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setLogEnabled(false);
        chart.getRendererLeftYAxis().setUnchangedColor(ThemeColors.getInstance().chartUnchangedColor);
        chart.getRendererLeftYAxis().setSecondaryColor(ThemeColors.getInstance().chartSecondaryColor);
        chart.getRendererLeftYAxis().setPrimaryColor(ThemeColors.getInstance().chartPrimaryColor);
        chart.getRendererRightYAxis().setUnchangedColor(ThemeColors.getInstance().chartUnchangedColor);
        chart.getRendererRightYAxis().setSecondaryColor(ThemeColors.getInstance().chartSecondaryColor);
        chart.getRendererRightYAxis().setPrimaryColor(ThemeColors.getInstance().chartPrimaryColor);

        xAxis = chart.getXAxis();
        xAxis.setAxisLineColor(ThemeColors.getInstance().lineColor);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(4f, 3f, 0f);

        leftAxis = chart.getAxisLeft();
        leftAxis.setAxisLineColor(ThemeColors.getInstance().lineColor);
        leftAxis.setLabelCount(7, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.enableGridDashedLine(4f, 3f, 0f);
        leftAxis.setStartAtZero(false);
        leftAxis.setLabelPosition(ChartAxis.LabelPosition.INSIDE_CHART);

        rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(7, true);
        rightAxis.setDrawGridLines(true);
        // Unlike the left axis, this formatter builds a fresh fixed-pattern DecimalFormat on each
        // call, so it does not follow setRange.
        rightAxis.setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String format(float value, ChartAxis axis) {
                DecimalFormat decimalFormat = new DecimalFormat(PairDecoder.decode("", ""));
                return decimalFormat.format(value);
            }
        });
        rightAxis.setDrawAxisLine(false);
        rightAxis.setStartAtZero(false);
        rightAxis.setLabelPosition(ChartAxis.LabelPosition.INSIDE_CHART);

        xAxis.setGridColor(ThemeColors.getInstance().lineColor);
        xAxis.setAxisLineColor(ThemeColors.getInstance().lineColor);
        xAxis.setTextColor(ThemeColors.getInstance().textColor);
        leftAxis.setGridColor(ThemeColors.getInstance().lineColor);
        leftAxis.setTextColor(ThemeColors.getInstance().textColor);
        rightAxis.setAxisLineColor(ThemeColors.getInstance().lineColor);
        rightAxis.setTextColor(ThemeColors.getInstance().textColor);

        // Selecting a point highlights only that point; a tap on empty space clears the highlight
        // by passing null.
        chart.setOnChartValueSelectedListener(new ValueSelectedListener(){
            @Override
            public void onNothingSelected() {
                chart.highlightValue(null);
            }

            @Override
            public void onValueSelected(WeightedCount columnSet, int position, DataPoint column) {
                chart.highlightValues(new DataPoint[]{column});
            }
        });
    }

    @Override
    public void setChartData(QuoteData data) {
        this.showData(data);
    }

    /**
     * Rebuilds everything on each call: the format from getDirection(), the markers, the labels
     * with the current timeOffset, then the axes and series.
     */
    public void showData(QuoteData data) {
        chartData = data;
        this.setRange(data.getDirection());
        this.refreshMarker(data);
        timeLabels = this.buildTimeLabels();    // rebuild
        this.applyTimeLabels(timeLabels);

        Log.e(PairDecoder.decode("", ""), data.getQuoteItems().size() + PairDecoder.decode("", ""));
        // On an empty list only the no-data text is set; the axes and chart data are left as they
        // were, and the method returns before setData.
        if (data.getQuoteItems().size() == 0) {
            chart.setNoDataText(PairDecoder.decode("", ""));
            return;
        }

        // With equal prices only the left minimum is set. The right range runs from 0 up to
        // changeRatio plus a tiny amount, which keeps the maximum above the minimum when
        // changeRatio is 0.
        if (data.getLimitPrice() == data.getCurrentPrice()) {
            leftAxis.setMinValue((float) (data.getLimitPrice()));
            rightAxis.setMaxValue(data.getChangeRatio() + 0.000001f);
            rightAxis.setMinValue(0f);
        } else {
            leftAxis.setMinValue((float) (data.getLimitPrice()));
            leftAxis.setMaxValue((float) (data.getCurrentPrice()));
            rightAxis.setMinValue(data.getInverseChangeRatio());
            rightAxis.setMaxValue(data.getChangeRatio());
        }

        leftAxis.setValueFormatter(new AxisLabelFormatter() {
            @Override
            public String format(float value, ChartAxis axis) {
                return valueFormat.format(value);
            }
        });

        // The chart and axes persist between calls, so the zero line is added only when none
        // exists, so repeated showData calls add just one.
        if (rightAxis.getLimitLines().size() < 1) {
            AxisLimitLine primaryLine = new AxisLimitLine(0f);
            primaryLine.setLineColor(ThemeColors.getInstance().lineColor);
            primaryLine.setLineWidth(0.5f);
            rightAxis.addLimitLine(primaryLine);
        }
        ArrayList<WeightedCount> high = new ArrayList<WeightedCount>();
        ArrayList<WeightedCount> low = new ArrayList<WeightedCount>();
        ArrayList<WeightedCount> vol = new ArrayList<WeightedCount>();
        ArrayList yVals3 = new ArrayList();
        Log.e(PairDecoder.decode("", ""), Integer.toString(yVals3.size()));

        int j = 0;
        // i is the x position and j the item index; the loop ends on j, so i can run ahead of j. A
        // null item becomes a NaN gap at its x position in both series.
        for (int i = 0; j < data.getQuoteItems().size(); i++) {
            if (data.getQuoteItems().get(j) == null) {
                low.add(new WeightedCount(Float.NaN, i));
                vol.add(new WeightedCount(Float.NaN, i));
            } else {
                // When the label at the current x position contains the decoded marker text, the
                // point and every later point move one slot right. For example, a match at key 720
                // puts item 720 at x 721 and item 721 at x 722.
                if (!TextUtils.isEmpty(timeLabels.get(i)) && timeLabels.get(i).contains(PairDecoder.decode("", ""))) {
                    i++;
                }
                low.add(new WeightedCount(((TextShadow) data.getQuoteItems().get(j)).shadowDx, i));
                vol.add(new WeightedCount(((TextShadow) data.getQuoteItems().get(j)).size, i));
            }
            j++;
        }
        // The left-axis, filled, highlightable series is built from the shadowDx values; the
        // second, unfilled and not highlightable, carries the size values.
        highSeries = new LineSeries(low, PairDecoder.decode("", ""));
        lowSeries = new LineSeries(vol, PairDecoder.decode("", ""));
        highSeries.setDrawValues(false);
        lowSeries.setDrawValues(false);
        highSeries.setLineWidth(0f);
        lowSeries.setLineWidth(0f);
        highSeries.setColor(ThemeColors.getInstance().timeLineColor);
        lowSeries.setColor(ThemeColors.getInstance().avgLineColor);
        highSeries.setHighLightColor(ThemeColors.getInstance().timeLineColor);
        lowSeries.setHighlightEnabled(false);
        highSeries.setDrawFilled(true);
        highSeries.setFillColor(ThemeColors.getInstance().timeShadowColor);
        highSeries.setFillAlpha(60);
        highSeries.setAxisDependency(ChartAxis.AxisDependency.LEFT);
        ArrayList<ChartConfig> dataSets = new ArrayList<>();
        dataSets.add(highSeries);
        dataSets.add(lowSeries);
        // Both series share the x-label array from createXLabels, whose length sets the number of
        // x slots.
        SearchList combinedData = new SearchList(createXLabels(), dataSets);
        chart.setData(combinedData);
        chart.invalidate();
    }

    @Override
    public void onHighlight(BandDependent moment, boolean alreadyHighlighted) {

    }

    @Override
    public void onChartGesture(BarItem column, BandDependent lastMoment, BandDependent currentMoment) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onValueChange(BarItem column, BandDependent moment, BandDependent lastMoment) {
    }

    @Override
    public void onIndexChange(int direction) {

    }

    /**
     * Only stores the offset; labels are not rebuilt until the next showData call.
     */
    @Override
    public void setTimeOffset(int offset) {
        timeOffset = offset;
    }

    /**
     * Puts five labels at x keys 0, 360, 720, 1080 and 1440, each six hours apart in seconds from
     * timeOffset. For i = 2 the key is 720 and the time is timeOffset + 43200, so each x step
     * stands for one minute.
     */
    public final SparseArray<String> buildTimeLabels() {
        SparseArray<String> labels = new SparseArray<String>();
        for (int i = 0; i < 5; i++) {
            labels.put(i * 6 * 60, TimeFormatter.getInstance().formatSecond(timeOffset + i * 3600 * 6));
        }
        return labels;
    }

    public static ChartPresenter create(TeaWander targetChart, Context context) {
        return new ChartPresenter(targetChart, context);
    }

    /**
     * 1441 slots, indices 0 to 1440, so the last label key from buildTimeLabels falls in range;
     * all entries stay null.
     */
    public String[] createXLabels() {
        String[] labels = new String[24 * 60 + 1];
        return labels;
    }

    /**
     * Passes the current quote data to the markers along with the three marker views, unlike the
     * constructor call, which had no data yet.
     */
    public final void refreshMarker(QuoteData data) {
        chart.setMarker(marker, detailMarker, chartMarker, data);
    }

    public void applyTimeLabels(SparseArray<String> labels) {
        this.xAxis.setStringArray(labels);
    }
}
