package app.chart.range2;

import android.graphics.Color;

import chart.view.ChartView;
import app.crypto.PairDecoder;
import chart.viewport.ZoomHelper;

public abstract class ChartRangeStyle {

    public int textColor = Color.parseColor(PairDecoder.decodePair("",""));
    public int fillColor = Color.parseColor(PairDecoder.decodePair("",""));
    public int lineColor = Color.parseColor(PairDecoder.decodePair("",""));

    public int rangeStart = 0;
    public int rangeEnd = 0;
    public boolean enabled = true;

    public ZoomHelper zoomHelper;

    public ChartRangeStyle(ZoomHelper renderer){
        this.zoomHelper = renderer;
    }

    /**
     * Aligns the chart's visible x range to multiples of gap and stores it
     * in rangeStart / rangeEnd.
     * @param chart
     * @param gap
     */
    public void updateVisibleRange(ChartView chart,int  gap){
        int lowest = chart.getLowestVisibleXIndex();
        int highest = chart.getHighestVisibleXIndex();
        // step back one gap when the start is already aligned, never below 0
        int port = lowest%gap==0?gap:0;
        rangeStart = Math.max(lowest/gap*gap-port,0);
        rangeEnd = Math.min(highest/gap*gap+gap, (int) chart.getXChartMax());
    }

    /**
     * get the line color
     * @return line color
     */
    public int getLineColor(){return lineColor;};

    /**
     * get the fill color
     * @return fill color
     */
    public int getFillColor() {return fillColor;}

    /**
     * get the text color
     * @return text color
     */
    public int getTextColor() {return textColor;}

    public int getRangeEnd() {
        return rangeEnd;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    /**
     * sets the line color
     * @param color line color
     */
    public void setLineColor(int color){this.lineColor = color;}
    /**
     * sets the fill color
     * @param color fill color
     */
    public void setFillColor(int color){this.fillColor = color;}

    /**
     * sets the text color
     * @param color text color
     */
    public void setTextColor(int color){this.textColor = color;}
}
