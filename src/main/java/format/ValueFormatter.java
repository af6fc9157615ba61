package format;

import w3.a_2;
import x3.c_2;
import x3.i_2;
import x3.k_2;
import x3.o_2;
import x3.t_2;
import x3.v;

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
    public String formatAxis(float value, a_2 axis) {
        return format(value);
    }

    /**
     * 格式化饼图值
     */
    public String formatPie(o_2 entry) {
        return format(entry.c());
    }

    /**
     * 格式化堆积柱状值
     */
    public String formatStacked(v entry) {
        return format(entry.c());
    }

    /**
     * 格式化蜡烛图值
     */
    public String formatCandle(i_2 entry) {
        return format(entry.g());
    }

    /**
     * 格式化气泡图值
     */
    public String formatBubble(k_2 entry) {
        return format(entry.h());
    }

    /**
     * 格式化雷达图值
     */
    public String formatRadar(float value, t_2 entry) {
        return format(value);
    }

    /**
     * 格式化柱状图值
     */
    public String formatBar(c_2 entry) {
        return format(entry.c());
    }

    /**
     * 格式化柱状图值
     */
    public String formatBarAt(float index, c_2 entry) {
        return format(index);
    }
}
