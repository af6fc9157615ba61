/*
 * Holds one image name, computed by PairDecoder once when the class initializes.
 */
package common.res.image.key;

import app.crypto.PairDecoder;

/**
 * 常量: 资源图片名
 */
public class ImageKeys {

    public static final String a_icon_kline = PairDecoder.decodePair("", "");
}
