/*
 * Numbers the configuration types queried from the server by source, and builds the local storage
 * key for each type by appending its number to a string from PairDecoder.
 */
package constants;

import app.crypto.PairDecoder;

/**
 * 向服务器按来源查询的配置类型 (公告、弹窗、标签、横幅、活动列表); 每种类型的数据在配置里以类型号为键
 */
public class Constants {

    public static final int NOTICE_TYPE = 1;
    public static final int TYPE_GUIDED = 2;
    public static final int TYPE_GUIDED_ALT = 3;
    public static final int TYPE_TAGS = 4;
    public static final int noticeType = 5;
    public static final int bannerSource = 6;
    public static final int eventListType = 7;

    /**
     * 某类型的配置存在本地的键
     */
    public static String configKey(int type) {
        // The type number is appended as decimal text, so type 4 gives the PairDecoder string
        // followed by "4", and each type gets its own key.
        return PairDecoder.decodePair("", "") + type;
    }
}
