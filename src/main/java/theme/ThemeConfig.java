package theme;

import app.crypto.PairDecoder;

/**
 * 常量: 主题图片名
 */
public class ThemeConfig {

    public static final String theme_home_more_more = PairDecoder.decodePair("", "");
}
