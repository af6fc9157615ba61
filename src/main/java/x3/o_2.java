package x3;

/** 饼图数据点 */
public class o_2 {
    public float value;

    public float c() {
        return value;
    }
}
