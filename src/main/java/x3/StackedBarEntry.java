/*
 * Holds a single float value, 0 until set, returned by getValue.
 */
package x3;

/** 堆积柱状图数据点 */
public class StackedBarEntry {
    public float value;

    public float getValue() {
        return value;
    }
}
