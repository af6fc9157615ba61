package x3;

/** 堆积柱状图数据点 */
public class v {
    public float value;

    public float c() {
        return value;
    }
}
