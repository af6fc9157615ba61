/*
 * Fills the inherited float buffer with bar rectangles, four values per bar in left, top, right,
 * bottom order, from a chart data provider. generateBars walks the entries, writes one rectangle
 * per entry or one per stacked sample through addBar, scales the value edges by scaleY and then
 * calls reset. The space, offset and inverted settings are read inside generateBars, so they must
 * be set before it runs.
 */
package app.chart.bar;

import app.buffer.ScaledBuffer;

import chart.model.SampleRange;

import provider.ChartDataProvider;

/**
 * Class representing the buffer for bar data
 *
 */
public class BarBuffer extends ScaledBuffer<ChartDataProvider> {

    public int dataSetCount;
    public float barWidth;
    public boolean stacked;
    public float barSpace = 0f;
    public int xOffset = 0;
    public boolean inverted = false;

    public BarBuffer(int size, float barWidth, int dataSetCount, boolean stacked) {
        super(size);
        this.barWidth = barWidth;
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    /**
     * Writes one rectangle at writeIndex and advances it by four, so the buffer size must allow
     * four values for every bar and every stacked segment.
     */
    public void addBar(float left, float top, float right, float bottom) {
        values[writeIndex++] = left;
        values[writeIndex++] = top;
        values[writeIndex++] = right;
        values[writeIndex++] = bottom;
    }



    public void generateBars(ChartDataProvider data) {


        // The entry count is scaled by scaleX; with 10 entries and scaleX 0.5 the loop visits j 0
        // to 4.
        float count = data.getEntryCount() * scaleX;


        int dataSetCount = this.dataSetCount;
        float space =barSpace / 2f ;
        float barHalf = barWidth / 2f;

        for (int j = 0; j <count; j++) {
            SampleRange entry = data.getEntry(j);
            // Equals count times (dataSetCount + barWidth), plus xOffset and half a bar; e.g.
            // count 3, two data sets, barWidth 0.5 and offset 0 give 3 * 2.5 + 0.25 = 7.75.
            float x = entry.getCount() + entry.getCount() * (dataSetCount - 1) + xOffset + barWidth * entry.getCount() + barHalf;
            float value = entry.getWeight();//最新数值
            float [] vals = entry.getSamples();


            if (!stacked || vals == null) {
                // The bar is centred on x and is one unit wide minus barSpace, so a barSpace of
                // 0.2 leaves 0.8.
                float posx = x - 0.5f + space;
                float negx = x + 0.5f - space;
                float top, bottom;

                // The value goes on top, or on bottom when inverted, with zero on the other edge;
                // value -3 gives top 0 and bottom -3, or top -3 and bottom 0 when inverted.
                if (inverted) {
                    bottom = value >= 0 ? value : 0;
                    top = value <= 0 ? value : 0;
                }
                else{
                    top = value >= 0 ? value : 0;
                    bottom = value <= 0 ? value : 0;
                }

                  // only one edge of the bar is scaled
                  if (top > 0f) {
                      top *= scaleY;
                    } else {
                        bottom *= scaleY;
                  }

                   addBar(posx,top,negx,bottom);

            }
            else {
                float posY = 0f;
                // Positive samples stack up from 0 and negative ones from -entry.getStart(), each
                // adding its size; samples {2, 3} give segments 0..2 and 2..5.
                float negY = -entry.getStart();
                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value2 = vals[k];
                    float y;
                    float yStart;
                    if (value2 >= 0f) {
                        y = value2 + posY;
                        yStart = posY;
                        posY = y;
                    } else {
                        y = negY + Math.abs(value2);
                        yStart = negY;
                        negY = Math.abs(value2) + negY;
                    }
                    float left = x - 0.5f + space;
                    float right = x + 0.5f - space;
                    float top, bottom;
                    if (inverted) {
                        bottom = yStart >= y ? yStart : y;
                        top = yStart <= y ? yStart : y;
                    } else {
                        top = yStart >= y ? yStart : y;
                        bottom = yStart <= y ? yStart : y;
                    }
                    addBar( left,top * scaleY,right,bottom * scaleY);

                }
            }

        }

        reset();
    }

    public void setBarSpace(float barSpace) {
        this.barSpace = barSpace;
    }

    public void setXOffset(int offset) {
        this.xOffset = offset;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
