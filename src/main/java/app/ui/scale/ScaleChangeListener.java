package app.ui.scale;

/**
 * <li>Description: K线缩放事件处理接口
 */
public interface ScaleChangeListener {
    /**
     * 缩放改变
     *
     * @param scale  缩放的倍率
     * @param startX 缩放的起点
     * @param endX   缩放的终点
     */
    void onScaleChange(float scale, float startX, float endX);
}
