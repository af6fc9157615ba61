/*
 * A chart view that replaces the base marker drawing: each highlighted point is labelled with text
 * taken from a quote list at the highlight's index. Call setMarker to supply the marker view and
 * quote data before any highlight is drawn, because drawMarkers reads both. init creates the x
 * axis as a SavedStringState with an XAxisLabelRenderer, then builds the left and right axes and
 * their renderers. getXAxis and the x renderer depend on that by casting. setHighlightValue
 * narrows the highlights to one point.
 */
package dog.southern.east;

import republican.business.capture.JustifyMore;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.measure.WeightedCount;

import app.quote2.QuoteData;

import chart.data.DataPoint;

import chart.render.XAxisLabelRenderer;

import app.chart.renderer.ChartRenderer;

import dog.pain.whenever.ThinkView;

import fair.organize.assess.sheet.LotsPick;


import axis.ChartAxis;

import rating.remind.kind.something.RemindSide;

import savedstate.SavedStringState;

public class PublicCourt extends JustifyMore {

    public QuoteData entries;

    public LotsPick lotsPick;

    public RemindSide remindSide;

    public ThinkView markerView;

    public PublicCourt(Context context) {
        super(context);
    }

    public PublicCourt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicCourt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ChartAxis getAxisLeft() {
        return super.getAxisLeft();
    }

    @Override
    public ChartAxis getAxisRight() {
        return super.getAxisRight();
    }

    @Override
    public void drawMarkers(Canvas canvas) {

        // Returns early when markers are turned off or no value is highlighted.
        if (!markersEnabled || !valuesToHighlight())
            return;

        for (int i = 0; i < highlights.length; i++) {

            DataPoint data = highlights[i];

            // The highlight index serves three purposes: the range test, matching the chart entry,
            // and looking up the quote text.
            int xIndex = highlights[i].getIndex();

            highlights[i].getY();
            // visible x range: taken from the x axis, or from the value count when there is none
            float deltaX = xAxis != null ? xAxis.axisRange
                    : (chartData == null ? 0.0F : chartData.getValueCount()) - 1.0F;
            // Draws only when the index is within the range and also within the range scaled by
            // the animator. For example, with a range of 10 and a scale of 0.5, index 6 passes the
            // first test but fails the second, because 6 > 5.
            if (xIndex <= deltaX && xIndex <= deltaX * animator.getScaleX()) {
                WeightedCount candle = chartData.getEntryForHighlight(highlights[i]);
                // Skips the highlight when no entry is found or the entry's count differs from the
                // highlight index.
                if (candle == null || candle.getCount() != highlights[i].getIndex())
                    continue;
                float[] pos = getMarkerPosition(candle, data);
                // Continues only when viewport.isAtEdges returns true for the computed marker
                // position.
                if (!viewport.isAtEdges(pos[0], pos[1]))
                    continue;

                // The highlight index must be a valid position in the quote item list.
                String text = entries.getQuoteItems().get(highlights[i].getIndex()).text;
                markerView.setData(text);
                markerView.bindItem(candle, highlights[i]);
                // Measuring with UNSPECIFIED specs lets the marker take its own content size; the
                // layout then places it at the origin so getWidth returns that size.
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                // Centres the marker on the point and aligns it to the viewport top. With pos[0] =
                // 200 and a width of 60, it is drawn at x = 170.
                markerView.drawAt(canvas, pos[0] - markerView.getWidth() / 2,
                        viewport.getTop());
            }
        }
    }

    @Override
    public void applyXAxisDefaults() {
        // Sets the label modulus to 1 directly, in place of the base defaults.
        xAxisRenderer.labelModulus = 1;
    }

    public void setMarker(RemindSide remindSide, LotsPick lotsPick, ThinkView markerView, QuoteData entries) {
        this.remindSide = remindSide;
        this.lotsPick = lotsPick;
        this.markerView = markerView;
        this.entries = entries;
    }


    @Override
    public SavedStringState getXAxis() {
        return (SavedStringState) super.getXAxis();
    }


    @Override
    public void init() {
        super.init();
        xAxis = new SavedStringState();
        ChartAxis axisLeft = new ChartAxis(ChartAxis.AxisDependency.LEFT);
        this.axisLeft = axisLeft;
        axisRendererLeft = new ChartRenderer(viewport, axisLeft, transformerLeft);

        xAxisRenderer = new XAxisLabelRenderer(viewport, (SavedStringState) xAxis, transformerLeft, this);

        ChartAxis axisRight = new ChartAxis(ChartAxis.AxisDependency.RIGHT);
        this.axisRight = axisRight;
        axisRendererRight = new ChartRenderer(viewport, axisRight, transformerRight);
    }

    public void setHighlightValue(DataPoint highlight) {
        // Replaces any earlier highlights with this single point.
        highlights = new DataPoint[]{highlight};
    }
}
