/*
 * Names of the chart pages and of the chart animation images in day and night forms, each produced
 * by PairDecoder.decodePair when the class initializes.
 */
package injury.mountain.board.lung;

import app.crypto.PairDecoder;

/**
 * 图表页的常量: 页面名与动画图片名
 */
public class ChartConstants {

    /**
     * Decoded once and then shared as plain fields.
     */
    public static final String DETAIL_PORT_PAGE = PairDecoder.decodePair("", "");
    public static final String KLINE_PORT_PAGE = PairDecoder.decodePair("", "");
    public static final String TIME_PORT_PAGE = PairDecoder.decodePair("", "");
    public static final String icon_anim_kchart = PairDecoder.decodePair("", "");
    public static final String icon_anim_kchart_night = PairDecoder.decodePair("", "");
    public static final String icon_anim_vice = PairDecoder.decodePair("", "");
    public static final String icon_anim_vice_night = PairDecoder.decodePair("", "");
}
