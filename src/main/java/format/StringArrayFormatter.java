/*
 * Maps chart values to labels by using them as indexes into a string array. Out-of-range or
 * unmatched values give an empty string.
 */
package format;

import java.util.Collection;

/**
 * 字符串数组格式器
 */

public class StringArrayFormatter extends ValueFormatter {

    //字符串数组
    public String[] values;

    //字符串个数
    public int valueCount = 0;

    public StringArrayFormatter(Collection<String> values) {
        this.values = new String[0];
        if (values != null) {
            setValues(values.toArray(new String[values.size()]));
        }
    }

    @Override
    public String format(float value) {
        int valueInt = Math.round(value);
        // Rounding and truncation must agree: 2.3 gives 2 both ways and prints values[2], but 2.7
        // rounds to 3 and truncates to 2, so it prints nothing.
        if (valueInt >= 0 && valueInt < valueCount && valueInt == (int) value) {
            return values[valueInt];
        } else {
            return "";
        }
    }

    public void setValues(String[] values) {
        // Null becomes an empty array, so valueCount is 0 and every format call returns an empty
        // string.
        if (values == null) {
            values = new String[0];
        }
        this.values = values;
        this.valueCount = this.values.length;
    }

}
