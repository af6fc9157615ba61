/*
 * Holds a start–end span with low and high bounds, stored as a weighted count positioned at the
 * span's midpoint.
 */
package range;

import app.measure.WeightedCount;

public class RangeValue extends WeightedCount {

    public float start;
    public float end;
    public float low;
    public float high;

    public RangeValue(int weight, float start, float end,float low, float high) {
        // Passes the midpoint and the weight to WeightedCount, e.g. start 2 and end 6 give 4.
        super((start+end)/2f, weight);
        this.start = start;
        this.end = end;
        this.low = low;
        this.high = high;
    }

    public float getHigh() {
        return high;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public float getLow() {
        return low;
    }



    @Override
    public float getWeight() {
        return super.getWeight();
    }

}
