/*
 * Formats a float with grouping separators and a fixed number of decimals, both built into one
 * DecimalFormat pattern.
 */
package chart.formatter;

import java.text.DecimalFormat;

import format.ValueFormatter;

/**
 * 按固定小数位数格式化数值, 带千分位
 */
public class DecimalTextFormatter extends ValueFormatter {

    public final DecimalFormat format;

    public DecimalTextFormatter(int digits) {
        StringBuilder b = new StringBuilder();
        // The point comes before the first zero only, so digits 2 gives ".00" and a pattern ending
        // "##0.00", while digits 0 or less adds no decimals at all.
        for (int i = 0; i < digits; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }
        format = new DecimalFormat("###,###,###,##0" + b);
    }

    @Override
    public String format(float value) {
        return format.format(value);
    }
}
