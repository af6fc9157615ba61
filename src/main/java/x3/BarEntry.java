/*
 * Holds one float value, 0 until set, which getValue returns.
 */
package x3;

/** 柱状图数据点 */
public class BarEntry {
    public float value;

    public float getValue() {
        return value;
    }
}
