package x3;

/** 蜡烛图数据点, getHigh() 为最高价 */
public class CandleEntry {
    public float high;

    public float getHigh() {
        return high;
    }
}
