/*
 * Holds one chart point: integer x and y, an index, a ratio, an optional tag and an optional
 * Range. The constructors chain, and each one sets one more field than the one before it. tag
 * stays -1 unless the five- or six-argument constructor sets it.
 */
package chart.data;

import app.chart.range.Range;

import app.crypto.PairDecoder;

public class DataPoint {

    public int index;
    public int x;
    public int y;
    public Range extra;
    public int tag = -1;
    public float ratio;

    public DataPoint(int index, float ratio, int x, int y) {
        this.index = index;
        this.ratio = ratio;
        this.x = x;
        this.y = y;
    }

    public DataPoint(int index, float ratio, int x, int y, int tag) {
        this(index, ratio, x, y);
        this.tag = tag;
    }

    public DataPoint(int index, float ratio, int x, int y, int tag, Range extra) {
        this(index, ratio, x, y, tag);
        this.extra = extra;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Range getExtra() {
        return extra;
    }
    public int getTag() {
        return tag;
    }

    public float getRatio() {
        return ratio;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // The text shows index, y and tag with decoded labels; x and ratio are left out.
        return PairDecoder.decodePair("","") + index
                + PairDecoder.decodePair("","") + y
                + PairDecoder.decodePair("","") + tag;
    }
}
