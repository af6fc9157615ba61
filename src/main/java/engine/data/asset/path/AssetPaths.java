package engine.data.asset.path;

import app.crypto.PairDecoder;

/**
 * 常量: 引擎数据库的资源文件名
 */
public class AssetPaths {

    public static final String ASSETS_DB = PairDecoder.decodePair("", "");
    public static final String ASSETS_TOURIST_DB = PairDecoder.decodePair("", "");
}
