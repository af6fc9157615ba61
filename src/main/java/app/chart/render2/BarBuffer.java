/*
 * Packs bar entries into interleaved floats, with the entry count as x and the weight times scaleY
 * as y.
 */
package app.chart.render2;

import app.buffer.ScaledBuffer;
import app.chart2.BarDataSet;
import app.measure.WeightedCount;

public class BarBuffer extends ScaledBuffer<BarDataSet> {

    public BarBuffer(int capacity){
        super(capacity);
    }

    public void addVertex(float x, float y){
        values[writeIndex++]=x;
        values[writeIndex++]=y;
    }

    public void feed(BarDataSet data) {
        // The entry count is scaled, so 10 entries with scaleX 0.5 give a bound of 5.0 and only
        // entries 0 to 4 are written.
        float dataCount =data.getSize() * scaleX;
        for(int i=0;i<dataCount;i++){
            WeightedCount item = data.getEntryFor(i);
            addVertex(item.getCount(), item.getWeight() * scaleY);
        }
        reset();
    }
}
