/*
 * Holds one theme icon name, computed by PairDecoder once when the class initializes.
 */
package common.res.icon.theme;

import app.crypto.PairDecoder;

/**
 * 常量: 主题图标名
 */
public class IconRes {

    public static final String theme_level_custom = PairDecoder.decodePair("", "");
}
