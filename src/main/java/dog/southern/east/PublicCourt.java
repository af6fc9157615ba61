package dog.southern.east;

import absence.dealer.telephone.ThickNative;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.measure.WeightedCount;

import app.quote2.QuoteData;

import quoteitem.QuoteItem;

import chart.data.DataPoint;

import chartvalues.ChartValues;

import chart.render.XAxisLabelRenderer;

import axisrender.ValueAxisRenderer;

import dog.pain.whenever.ThinkView;

import fair.organize.assess.sheet.LotsPick;

import rightaxis.RightAxisStyle;

import axis.ChartAxis;

import rating.remind.kind.something.RemindSide;

import savedstate.SavedStringState;

public class PublicCourt extends ThickNative {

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
    public RightAxisStyle getAxisLeft() {
        return (RightAxisStyle) super.getAxisLeft();
    }

    @Override
    public RightAxisStyle getAxisRight() {
        return (RightAxisStyle) super.getAxisRight();
    }

    @Override
    public void drawMarkers(Canvas canvas) {

        if (!markersEnabled || !hasValuesToHighlight())
            return;

        for (int i = 0; i < highlightValues.length; i++) {

            DataPoint data = highlightValues[i];

            int xIndex = highlightValues[i].getIndex();

            highlightValues[i].getY();
            // visible x range: taken from the x axis, or from the value count when there is none
            float deltaX = xAxis != null ? xAxis.axisRange
                    : (chartData == null ? 0.0F : ((ChartValues) chartData).getValueCount()) - 1.0F;
            if (xIndex <= deltaX && xIndex <= deltaX * animator.getPhase()) {
                WeightedCount candle = chartData.getEntryForHighlight(highlightValues[i]);
                if (candle == null || candle.getCount() != highlightValues[i].getIndex())
                    continue;
                float[] pos = getMarkerPosition(candle, data);
                if (!viewPort.isInBounds(pos[0], pos[1]))
                    continue;

                String text = ((QuoteItem) entries.getQuoteItems().get(highlightValues[i].getIndex())).text;
                markerView.setData(text);
                markerView.bindItem(candle, highlightValues[i]);
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                markerView.drawAt(canvas, pos[0] - markerView.getWidth() / 2,
                        viewPort.getContentTop());
            }
        }
    }

    @Override
    public void applyXAxisDefaults() {
        xAxis.labelInterval = 1;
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
        RightAxisStyle axisLeft = new RightAxisStyle(ChartAxis.AxisDependency.LEFT);
        leftAxis = axisLeft;
        leftAxisRenderer = new ValueAxisRenderer(viewPort, axisLeft, leftTransformer);

        xAxisRenderer = new XAxisLabelRenderer(viewPort, (SavedStringState) xAxis, leftTransformer, this);

        RightAxisStyle axisRight = new RightAxisStyle(ChartAxis.AxisDependency.RIGHT);
        rightAxis = axisRight;
        rightAxisRenderer = new ValueAxisRenderer(viewPort, axisRight, rightTransformer);
    }

    public void setHighlightValue(DataPoint highlight) {
        highlightValues = new DataPoint[]{highlight};
    }
}
