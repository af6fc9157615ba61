/*
 * Image asset names for the flags of countries and regions, each held in a static final field set
 * from PairDecoder.decodePair during class initialization. None is a compile-time constant, so
 * these names cannot be used as switch case labels or annotation values.
 */
package injury.mountain.board.lung;

import app.crypto.PairDecoder;

/**
 * 资源图片名: 各国家和地区的旗帜
 */
public class FlagAssets {
    /**
     * Fields are set in the order written, all at the first use of the class. If any decode
     * throws, initialization fails with ExceptionInInitializerError and every later use of the
     * class throws NoClassDefFoundError.
     */
    public static final String flag_aodili = PairDecoder.decodePair("", "");
    public static final String flag_australia = PairDecoder.decodePair("", "");
    public static final String flag_canada = PairDecoder.decodePair("", "");
    public static final String flag_china = PairDecoder.decodePair("", "");
    public static final String flag_china_hongkong = PairDecoder.decodePair("", "");
    public static final String flag_china_taiwan = PairDecoder.decodePair("", "");
    public static final String flag_euro = PairDecoder.decodePair("", "");
    public static final String flag_france = PairDecoder.decodePair("", "");
    public static final String flag_germany = PairDecoder.decodePair("", "");
    public static final String flag_greatbritain = PairDecoder.decodePair("", "");
    public static final String flag_india = PairDecoder.decodePair("", "");
    public static final String flag_italy = PairDecoder.decodePair("", "");
    public static final String flag_japan = PairDecoder.decodePair("", "");
    public static final String flag_luxembourg = PairDecoder.decodePair("", "");
    public static final String flag_netherlands = PairDecoder.decodePair("", "");
    public static final String flag_newzealand = PairDecoder.decodePair("", "");
    public static final String flag_portugal = PairDecoder.decodePair("", "");
    public static final String flag_russia = PairDecoder.decodePair("", "");
    public static final String flag_singapor = PairDecoder.decodePair("", "");
    public static final String flag_south_korea = PairDecoder.decodePair("", "");
    public static final String flag_spain = PairDecoder.decodePair("", "");
    public static final String flag_switzerland = PairDecoder.decodePair("", "");
    public static final String flag_usa = PairDecoder.decodePair("", "");
}
