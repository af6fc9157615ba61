/*
 * A price chart view that, on each marker draw pass, reports scrolling, the visible time range,
 * the at-latest state and highlights to a ChartStateListener, and overlays price lines and
 * highlight markers. drawMarkers drives this: it compares the lowest visible index with
 * lastLowestIndex from the previous pass to detect a scroll, flags a reload when the view reaches
 * index 0, then draws order, win and profit lines, the now-price line, open high/low labels and
 * the markers. A setMarker overload must run before drawing, since drawMarkers uses
 * selectedMarker, xMarkerView and attachData directly. setOrderData supplies the orders, the
 * precision and the four extra prices.
 */
package republican.business.rock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.chart.model.CombinedDataSet;
import app.chart6.StyledDataSet;
import app.crypto.PairDecoder;
import app.log3.Logger;
import app.measure.WeightedCount;
import app.quote2.QuoteData;
import app.state.RecordStore;
import app.theme.ThemeColors;

import axis.ChartAxis;

import chart2.DashedLineStyle;

import chart.data.DataPoint;

import app.chart.element.ChartElement;

import dog.pain.whenever.ThinkView;

import dust.emphasize.survival.israeli.PortionAttach;

import event.ChartEventListener;

import fair.organize.assess.sheet.LotsPick;

import hyh.ph.bn.R;

import bar.BarItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.ChartStateListener;

import range.RangeValue;

import rating.remind.impression.impression.StripBite;
import rating.remind.specialist.dress.GuidelineChanging;

import text.TextUtil;

import transformer.ChartTransformer;

public class ValuableButter extends GuidelineChanging {

    /**
     * Set only by the two-argument constructor; the other constructors leave it null, yet
     * drawPriceLabel and the open/high/low and order labels read it.
     */
    public Context viewContext;
    public static String logTag = PairDecoder.decodePair("", "");


    /**
     * Each map is one order: drawOrderLines reads a side flag, where 1 picks the buy label, and a
     * price from it, and setOrderData takes the precision from the first map.
     */
    public List<HashMap<String, String>> orderList = null;

    /**
     * True when the last x index is the highest visible one, as set by updateLatestState; it gates
     * the now-price, order and win/profit lines.
     */
    public boolean atLatest = false;
    public ChartEventListener chartEventListener;
    public ChartStateListener chartStateListener;
    public CombinedDataSet chartData;
    /**
     * Static, so every instance shares it; startSelection sets it and finishSelection clears it.
     */
    public static boolean isCrosshairActive = false;
    /**
     * Set while highlights are reported, so the first later pass without highlights calls
     * finishSelection once.
     */
    public boolean pendingDragEnd = false;
    /**
     * Captured once while the field initializers run, after the superclass constructor.
     */
    public int startIndex = getLowestVisibleXIndex();

    /**
     * Per-bar records indexed like the x values; drawMarkers and notifyAttachChanged read them by
     * visible index.
     */
    public QuoteData attachData;

    public LotsPick selectedMarker; //圖表標記值訊息

    public LotsPick priceMarker; //現價訊息

    public ThinkView xMarkerView; //標記訊息X座標
    public boolean showNowPrice = false;
    /**
     * Set when the view scrolls back to index 0; consumed by the next onIndexChanged(0) callback.
     */
    public boolean needsReload = false;

    public boolean highPriceEnabled = false;
    public boolean openPriceEnabled = true;
    public boolean lossProfitEnabled = true;

    /**
     * Lowest visible index from the previous drawMarkers pass; a different value this pass means
     * the view scrolled.
     */
    public int lastLowestIndex = 0;
    /**
     * Suppresses only drawOrderLines, which covers the order and win/profit lines.
     */
    public boolean drawingDisabled = false;

    /**
     * Extra price lines drawn by drawOrderLines; a value that TextUtil.isZero accepts draws no
     * line.
     */
    public float winPrice = 0;
    public float profitPrice = 0;
    public float secondWinPrice = 0;
    public float secondProfitPrice = 0;
    /**
     * Decimal places used for the high/low comparisons and for label text; taken from the first
     * order in setOrderData.
     */
    public int precision = 0;

    public ValuableButter(final Context context) {
        super(context);

    }

    public ValuableButter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;

    }

    public ValuableButter(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * Animates for 500 ms so the last x index comes into view, using the left axis for the y
     * position 0.
     */
    public void scrollToEnd() {

        moveViewToAnimated(getXValCount() - 1, 0, ChartAxis.AxisDependency.LEFT, 500);
    }

    public boolean getHighPrice() {
        return highPriceEnabled;
    }

    public boolean getLossProfitPriceState() {
        return lossProfitEnabled;
    }

    /**
     * Returns atLatest, the at-latest state computed while drawing, not the showNowPrice setting.
     */
    public boolean getNowPrice() {
        return atLatest;
    }

    public boolean getOpenPriceState() {
        return openPriceEnabled;
    }

    /**
     * Requires chartStateListener to be set; drawMarkers calls this only after checking that.
     */
    public void notifyVisibleIndex(final int index) {
        chartStateListener.onPositionChanged(index);
    }

    // Older bars are being fetched for the chart.
    public boolean loading = false;

    public void setLoading(final boolean loading) {
        this.loading = loading;
    }

    public void setHighPriceEnabled(final boolean value) {
        highPriceEnabled = value;
    }

    public void setLossProfitEnabled(final boolean value) {
        lossProfitEnabled = value;
    }

    public void setShowNowPrice(final boolean value) {
        showNowPrice = value;
    }

    public void setOpenPriceEnabled(final boolean value) {
        openPriceEnabled = value;
    }

    public void setDrawingDisabled(final boolean value) {
        drawingDisabled = value;
    }

    private DashedLineStyle getSetData() {
        final DashedLineStyle<RangeValue> lineDataSet;
        if (chartData.getFourthDataSource() != null) {
            lineDataSet = (DashedLineStyle) chartData.getFourthDataSource().getDataSetAt(0);
        } else {
            if (chartData.getFifthDataSource() != null) {
                lineDataSet = (DashedLineStyle) chartData.getFourthDataSource().getDataSetAt(0);
            } else {
                final int setCount = getLineData().getLastIndex();
                lineDataSet = (DashedLineStyle) chartData.getFourthDataSource().getDataSetAt(setCount);
            }
        }
        return lineDataSet;
    }

    public void setListener(final ChartEventListener listener) {
        chartEventListener = listener;
    }

    /**
     * The second assignment compiles because ChartStateListener is a ChartEventListener, so one
     * object receives both kinds of callbacks.
     */
    public void setOnChartStateListenner(final ChartStateListener listener) {
        chartStateListener = listener;
        chartEventListener = listener;
    }

    /**
     * 處理新分段K棒
     */

    public void appendAttach(final BarItem attach) {
        // attach.id must be a decimal integer string or parseInt throws NumberFormatException;
        // attachData must already be set by setMarker.
        final PortionAttach item = new PortionAttach(Integer.parseInt(attach.id), attach.open, attach.high, attach.low, attach.close, attach.lastPrice, attach.priceTime, 0.0);

        attachData.getPortions().add(item);
    }


    /**
     * 處理舊分段K棒
     */
    public void replaceLastAttach(final BarItem attach) {
        final PortionAttach item = new PortionAttach(Integer.parseInt(attach.id), attach.open, attach.high, attach.low, attach.close, attach.lastPrice, attach.priceTime, 0.0);
        // Overwrites the newest record, so at least one record must exist; it reads the id the
        // same way as appendAttach.
        final int lastIndex = attachData.getPortions().size() - 1;

        attachData.getPortions().set(lastIndex, item);
    }

    @Override
    public void drawMarkers(final Canvas canvas) {
        // With no entries nothing is reported and nothing is drawn.
        if (getData().getEntryCount() == 0) {
            return;
        }
        final int xValCount1 = getXValCount();

        xAxisRenderer.computeLabelModulus(viewport.getScaleX());
        final int start = getLowestVisibleXIndex();
        xAxisRenderer.applyLabelStyle();


        // When the view has scrolled, the listener gets the time of the rightmost visible bar and
        // the visible span, e.g. highest 99 and lowest 40 give 59; attachData needs a record at
        // the highest visible index.
        final int helpPriceTime = attachData.getPortions().get(getHighestVisibleXIndex()).priceTime;
        final int helpIndex = getHighestVisibleXIndex() - getLowestVisibleXIndex();

        if (lastLowestIndex != start) {
            if (chartStateListener != null) {
                chartStateListener.onOffsetsChanged(helpPriceTime, helpIndex);
            }
        }
        // Arriving at index 0 from a higher index, e.g. lastLowestIndex 12 and start 0, asks for
        // older data.
        if (lastLowestIndex > start && start == 0) {
            needsReload = true;
        }
        // The reload request fires once as onIndexChanged(0) and the flag is cleared, and only
        // when there are x values and an event listener.
        if (xValCount1 != 0 && chartEventListener != null) {
            if (needsReload) {
                needsReload = false;
                chartEventListener.onIndexChanged(0);
            }
        }


        // Sent on every pass, not only on a scroll, using the x labels of the lowest and highest
        // visible index.
        if (chartStateListener != null) {
            final String fromDate = lineData.getXVals().get(start);

            final String toDate = lineData.getXVals().get(getHighestVisibleXIndex());

            chartStateListener.onTimeRangeChanged(fromDate, toDate);
        }

        // Runs before the overlays because they check atLatest.
        updateLatestState();

        // On a scroll this reports xValCount1 + 1, e.g. 101 for 100 x values.
        if (chartStateListener != null && (lastLowestIndex != start)) {
            notifyVisibleIndex(xValCount1 + 1);
        }


        // Any exception from drawing the order lines is caught here, so the rest of the pass still
        // runs.
        try {
            drawOrderLines(canvas);

        } catch (Exception e) {
        }




        // Recorded before the highlight loop, so the early return below still leaves the new index
        // in place.
        lastLowestIndex = start;
        // The now-price line needs the at-latest state, showNowPrice and data, and errors while
        // drawing it are caught.
        if (atLatest && showNowPrice && hasValues()) {
            try {
                drawNowPriceLine(canvas);

            } catch (Exception e) {
            }
        }
        if (highPriceEnabled && hasValues()) {
            try {
                drawOpenHighLow(canvas);

            } catch (Exception e) {
            }
        }
        // Each highlight is reported to the listener and drawn as a date marker at the bottom and
        // a value marker on the right.
        if (highlightEnabled && valuesToHighlight()) {
            for (int i = 0; i < highlights.length; i++) {

                final DataPoint h = highlights[i];
                final int highlightIndex = highlights[i].getIndex();

                // A highlight left of the visible range, unless its ratio is already
                // Float.MAX_VALUE, is reported as a copy at start with ratio Float.MAX_VALUE, then
                // replaced by one at start that keeps its ratio, and the pass ends; on the next
                // pass its index equals start, so it is drawn.
                if ((highlightIndex < start) && chartStateListener != null) {
                    if (h.getRatio() != Float.MAX_VALUE) {
                        final DataPoint r = new DataPoint(start, Float.MAX_VALUE, h.getX(), h.getY());
                        chartStateListener.onHighlighted(new DataPoint[]{r});
                        setHighlights(new DataPoint[]{new DataPoint(start, h.getRatio(), h.getX(), h.getY())});
                        return;
                    }
                }
                // Locks the selection by x and sends the index, the record and the previous price;
                // pendingDragEnd lets a later pass without highlights clear the lock.
                if (chartStateListener != null) {
                    pendingDragEnd = true;
                    startSelection(true);
                    notifyVisibleIndex(highlightIndex);
                    notifyAttachChanged(highlightIndex);
                }


                    highlights[i].getY();




                final float xValCount2 = xAxis != null ? xAxis.axisRange : (lineData == null ? 0 : lineData.getEntryCount()) - 1.f;

                // Skips a highlight past the axis range or past that range times
                // animator.getScaleY(); with range 100 and scale 0.5, indices above 50 are
                // skipped.
                if (!(highlightIndex <= xValCount2 && highlightIndex <= xValCount2 * animator.getScaleY())) {
                    continue;
                }


                final WeightedCount tempHighlight = new WeightedCount(highlights[i].getRatio(), highlightIndex);

                if (tempHighlight.getCount() == highlightIndex) {

                    final float[] marker = getHighlightPosition(tempHighlight, h);


                    // An x pixel that fails the viewport's left or right test is clamped to that
                    // edge of the content rect.
                    if (!viewport.isLeft(marker[0])) {
                        marker[0] = viewport.getRect().left;
                    }

                    if (!viewport.isRight(marker[0])) {
                        marker[0] = viewport.getRect().right;
                    }

                    // The value marker shows the highlight ratio, and the date marker shows the x
                    // label from lineData, or from its second data source when lineData has no x
                    // labels.
                    selectedMarker.setData(highlights[i].getRatio());

                    if (lineData.getXVals() != null) {
                        xMarkerView.setData(lineData.getXVals().get(highlights[i].getIndex()));
                    } else {
                        xMarkerView.setData(lineData.getSecondDataSource().getXVals().get(highlights[i].getIndex()));
                    }

                    selectedMarker.bindItem(tempHighlight, highlights[i]);

                    xMarkerView.bindItem(tempHighlight, highlights[i]);



                    // Both markers are measured with UNSPECIFIED specs and laid out at 0,0 so that
                    // getWidth and getHeight give their natural size before drawAt places them.
                    selectedMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    selectedMarker.layout(0, 0, selectedMarker.getMeasuredWidth(), selectedMarker.getMeasuredHeight());


                    xMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    xMarkerView.layout(0, 0, xMarkerView.getMeasuredWidth(), xMarkerView.getMeasuredHeight());


                    // draw the marker view box
                    if (getXAxis().isDrawLabels()) {

                        // draw the x bottom value marker
                        if (marker[0] < xMarkerView.getWidth() / 2) {
                            // If the centre of the date marker would cross the left edge, it
                            // starts at 0; e.g. width 80 and marker x 30 draw at 0.
                            xMarkerView.drawAt(canvas, 0f, viewport.getBottom());

                        } else if ((marker[0] + xMarkerView.getWidth() / 2 > viewport.getRight())) {
                            // If it would pass viewport.getRight(), it is right-aligned to that
                            // edge.
                            xMarkerView.drawAt(canvas, viewport.getRight() - xMarkerView.getWidth(), viewport.getBottom());

                        } else {
                            // Otherwise it is centred under the highlight; e.g. width 80 and
                            // marker x 200 draw at 160.
                            xMarkerView.drawAt(canvas, marker[0] - xMarkerView.getWidth() / 2, viewport.getBottom());
                        }
                    }


                    // draw the y right marker
                    if (marker[1] < selectedMarker.getHeight() / 2 && marker[1] >= 0) {
                        // A highlight y within half the marker height of the top pins the value
                        // marker to the top; a negative y falls to the centred branch.
                        selectedMarker.drawAt(canvas, viewport.getRight(), 0);

                    } else {
                        // Centred on the highlight y; e.g. height 40 and y 300 draw at 280.
                        selectedMarker.drawAt(canvas, viewport.getRight(), marker[1] - selectedMarker.getHeight() / 2);
                    }

                }

            }
            // Returning here means the finishSelection below runs only on a pass with no
            // highlights.
            return;
        }

        // Releases the selection lock once, after highlights are gone.
        if (chartStateListener != null && pendingDragEnd) {
            finishSelection();
            pendingDragEnd = false;
        }



    }

    /**
     * Shows the arrow when the last x index is off screen and hides it when that index is the
     * highest visible; e.g. with 100 values, a highest index of 99 sets atLatest true. atLatest
     * changes only when a ChartStateListener is set, and an index past the last changes nothing.
     */
    public final void updateLatestState() {
        final int xValCount = getXValCount();
        final int indexX = getHighestVisibleXIndex();
        if (indexX < xValCount - 1) {
            if (chartStateListener != null) {
                chartStateListener.onArrowVisibilityChanged(true);
                atLatest = false;
            }
        } else if (indexX == xValCount - 1) {
            if (chartStateListener != null) {
                chartStateListener.onArrowVisibilityChanged(false);
                atLatest = true;
            }
        }
    }

    /**
     * chartStateListener must be set; the flag is raised before the listener is told.
     */
    public final void startSelection(final boolean byX) {
        isCrosshairActive = true;
        chartStateListener.onHighlightLocked(byX);
    }

    /**
     * Unlike finishSelection, this leaves isCrosshairActive as it is and tolerates a missing
     * listener.
     */
    public void cancelSelection() {
        if (chartStateListener != null) {
            chartStateListener.onHighlightCleared();
        }
    }

    public final void finishSelection() {
        isCrosshairActive = false;
        chartStateListener.onHighlightCleared();
    }

    /**
     * Passes the previous price and the attach at the given index to the listener.
     */
    public final void notifyAttachChanged(final int highlightIndex) {
        // Does nothing without records or when the index is past the last record;
        // chartStateListener must be set.
        if (attachData == null) {
            return;
        }
        if (attachData.getPortions().size() <= highlightIndex) {
            return;
        }
        // The previous price is the lastPrice of the record before the index; index 0 uses its own
        // record, e.g. index 5 reads record 4.
        final double previousPrice = highlightIndex == 0 ? attachData.getPortions().get(highlightIndex).lastPrice : attachData.getPortions().get(highlightIndex - 1).lastPrice;
        final PortionAttach attach = attachData.getPortions().get(highlightIndex);
        chartStateListener.onCursorMoved(previousPrice, attach);
    }

    /**
     * Colours the cursor markers, and the price marker only if one was set earlier; it leaves
     * chartData as it is.
     */
    public void setMarker(final LotsPick marker, final ThinkView dateView, final QuoteData attachData) {

        selectedMarker = marker;
        xMarkerView = dateView;
        this.attachData = attachData;
        selectedMarker.setTextColor(0,ThemeColors.getInstance().chartCursorColor);
        xMarkerView.setTextColor(0,ThemeColors.getInstance().chartCursorColor);
        if (priceMarker != null)
            priceMarker.setTextColor(0, ThemeColors.getInstance().chartPriceColor);

    }

    /**
     * Leaves attachData unchanged, so an earlier setMarker or one with attachData must supply the
     * records.
     */
    public void setMarker(final LotsPick marker, final ThinkView dateView, final LotsPick nowPricemarker) {

        selectedMarker = marker;
        priceMarker = nowPricemarker;
        xMarkerView = dateView;
        selectedMarker.setTextColor(0,ThemeColors.getInstance().chartCursorColor);
        xMarkerView.setTextColor(0,ThemeColors.getInstance().chartCursorColor);
        nowPricemarker.setTextColor(0, ThemeColors.getInstance().chartPriceColor);

    }

    /**
     * Requires all three markers to be non-null, since each is recoloured.
     */
    public void setMarker(final LotsPick selectedMarker, final ThinkView xMarkerView, final LotsPick priceMarker, final CombinedDataSet chartData) {

        this.selectedMarker = selectedMarker;
        this.priceMarker = priceMarker;
        this.xMarkerView = xMarkerView;
        this.chartData = chartData;
        // Reset so that the next drawMarkers pass treats any lowest index other than 0 as a
        // scroll.
        lastLowestIndex = 0;
        selectedMarker.setTextColor(0,ThemeColors.getInstance().chartCursorColor);
        xMarkerView.setTextColor(0,ThemeColors.getInstance().chartCursorColor);
        priceMarker.setTextColor(0, ThemeColors.getInstance().chartPriceColor);

    }

    /**
     * Delegates the marker and data setup, then stores the records.
     */
    public void setMarker(final LotsPick marker, final ThinkView xMarkerView, final LotsPick priceMarker, final CombinedDataSet chartData, final QuoteData attachData) {
        setMarker(marker, xMarkerView, priceMarker, chartData);
        this.attachData = attachData;



    }


    /**
     * selectedMarker and priceMarker must both be set before this call.
     */
    public void setFormat(final DecimalFormat mFormat) {

        selectedMarker.setmFormat(mFormat);
        priceMarker.setmFormat(mFormat);
    }

    /**
     * The listener sees every touch event first; the superclass handling decides the return value.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (chartStateListener != null) {
            chartStateListener.onChartTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public void setXLabelsEnabled(final boolean value) {
        getXAxis().setDrawLabels(value);
        invalidate();
    }

    /**
     * Scans the visible bars of the RecordStore records, not attachData, for the highest high and
     * lowest low at the given precision, and labels both; highs 10.1, 10.4 and 10.2 give 10.4.
     */
    public void drawOpenHighLow(final Canvas c) {

        final int xLeftIndex = getHighestVisibleXIndex();
        final int xRightIndex = getLowestVisibleXIndex();
        PortionAttach temp = RecordStore.getInstance().getAttach(xLeftIndex);
        // temp ends up as the record at xRightIndex, which holds the lowest visible index, and
        // seeds both extremes.
        temp = RecordStore.getInstance().getAttach(xRightIndex);
        float highPrice = (float) temp.highPrice;
        float lowPrice = (float) temp.lowPrice;
        final ArrayList<PortionAttach> visibleChartData = RecordStore.getInstance().attaches;

        // Runs from xRightIndex up to xLeftIndex, skipping indices outside the list and null
        // records.
        for (int i = xRightIndex; i <= xLeftIndex; i++) {
            if ((visibleChartData.size() > 0) && (i >= 0) && (i < visibleChartData.size())) {
                final PortionAttach stockBar = visibleChartData.get(i);

                if (stockBar != null) {
                    final double singleHighPrice = stockBar.highPrice;
                    final double singleLowPrice = stockBar.lowPrice;
                    if (TextUtil.isGreaterAt(singleHighPrice, highPrice, precision)) {
                        highPrice = (float) singleHighPrice;
                    }
                    if (TextUtil.isLessAt(singleLowPrice, lowPrice, precision)) {
                        lowPrice = (float) singleLowPrice;
                    }
                }
            }
        }


        drawPriceLabel(TextUtil.decodeCached(viewContext.getString(R.string.open_high)), highPrice, precision, c);
        drawPriceLabel(TextUtil.decodeCached(viewContext.getString(R.string.open_low)), lowPrice, precision, c);
    }

    /**
     * Sets the right axis minimum to 0 and swaps in an empty data set, then notifies and redraws
     * so the view shows no data.
     */
    public void resetChart() {
        getAxisRight().setMinimum(0);
        setData(new CombinedDataSet());
        notifyDataSetChanged();
        invalidate();
    }

    /**
     * Draws a price marker at the right edge for the last entry of a data set found by label, plus
     * a dashed line across the whole content width at that price.
     */
    public void drawNowPriceLine(final Canvas c) throws Exception {

        final ChartElement dataSetByIndex = (ChartElement) lineData.getDataSetByLabel(PairDecoder.decodePair("", ""), true);
        final int index = dataSetByIndex.size() - 1;
        float value;

        // For a StyledDataSet the high of the last entry is used; for any other set its weight is
        // used.
        if (lineData.getDataSetByLabel(PairDecoder.decodePair("", ""), true) instanceof StyledDataSet) {
            value = ((RangeValue) ((ChartElement) lineData.getDataSetByLabel(PairDecoder.decodePair("", ""), true)).getEntry(index)).getHigh();
        } else {
            value = ((ChartElement) lineData.getDataSetByLabel(PairDecoder.decodePair("", ""), true)).getEntry(index).getWeight();
        }

        final ChartTransformer trans = getTransformer(((ChartElement) lineData.getDataSetByLabel(PairDecoder.decodePair("", ""), true)).getAxisDependency());

        final float y = value;
        final int maxX = lineData.getEntryCount() - 1;
        // Only the y value matters, so x is given as 0 before the conversion to pixels.
        final float[] coordinates = new float[]{0f, y};
        trans.pointValuesToPixel(coordinates);

        priceMarker.setData(value);

        final WeightedCount measure = new WeightedCount(value, maxX);
        priceMarker.bindItem(measure, null);


        priceMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        priceMarker.layout(0, 0, priceMarker.getMeasuredWidth(), priceMarker.getMeasuredHeight());

        // Placed like the highlight value marker: pinned to the top when near it, otherwise
        // centred on the price.
        if (coordinates[1] < priceMarker.getHeight() / 2 && coordinates[1] >= 0) {
            priceMarker.drawAt(c, viewport.getRight(), 0);
        } else {
            priceMarker.drawAt(c, viewport.getRight(), coordinates[1] - priceMarker.getHeight() / 2);
        }
        final Paint textPaint = renderer.getStrokePaint();
        textPaint.setColor(ThemeColors.getInstance().chartPriceColor);

        // Dashes of 15 pixels alternating with gaps of 15.
        textPaint.setPathEffect(new DashPathEffect(new float[]{15, 15, 15, 15}, 1));
        final Path lnline = new Path();

        lnline.moveTo(viewport.getLeft(), coordinates[1]);
        lnline.lineTo(viewport.getRight(), coordinates[1]);
        c.drawPath(lnline, textPaint);
    }

    /**
     * Builds a new label view from a layout on each call, shows the text and the formatted price
     * at the left edge, and draws a dashed line from the label's right side to the right edge at
     * that price.
     */
    public void drawPriceLabel(final String priceFlag, final float price, final int precision, final Canvas c) {

        final StripBite priceMarker = new StripBite(viewContext, R.layout.push_line_marker_view);
        final ChartTransformer trans = getTransformer(((ChartElement) this.lineData.getDataSetByLabel(PairDecoder.decodePair("", ""), true)).getAxisDependency());
        final float y = price;
        final int maxX = this.lineData.getEntryCount() - 1;
        final float[] coordinates = new float[]{0f, y};
        trans.pointValuesToPixel(coordinates);

        // A trailing space is appended to the formatted price.
        priceMarker.setData(priceFlag, TextUtil.formatFloat(price, precision) + " ");
        priceMarker.setTextColor(ThemeColors.getInstance().chartLine8Color, 0);


        final WeightedCount measure = new WeightedCount(price, maxX);
        priceMarker.bindItem(measure, null);


        priceMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        priceMarker.layout(0, 0, priceMarker.getMeasuredWidth(), priceMarker.getMeasuredHeight());

        // The same top pinning as the right-side markers, but at viewport.getLeft().
        if (coordinates[1] < priceMarker.getHeight() / 2 && coordinates[1] >= 0) {
            priceMarker.drawAt(c, viewport.getLeft(), 0);
        } else {
            priceMarker.drawAt(c, viewport.getLeft(), coordinates[1] - priceMarker.getHeight() / 2);
        }
        final Paint textPaint = renderer.getStrokePaint();
        textPaint.setColor(ThemeColors.getInstance().chartLine8Color);

        // Dashes of 10 pixels alternating with gaps of 10, shorter than the now-price line.
        textPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 1));
        final Path lnline = new Path();

        lnline.moveTo(priceMarker.getWidth(), coordinates[1]);
        lnline.lineTo(viewport.getRight(), coordinates[1]);
        c.drawPath(lnline, textPaint);
    }

    public final void drawOrderLines(final Canvas c) {
        if (drawingDisabled) {
            return;
        }
        // Order lines need the at-latest state, the open price setting, data and a non-empty order
        // list; each flag must parse as an integer.
        if (atLatest && getOpenPriceState() && hasValues()) {
            if (orderList != null) {
                if (orderList.size() == 0) {
                    return;
                }
                for (int i = 0; i < orderList.size(); i++) {

                    if (Integer.valueOf(orderList.get(i).get(PairDecoder.decodePair("", ""))) == 1) {
                        drawPriceLabel(TextUtil.decodeCached(viewContext.getString(R.string.open_buy)), TextUtil.parseFloat(orderList.get(i).get(PairDecoder.decodePair("", ""))), precision, c);
                    } else {
                        drawPriceLabel( TextUtil.decodeCached(viewContext.getString(R.string.open_sell)), TextUtil.parseFloat(orderList.get(i).get(PairDecoder.decodePair("", ""))), precision, c);

                    }

                }
            }
        }
        // Each of the four win/profit prices draws only if it is non-zero, using the same labels
        // for the first and second pair.
        if (atLatest && getLossProfitPriceState() && hasValues()) {
            if (!TextUtil.isZero(winPrice)) {
                drawPriceLabel(TextUtil.decodeCached(viewContext.getString(R.string.win)), winPrice, precision, c);
            }
            if (!TextUtil.isZero(profitPrice)) {
                drawPriceLabel(TextUtil.decodeCached(viewContext.getString(R.string.profit)), profitPrice, precision, c);
            }
            if (!TextUtil.isZero(secondWinPrice)) {
                drawPriceLabel(TextUtil.decodeCached(viewContext.getString(R.string.win)), secondWinPrice, precision, c);
            }
            if (!TextUtil.isZero(secondProfitPrice)) {
                drawPriceLabel(TextUtil.decodeCached(viewContext.getString(R.string.profit)), secondProfitPrice, precision, c);
            }
        }
    }

    /**
     * order must hold at least one map, and its first map must give an integer precision, or
     * get(0) or Integer.valueOf throws.
     */
    public void setOrderData(final List<HashMap<String, String>> order, final float winPrice, final float profitPrice, final float secondWinPrice, final float secondProfitPrice) {
        Logger.logInfo(logTag,PairDecoder.decodePair("", ""));
        orderList = order;
        precision = Integer.valueOf(order.get(0).get(PairDecoder.decodePair("", "")));
        this.winPrice = winPrice;
        this.profitPrice = profitPrice;
        this.secondWinPrice = secondWinPrice;
        this.secondProfitPrice = secondProfitPrice;
    }

}
