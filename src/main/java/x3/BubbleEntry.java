package x3;

/** 气泡图数据点, getSize() 为气泡大小 */
public class BubbleEntry {
    public float size;

    public float getSize() {
        return size;
    }
}
