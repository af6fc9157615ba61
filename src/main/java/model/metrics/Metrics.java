/*
 * Public mutable integer edges, size and padding of a rectangular area.
 */
package model.metrics;

public class Metrics {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
    public int padding;
}
