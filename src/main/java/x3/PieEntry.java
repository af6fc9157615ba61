/*
 * Holds one float value, 0 until set, and getValue returns it.
 */
package x3;

/** 饼图数据点 */
public class PieEntry {
    public float value;

    public float getValue() {
        return value;
    }
}
