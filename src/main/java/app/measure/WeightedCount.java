/*
 * Holds an int count and a float weight as chart data, plus an untyped obj slot. toString places
 * the count and getWeight() between two strings decoded by PairDecoder.
 */
package app.measure;

import app.chart.data.CandleData;
import app.chart.entry.Entry;
import app.crypto.PairDecoder;

public class WeightedCount extends CandleData<Entry<? extends WeightedCount>> {

    public int count;
    public float weight;

    public Object obj = null;

    public WeightedCount(float weight, int count){
        this.weight = weight;
        this.count = count;
    }

    public int getCount(){
        return count;
    }

    @Override
    public String toString() {
        return PairDecoder.decodePair("", "") + count + PairDecoder.decodePair("", "") + getWeight();
    }

    public float getWeight() {
        return weight;
    }
}
