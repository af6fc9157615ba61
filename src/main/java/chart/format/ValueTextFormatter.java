package chart.format;

import format.ValueFormatter;

/**
 * 数据集数值标签的格式化器
 */
public abstract class ValueTextFormatter extends ValueFormatter {
}
