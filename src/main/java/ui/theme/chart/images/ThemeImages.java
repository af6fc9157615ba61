/*
 * Six chart-type icon names, each worked out once when the class loads by PairDecoder.decodePair
 * and then kept as a constant for the rest of the process.
 */
package ui.theme.chart.images;

import app.crypto.PairDecoder;

/**
 * 资源图片名: K线样式图标 (选中与未选中)
 */
public class ThemeImages {
    public static final String theme_chart_type_k = PairDecoder.decodePair("", "");
    public static final String theme_chart_type_k_p = PairDecoder.decodePair("", "");
    public static final String theme_chart_type_line = PairDecoder.decodePair("", "");
    public static final String theme_chart_type_line2 = PairDecoder.decodePair("", "");
    public static final String theme_chart_type_line2_p = PairDecoder.decodePair("", "");
    public static final String theme_chart_type_line_p = PairDecoder.decodePair("", "");
}
