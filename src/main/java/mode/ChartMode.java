package mode;

/**
 * K线图的样式, mode 为样式弹窗里的位置
 */
public enum ChartMode {
    // K线
    CANDLE(0),
    // 美国线
    CANDLESTICK(1),
    // 折线
    LINE(2);

    private final int mode;

    ChartMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
