/*
 * Asset names for the floating quote logo and for grade benefit icons; each benefit icon comes in
 * a normal form and a gray form.
 */
package injury.mountain.board.lung;

import app.crypto.PairDecoder;

/**
 * 资源图片名
 */
public class ImageNames {

    /**
     * Every name is decoded by PairDecoder.decodePair in the static initializer, so none of them
     * is a compile-time constant.
     */
    public static final String lg_quote_float_logo = PairDecoder.decodePair("", "");
    /**
     * Each gray field is its colored field's name plus _gray and is declared right after it, so
     * adding a benefit means adding both fields.
     */
    public static final String lk_grade_birth = PairDecoder.decodePair("", "");
    public static final String lk_grade_birth_gray = PairDecoder.decodePair("", "");
    public static final String lk_grade_coupon = PairDecoder.decodePair("", "");
    public static final String lk_grade_coupon_gray = PairDecoder.decodePair("", "");
    public static final String lk_grade_hold_level = PairDecoder.decodePair("", "");
    public static final String lk_grade_hold_level_gray = PairDecoder.decodePair("", "");
    public static final String lk_grade_interest = PairDecoder.decodePair("", "");
    public static final String lk_grade_interest_gray = PairDecoder.decodePair("", "");
    public static final String lk_grade_order_open = PairDecoder.decodePair("", "");
    public static final String lk_grade_order_open_gray = PairDecoder.decodePair("", "");
    public static final String lk_grade_updrade = PairDecoder.decodePair("", "");
    public static final String lk_grade_updrade_gray = PairDecoder.decodePair("", "");
    public static final String lk_grade_upgrade_coupon = PairDecoder.decodePair("", "");
    public static final String lk_grade_upgrade_coupon_gray = PairDecoder.decodePair("", "");
    public static final String lk_grade_week = PairDecoder.decodePair("", "");
    public static final String lk_grade_week_gray = PairDecoder.decodePair("", "");
}
