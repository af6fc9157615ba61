/*
 * Maps a style-popup position to a ChartMode by matching getMode(), falling back to CANDLE.
 */
package charttype;

import mode.ChartMode;

/**
 * K线图的样式: 样式弹窗里的位置换成样式, 默认为蜡烛图
 */
public class ChartType {

    public static final ChartMode DEFAULT_TYPE = ChartMode.CANDLE;

    public static ChartMode fromPosition(int position) {
        // The first match in declaration order wins, and any position no mode claims falls through
        // to the default.
        for (ChartMode mode : ChartMode.values()) {
            if (mode.getMode() == position) {
                return mode;
            }
        }
        return DEFAULT_TYPE;
    }
}
