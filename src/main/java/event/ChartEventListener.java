package event;

/**
 * 图表事件监听
 */
public interface ChartEventListener {
    void onIndexChanged(int index);
}
