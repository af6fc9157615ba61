package xaxis;

import axis.AxisStyle;

/**
 * 横轴: 标签取自数据的横轴标签, 每隔 labelModulus 个画一个
 */
public class XAxis extends AxisStyle {

    /** 横轴标签画在图表的上方还是下方 */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /** 标签画在两条网格线中间 (折线图) 还是网格线上 (K线) */
    public boolean centerAxisLabels = false;

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }
}
