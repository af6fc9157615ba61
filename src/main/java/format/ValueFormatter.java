/*
 * Abstract base for chart label text, where subclasses supply format(float). Each typed hook
 * reduces its argument to one float and passes it to format, so overriding format alone changes
 * them all. A subclass may override a hook to use the axis, entry or index it receives.
 */
package format;

import w3.AxisBase;
import x3.BarEntry;
import x3.BubbleEntry;
import x3.CandleEntry;
import x3.PieEntry;
import x3.RadarEntry;
import x3.StackedBarEntry;

/**
 * 数据格式化器, 抽象类, 需要使用者实现format方法
 */

public abstract class ValueFormatter {

    /**
     * 格式化值
     */
    public abstract String format(float value);

    /**
     * 格式化坐标值
     */
    public String formatAxis(float value, AxisBase axis) {
        return format(value);
    }

    /**
     * 格式化饼图值
     */
    public String formatPie(PieEntry entry) {
        return format(entry.getValue());
    }

    /**
     * 格式化堆积柱状值
     */
    public String formatStacked(StackedBarEntry entry) {
        return format(entry.getValue());
    }

    /**
     * 格式化蜡烛图值
     */
    public String formatCandle(CandleEntry entry) {
        // Candles are labelled by their high value only.
        return format(entry.getHigh());
    }

    /**
     * 格式化气泡图值
     */
    public String formatBubble(BubbleEntry entry) {
        return format(entry.getSize());
    }

    /**
     * 格式化雷达图值
     */
    public String formatRadar(float value, RadarEntry entry) {
        // Only the value argument is formatted; the RadarEntry is not read.
        return format(value);
    }

    /**
     * 格式化柱状图值
     */
    public String formatBar(BarEntry entry) {
        return format(entry.getValue());
    }

    /**
     * 格式化柱状图值
     */
    public String formatBarAt(float index, BarEntry entry) {
        // Formats the index argument, not the entry's value.
        return format(index);
    }
}
