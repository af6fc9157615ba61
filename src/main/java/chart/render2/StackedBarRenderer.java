/*
 * Fills the inherited bar buffer with rectangle coordinates for the entries of a
 * ChartDataProvider. It adds one rectangle per plain bar, or one per sample segment when stacking
 * is on. scaleX limits how many entries are drawn, scaleY scales the heights, and reset runs once
 * after every bar has been added.
 */
package chart.render2;

import app.chart.bar.BarBuffer;
import chart.model.SampleRange;
import provider.ChartDataProvider;

public class StackedBarRenderer extends BarBuffer {
    public StackedBarRenderer(int countBars, float barWidth, int dataSetCount, boolean stacked) {
        super(countBars, barWidth, dataSetCount, stacked);
    }

    @Override
    public void generateBars(ChartDataProvider provider) {
        // The float limit means a partial count still draws an extra bar: 10 entries at scaleX
        // 0.55 give 5.5, so indices 0 to 5 run.
        float limitTo = (provider.getEntryCount()) * this.scaleX;
        int dataSetIndex2 = dataSetCount - 1;
        float halfSpace = barSpace / 2f;
        float barWidthHalf = barWidth / 2f;

        for (int i = 0; i < limitTo; i++) {
            SampleRange e = provider.getEntry(i);
            // With count 2, dataSetIndex2 2, barWidth 0.5 and xOffset 0, x is 2 + 4 + 0 + 1 + 0.25
            // = 7.25.
            float x = e.getCount() + e.getCount() * dataSetIndex2 + xOffset + barWidth * e.getCount() + barWidthHalf;
            float y = e.getWeight();
            float[] vals = e.getSamples();
            // One rectangle, one unit wide around x minus half of barSpace on each side, is used
            // when stacking is off or the entry has no samples.
            if (!stacked || vals == null) {
                float left = x - 0.5f + halfSpace;
                float right = x + 0.5f - halfSpace;
                float top;
                float bottom;

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0) {
                    top *= scaleY;
                } else {
                    bottom *= scaleY;
                }

                addBar(bottom, right, top, left);
            } else {

                // Positive segments stack upward from zero, while negative ones start at the
                // negated entry start and advance by each value's magnitude.
                float posY = 0f;
                float negY = -e.getStart();

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    float yStart;
                    float yEnd;

                    if (value >= 0) {
                        yStart = posY;
                        yEnd = posY + value;
                        posY = yEnd;
                    } else {
                        yStart = negY;
                        yEnd = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - 0.5f + halfSpace;
                    float right = x + 0.5f - halfSpace;
                    float top;
                    float bottom;

                    // When inverted, the larger end becomes the bottom instead of the top.
                    if (inverted) {
                        bottom = yStart >= yEnd ? yStart : yEnd;
                        top = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        top = yStart >= yEnd ? yStart : yEnd;
                        bottom = yStart <= yEnd ? yStart : yEnd;
                    }

                    addBar(bottom * scaleY, right, top * scaleY, left);
                }
            }
        }

        reset();
    }

}
