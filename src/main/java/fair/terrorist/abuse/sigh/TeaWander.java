/*
 * A chart view that adds two kinds of overlay to the JustifyMore base drawing. First, it draws
 * horizontal lines at each value held in quoteData, with a value label at the right edge. Second,
 * for each highlighted point it draws a value marker (lotsPick) at the right edge and an x label
 * (thinkView) along the bottom, keeping both inside the viewport. setMarker must supply the
 * markers and quoteData before a highlight is drawn. init replaces the axes and renderers, and
 * getXAxis relies on that type.
 */
package fair.terrorist.abuse.sigh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import axis.ChartAxis;
import chart.render.XAxisLabelRenderer;
import app.chart.renderer.ChartRenderer;
import app.crypto.PairDecoder;
import search.model.SearchList;
import dog.pain.whenever.ThinkView;
import app.measure.WeightedCount;

import fair.organize.assess.sheet.LotsPick;

import chart.data.DataPoint;
import hyh.ph.bn.R;
import app.textshadow.TextShadow;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.quote2.QuoteData;

import rating.remind.kind.something.RemindSide;

import republican.business.capture.JustifyMore;
import republican.business.rock.ValuableButter;

import app.theme.ThemeColors;
import savedstate.SavedStringState;

public class TeaWander extends JustifyMore {
    /**
     * Kept so drawPushLines can create a new marker view on every draw.
     */
    public Context context;

    public TeaWander(Context context) {
        super(context);
        this.context = context;
    }

    public TeaWander(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TeaWander(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public RemindSide remindSide;
    public LotsPick lotsPick;
    public ThinkView thinkView;
    public QuoteData quoteData;

    /**
     * Stores the markers and the quote data that drawMarkers and drawPushLines read. The text
     * color of 0 leaves the text color unchanged, while the cursor color becomes the label
     * background.
     */
    public void setMarker(RemindSide remindSide, LotsPick lotsPick, ThinkView thinkView, QuoteData quoteData) {
        this.remindSide = remindSide;
        this.lotsPick = lotsPick;
        this.thinkView = thinkView;
        this.quoteData = quoteData;
        lotsPick.setTextColor(0, ThemeColors.getInstance().chartCursorColor);
        thinkView.setTextColor(0, ThemeColors.getInstance().chartCursorColor);
        this.lotsPick.setTextColor(0, ThemeColors.getInstance().chartCursorColor);
    }

    /**
     * Same as the four-argument overload, but quoteData keeps whatever it held before, so the push
     * lines and the highlight x text come from earlier data.
     */
    public void setMarker(RemindSide remindSide, LotsPick lotsPick, ThinkView thinkView) {
        this.remindSide = remindSide;
        this.lotsPick = lotsPick;
        this.thinkView = thinkView;
        lotsPick.setTextColor(0, ThemeColors.getInstance().chartCursorColor);
        thinkView.setTextColor(0, ThemeColors.getInstance().chartCursorColor);
        this.lotsPick.setTextColor(0, ThemeColors.getInstance().chartCursorColor);
    }

    /**
     * For each value, only the y coordinate is used: x is a fixed 1 and gets discarded. A
     * full-width line is drawn at that pixel y, and a freshly built marker is placed at the right
     * edge, centered on the line. When the line sits inside the top half-height of the marker, the
     * marker is pinned to y 0. Example: marker height 20, line at y 6 gives 6 < 10, so it is drawn
     * at 0; a line at y 50 puts the marker at 40.
     */
    public void drawPushLines(Canvas c) {
        if (quoteData == null) {
            return;
        }
        ArrayList<Double> doubles = quoteData.getValues();
        if (doubles.size() <= 0) {
            return;
        }
        for (Double d : doubles) {
            float val = (float) d.doubleValue();
            float[] pTs = new float[]{1f, val};
            axisRendererLeft.getTransformer().valuesToPixels(pTs);
            Paint paint = renderer.getStrokePaint();
            paint.setColor(ThemeColors.getInstance().avgLineColor);
            c.drawLine(viewPortHandler.getLeft(), pTs[1], viewPortHandler.getRight(), pTs[1], paint);
            LotsPick marker = new LotsPick(context, R.layout.push_line_marker_view, new DecimalFormat(PairDecoder.decodePair("", "")));
            marker.setText(val);
            marker.setTextColor(0, ThemeColors.getInstance().avgLineColor);
            // Measuring with UNSPECIFIED and laying out at the origin gives the marker its natural
            // size, so getWidth and getHeight hold real numbers before drawAt positions it.
            marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            if (pTs[1] < marker.getHeight() / 2 && pTs[1] >= 0) {
                marker.drawAt(c, viewPortHandler.getRight() - marker.getWidth(), 0);
            } else {
                marker.drawAt(c, viewPortHandler.getRight() - marker.getWidth(), pTs[1] - marker.getHeight() / 2);
            }
        }
    }

    /**
     * Turns touch off and swaps in an empty SearchList, then notifies and redraws, so no old
     * series or highlight stays on screen.
     */
    public void clearAll() {
        setTouchEnabled(false);
        setData(new SearchList());
        notifyDataChanged();
        invalidate();
    }

    /**
     * The argument is ignored. The flag is a static field on ValuableButter, so it is shared by
     * every chart that reads it.
     */
    public final void enableCrosshair(boolean enableDragging) {
        ValuableButter.isCrosshairActive = true;
    }

    public final void disableCrosshair() {
        ValuableButter.isCrosshairActive = false;
    }

    /**
     * Push lines are drawn before the markersEnabled check, so they still show when markers are
     * off. The crosshair flag is cleared once and then set again for each highlight that gets past
     * the bounds, so it ends up true if any highlight reaches that point.
     */
    @Override
    public void drawMarkers(Canvas canvas) {
        drawPushLines(canvas);
        if (!markersEnabled)
            return;

        if (hasHighlights()) {
            disableCrosshair();
            for (int i = 0; i < highlights.length; i++) {
                DataPoint e = highlights[i];
                int datasetIndex = highlights[i].getIndex();
                highlights[i].getY();
                // deltaMaxX is the highest index allowed. It comes from the x axis range, or else
                // from the value count minus one. With no data it is -1, which skips every index
                // of 0 or more. Example: 50 values and no x axis give 49; with the animator x
                // scale at 0.5, indexes above 24.5 are also skipped while the animation runs.
                float deltaMaxX = 0;
                if (xAxis != null) {
                    deltaMaxX = xAxis.axisRange;
                } else {
                    if (chartData == null) {
                        deltaMaxX = 0 - 1;
                    } else {
                        deltaMaxX = chartData.getValueCount() - 1;
                    }
                }
                enableCrosshair(true);
                if (datasetIndex > deltaMaxX)
                    continue;
                if (datasetIndex > (deltaMaxX * animator.getScaleX())) {
                    continue;
                }
                WeightedCount entry = new WeightedCount(highlights[i].getRatio(), highlights[i].getIndex());
                if (entry.getCount() != highlights[i].getIndex())
                    continue;
                float[] pos = getMarkerPosition(entry, e);
                // Markers are drawn only when viewPortHandler.isAtEdges accepts the position.
                if (viewPortHandler.isAtEdges(pos[0], pos[1])) {
                    float value = highlights[i].getRatio();
                    // The item lookup uses the highlight index into the refreshed quote items. Any
                    // exception returns from the whole method, so the remaining highlights are not
                    // drawn either.
                    quoteData.refresh();
                    String xVal = "";
                    try {
                        TextShadow candleItem = quoteData.getQuoteItems().get(highlights[i].getIndex());
                        xVal = candleItem.text;
                    } catch (Exception ex) {
                        return;
                    }
                    lotsPick.setData(value);
                    thinkView.setData(xVal);
                    lotsPick.bindItem(entry, highlights[i]);
                    thinkView.bindItem(entry, highlights[i]);
                    // Both markers are measured and laid out after their text changes, so the
                    // widths and heights used for placement match the new text.
                    lotsPick.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    lotsPick.layout(0, 0, lotsPick.getMeasuredWidth(), lotsPick.getMeasuredHeight());
                    thinkView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    thinkView.layout(0, 0, thinkView.getMeasuredWidth(), thinkView.getMeasuredHeight());
                    // The x label is centered on pos[0], clamped to the left edge at 0 and to the
                    // right edge, and sits at the viewport bottom. Example: label width 80 and
                    // pos[0] 30 give 30 < 40, so it is drawn at x 0.
                    if (getXAxis().isEnabled()) {
                        if (pos[0] < thinkView.getWidth() / 2) {
                            thinkView.drawAt(canvas, 0, viewPortHandler.getBottom());
                        } else if (pos[0] + thinkView.getWidth() / 2 > viewPortHandler.getRight()) {
                            thinkView.drawAt(canvas, viewPortHandler.getRight() - thinkView.getWidth(), viewPortHandler.getBottom());
                        } else {
                            thinkView.drawAt(canvas, pos[0] - thinkView.getWidth() / 2, viewPortHandler.getBottom());
                        }
                    }
                    // Unlike the push line marker, there is no check for y >= 0 here, so any
                    // position above the half-height, including a negative one, is pinned to the
                    // top.
                    if (pos[1] < lotsPick.getHeight() / 2) {
                        lotsPick.drawAt(canvas, viewPortHandler.getRight() - lotsPick.getWidth(), 0);
                    } else {
                        lotsPick.drawAt(canvas, viewPortHandler.getRight() - lotsPick.getWidth(), pos[1] - lotsPick.getHeight() / 2);
                    }
                }
            }
        }
    }

    /**
     * setMarker must have run first, since lotsPick is used directly.
     */
    public void setLabelFormat(DecimalFormat format) {
        lotsPick.setmFormat(format);
    }

    /**
     * After the base setup, the x axis becomes a SavedStringState drawn with the left transformer,
     * and each y axis gets a ChartRenderer with its own side's transformer.
     */
    @Override
    public void init() {
        super.init();

        xAxis = new SavedStringState();
        axisLeft = new ChartAxis(ChartAxis.AxisDependency.LEFT);
        xAxisRenderer = new XAxisLabelRenderer(viewPortHandler, (SavedStringState) xAxis, transformerLeft, this);
        axisRendererLeft = new ChartRenderer(viewPortHandler, axisLeft, transformerLeft);
        ChartAxis rightAxis = new ChartAxis(ChartAxis.AxisDependency.RIGHT);
        axisRight = rightAxis;
        axisRendererRight = new ChartRenderer(viewPortHandler, rightAxis, transformerRight);

    }

    /**
     * The cast holds because init installs a SavedStringState; any other x axis object set later
     * would make it throw ClassCastException.
     */
    @Override
    public SavedStringState getXAxis() {
        return (SavedStringState) super.getXAxis();
    }

    @Override
    public ChartAxis getAxisLeft() {
        return super.getAxisLeft();
    }

    @Override
    public ChartAxis getAxisRight() {
        return super.getAxisRight();
    }

    /**
     * Keeps at most one highlight, and clears them when there is no chart data. invalidate then
     * leads to a redraw through drawMarkers.
     */
    public void setHighlightValue(DataPoint highlight) {
        if (chartData == null) {
            highlights = null;
        } else {
            highlights = new DataPoint[]{
                    highlight
            };
        }
        invalidate();
    }

    /**
     * Nothing is stored while quoteData is null, so a list passed before setMarker is lost.
     */
    public void setPushLineList(ArrayList<Double> pushLineList) {
        if (quoteData != null) {
            quoteData.setValues(pushLineList);
        }
    }
}
