/*
 * Formats floats with thousands grouping and a set number of decimals. setDecimalPlaces rebuilds
 * the DecimalFormat each time, so the number of places can change after construction.
 */
package format;

import java.text.DecimalFormat;

/**
 * 数据格式器
 */

public class DecimalFormatter extends ValueFormatter {

    //小数位数
    public int decimalPlaces;

    //数据格式化
    public DecimalFormat formatter;

    public DecimalFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;

        StringBuffer patterns = new StringBuffer();
        // Example: 2 builds ###,###,###,##0.00, so 1234.5 prints as 1,234.50 in a comma-and-dot
        // locale; zero or a negative count leaves no fraction part.
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) patterns.append(".");
            patterns.append("0");
        }
        formatter = new DecimalFormat("###,###,###,##0" + patterns.toString());
    }

    @Override
    public String format(float value) {
        return formatter.format(value);
    }
}
