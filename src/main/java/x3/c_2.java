package x3;

/** 柱状图数据点 */
public class c_2 {
    public float value;

    public float c() {
        return value;
    }
}
