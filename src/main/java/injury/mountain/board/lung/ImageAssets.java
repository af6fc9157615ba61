/*
 * Image asset names, each decoded once by PairDecoder.decodePair when the class is first used.
 */
package injury.mountain.board.lung;

import app.crypto.PairDecoder;

/**
 * 资源图片名
 */
public class ImageAssets {

    public static final String chat_detail_icon1 = PairDecoder.decodePair("", "");
    public static final String depo_image_money = PairDecoder.decodePair("", "");
    public static final String ic_deposit_retrun = PairDecoder.decodePair("", "");
    public static final String ic_retention_pop_bonus = PairDecoder.decodePair("", "");
    public static final String dep_kyc_upload1 = PairDecoder.decodePair("", "");
    public static final String dep_kyc_upload2 = PairDecoder.decodePair("", "");
    public static final String dep_kyc_upload3 = PairDecoder.decodePair("", "");
    public static final String dep_kyc_upload4 = PairDecoder.decodePair("", "");
    /**
     * The two ID card sample images that InterpretationHardly.clearInfo puts back on the front and
     * back views.
     */
    public static final String ul_kyc_card1 = PairDecoder.decodePair("", "");
    public static final String ul_kyc_card2 = PairDecoder.decodePair("", "");
}
