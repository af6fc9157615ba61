/*
 * Each entry wraps one period code, and all four getters return that same code.
 */
package indicator;

/**
 * K线周期: 周期页签的下标 (1分钟 .. 月线) 对应引擎的周期代码 (uiInterval / uKLineType);
 * 日线、周线、月线为 5、6、7 (这三种不显示时刻), 2小时和4小时排在最后
 */
public class IndicatorConfig {

    /**
     * The array index is the tab index; e.g. tab 5 gives code 8 and tab 7 gives code 5.
     */
    public static final IndicatorConfig[] VALUES = {
            new IndicatorConfig(0), new IndicatorConfig(1), new IndicatorConfig(2), new IndicatorConfig(3),
            new IndicatorConfig(4), new IndicatorConfig(8), new IndicatorConfig(9), new IndicatorConfig(5),
            new IndicatorConfig(6), new IndicatorConfig(7)
    };

    /**
     * Another name for the same array, not a copy.
     */
    public static final IndicatorConfig[] periodTypes = VALUES;

    private final int type;

    public IndicatorConfig(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return type;
    }

    public int getInterval() {
        return type;
    }

    public int getChartType() {
        return type;
    }
}
