package injury.mountain.board.lung;

import app.crypto.PairDecoder;

/**
 * 资源图片名: 各银行的图标
 */
public class BankIconNames {
    public static final String b_beijing_bank = PairDecoder.decodePair("", "");
    public static final String b_beijingnongshang_bank = PairDecoder.decodePair("", "");
    public static final String b_bohai_bank = PairDecoder.decodePair("", "");
    public static final String b_dongya_bank = PairDecoder.decodePair("", "");
    public static final String b_gongshang_bank = PairDecoder.decodePair("", "");
    public static final String b_guangdongfazhan_bank = PairDecoder.decodePair("", "");
    public static final String b_guangzhou_bank = PairDecoder.decodePair("", "");
    public static final String b_hangzhou_bank = PairDecoder.decodePair("", "");
    public static final String b_huaxia_bank = PairDecoder.decodePair("", "");
    public static final String b_jiaotong_bank = PairDecoder.decodePair("", "");
    public static final String b_nanjing_bank = PairDecoder.decodePair("", "");
    public static final String b_ningbo_bank = PairDecoder.decodePair("", "");
    public static final String b_pingan_bank = PairDecoder.decodePair("", "");
    public static final String b_pufa_bank = PairDecoder.decodePair("", "");
    public static final String b_shanghai_bank = PairDecoder.decodePair("", "");
    public static final String b_shanghainongshang_bank = PairDecoder.decodePair("", "");
    public static final String b_weishang_bank = PairDecoder.decodePair("", "");
    public static final String b_xingye_bank = PairDecoder.decodePair("", "");
    public static final String b_zhaoshang_bank = PairDecoder.decodePair("", "");
    public static final String b_zheshang_bank = PairDecoder.decodePair("", "");
    public static final String b_zhongguo_bank = PairDecoder.decodePair("", "");
    public static final String b_zhongguoguangda_bank = PairDecoder.decodePair("", "");
    public static final String b_zhongguojianshe_bank = PairDecoder.decodePair("", "");
    public static final String b_zhongguominshang_bank = PairDecoder.decodePair("", "");
    public static final String b_zhongguonongye_bank = PairDecoder.decodePair("", "");
    public static final String b_zhongguoyouzhengchuxu_bank = PairDecoder.decodePair("", "");
    public static final String b_zhongxin_bank = PairDecoder.decodePair("", "");
    public static final String icon_pay_wy = PairDecoder.decodePair("", "");
}
