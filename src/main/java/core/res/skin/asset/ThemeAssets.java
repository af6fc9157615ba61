/*
 * Holds four theme image names, theme_kyc_level1 through theme_kyc_level4, each computed by
 * PairDecoder once when the class initializes.
 */
package core.res.skin.asset;

import app.crypto.PairDecoder;

/**
 * 常量: 主题资源图片名
 */
public class ThemeAssets {

    public static final String theme_kyc_level1 = PairDecoder.decodePair("", "");
    public static final String theme_kyc_level2 = PairDecoder.decodePair("", "");
    public static final String theme_kyc_level3 = PairDecoder.decodePair("", "");
    public static final String theme_kyc_level4 = PairDecoder.decodePair("", "");
}
