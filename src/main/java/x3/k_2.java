package x3;

/** 气泡图数据点, h() 为气泡大小 */
public class k_2 {
    public float size;

    public float h() {
        return size;
    }
}
