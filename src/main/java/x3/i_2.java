package x3;

/** 蜡烛图数据点, g() 为最高价 */
public class i_2 {
    public float high;

    public float g() {
        return high;
    }
}
