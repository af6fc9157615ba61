package ui.theme.chart.icons;

import app.crypto.PairDecoder;

/**
 * 常量: 图表图标名
 */
public class ChartIcons {

    public static final String a_icon_chart_type = PairDecoder.decodePair("", "");
    public static final String theme_chart_high_p = PairDecoder.decodePair("", "");
    public static final String theme_chart_high = PairDecoder.decodePair("", "");
    public static final String theme_chart_price_p = PairDecoder.decodePair("", "");
    public static final String theme_chart_price = PairDecoder.decodePair("", "");
    public static final String theme_chart_redline_p = PairDecoder.decodePair("", "");
    public static final String theme_chart_redline = PairDecoder.decodePair("", "");
    public static final String theme_chart_open_p = PairDecoder.decodePair("", "");
    public static final String theme_chart_open = PairDecoder.decodePair("", "");
    public static final String theme_chart_loss_profit_p = PairDecoder.decodePair("", "");
    public static final String theme_chart_loss_profit = PairDecoder.decodePair("", "");
    public static final String theme_chart_main_vice = PairDecoder.decodePair("", "");
}
