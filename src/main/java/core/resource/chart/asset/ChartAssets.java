/*
 * Holds five image names for position markers on a chart, two buy, two sell and one loss, each
 * computed by PairDecoder once at class initialization.
 */
package core.resource.chart.asset;

import app.crypto.PairDecoder;

/**
 * 资源图片名: 图表上的持仓标记
 */
public class ChartAssets {
    public static final String a_chart_position_buy1 = PairDecoder.decodePair("", "");
    public static final String a_chart_position_buy2 = PairDecoder.decodePair("", "");
    public static final String a_chart_position_loss = PairDecoder.decodePair("", "");
    public static final String a_chart_position_sell1 = PairDecoder.decodePair("", "");
    public static final String a_chart_position_sell2 = PairDecoder.decodePair("", "");
}
