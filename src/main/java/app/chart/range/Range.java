/*
 * Holds a float interval that is open at the lower bound and closed at the upper bound.
 */
package app.chart.range;

public final class Range {
    public float lower;
    public float upper;

    public Range(float lower, float upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public boolean contains(final float val) {
        // For Range(0, 5), 5 is contained and 0 is not.
        return (val > lower && val <= upper);
    }
}
