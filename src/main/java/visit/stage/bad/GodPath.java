/*
 * Drives a LinearLayout that shows one bank card or KYC entry. onFinishInflate looks up the child
 * views and tints the bank icon white; the setters then fill in the name, a masked number and an
 * approval state. The string-based setBankState maps a status code to a call of the boolean
 * setBankState, which picks the background and shows either a state message or the error block.
 * setBankImgRes is static, picks an icon from a bank name and loads it through the application
 * context, so it works for any ImageView.
 */
package visit.stage.bad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hyh.ph.bn.R;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.quote.image.AssetBitmapLoader;

import injury.mountain.board.lung.MilkStraight;

import java.util.Locale;

/**
 * kyc 或 银行卡相关的View
 */
public class GodPath extends LinearLayout {
    /**
     * These eight references are null until onFinishInflate binds them. setBankName and
     * setBankNumber skip work while their view is null, but setBankState and setErrorInfo do not
     * check, so they must run after inflation.
     */
    public TextView bankNameTxt;
    public ImageView bankImg;
    public TextView bankNumberTxt;
    public View bankBgRl;
    public TextView bankStateText;
    public TextView errorInfoTxt;
    public View errorStateLayout;
    public TextView againSubmitBtn;

    public GodPath(Context context) {
        super(context);
    }

    /**
     * Android calls this (Context, AttributeSet) form when the view is inflated from XML.
     */
    public GodPath(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GodPath(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 根据银行名称设置银行图标
     */
    public static void setBankImgRes(String bankName,ImageView bankImg) {
        // b_jiaotong_bank is also the fallback when no branch matches. Each branch compares
        // bankName to a decoded name, and the first equal one wins. A null bankName throws
        // NullPointerException at the first equals call.
        String img = MilkStraight.b_jiaotong_bank;
        if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_jiaotong_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhongxin_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_ningbo_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_shanghainongshang_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhongguonongye_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_weishang_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_gongshang_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zheshang_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_guangdongfazhan_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_shanghai_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_beijing_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_pingan_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhongguominshang_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_pufa_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_beijingnongshang_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_guangzhou_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_nanjing_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhaoshang_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_hangzhou_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhongguoguangda_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_huaxia_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhongguojianshe_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhongguo_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_xingye_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_zhongguoyouzhengchuxu_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_bohai_bank;
        } else if (bankName.equals(PairDecoder.decodePair("", ""))) {

            img = MilkStraight.b_dongya_bank;
        }


        // Skips the load when bankImg is null or the chosen name is empty.
        if (!TextUtils.isEmpty(img) && bankImg != null) {
            bankImg.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(),img));
        }
    }


    /**
     * 银行卡号显示前四位后四位
     */
    public String maskBankNumber(String num) {
        // The format string is decoded on every call and gets the first four and last four
        // characters as its two arguments.
        String maskFormat = PairDecoder.decodePair("", "");

        // Under four characters the number is returned unchanged, since substring(0, 4) would
        // throw. From four to seven characters the pieces overlap: for 12345, start is 1234 and
        // end is 2345. For 6222021234567890, start is 6222 and end is 7890.
        if (num.length() < 4) {
            return num;
        } else {
            String start = num.substring(0, 4);
            String end = num.substring(num.length() - 4);
            // Locale.ENGLISH fixes the locale String.format uses, so the result does not follow
            // the device language.
            return String.format(Locale.ENGLISH, maskFormat, start, end);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bankNameTxt = (TextView) findViewById(R.id.bankNameTxt);
        bankImg = (ImageView) findViewById(R.id.bankImg);
        bankNumberTxt = (TextView) findViewById(R.id.bankNumberTxt);
        bankBgRl = findViewById(R.id.bankBgRL);
        bankStateText = (TextView) findViewById(R.id.bankStateText);
        errorInfoTxt = (TextView) findViewById(R.id.errorInfoTxt);
        errorStateLayout = findViewById(R.id.errorStateRelativeLayout);
        againSubmitBtn = (TextView) findViewById(R.id.againSubmitBtn);
        // Needs bankImg in the inflated layout; otherwise this call throws NullPointerException
        // during inflation.
        bankImg.setColorFilter(Color.WHITE);
    }

    /**
     * 设置银行名称
     */
    public void setBankName(String name) {
        if (bankNameTxt != null && name != null) {
            bankNameTxt.setText(name);
        }
    }

    /**
     * 设置银行卡号
     */
    public void setBankNumber(String number) {
        if (bankNumberTxt != null && number != null) {
            bankNumberTxt.setText(maskBankNumber(number));
        }
    }

    public void setBankState(int bgType,
                                boolean success, String successInfo, String errorInfo) {
        // A bgType of 1 selects common_bank_bg_2, and any other value selects common_bank_bg.
        if (bgType == 1) {
            bankBgRl.setBackgroundResource(R.drawable.common_bank_bg_2);
        } else {
            bankBgRl.setBackgroundResource(R.drawable.common_bank_bg);
        }

        if (success) {
            // On success, the state text is hidden when successInfo is null or empty, and the
            // error block is always hidden.
            if (TextUtils.isEmpty(successInfo)) {
                bankStateText.setVisibility(GONE);
            } else {
                bankStateText.setVisibility(VISIBLE);
            }
            bankStateText.setText(successInfo);
            errorStateLayout.setVisibility(GONE);

        } else {
            bankStateText.setText(MainApplication.getAppString(R.string.audit_failure));
            // On failure, the card is drawn at half opacity and the error block is shown. An empty
            // errorInfo leaves errorInfoTxt with its earlier text.
            bankBgRl.setAlpha(0.5f);
            errorStateLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(errorInfo)) {
                errorInfoTxt.setText(errorInfo);
            }

        }
    }


    public TextView getAgainSubmitBtn() {
        return againSubmitBtn;
    }


    /**
     * Sets the text even when errorInfo is null or empty, unlike setBankState, which keeps the old
     * text in that case.
     */
    public void setErrorInfo(String errorInfo) {
        errorInfoTxt.setText(errorInfo);
    }

    /**
     * 根据状态码展示状态
     */
    public void setBankState(int bgType, String status, String errorInfo) {

        // Checks three decoded codes in order. The first gives success with the kyc_pre_approval
        // text, the second gives success with an empty text, which hides the state line, and the
        // third gives failure. A status matching none leaves the view, background included,
        // unchanged.
        if (PairDecoder.decodePair("", "").equals(status)) {
            setBankState(bgType, true, MainApplication.getAppString(R.string.kyc_pre_approval), errorInfo);

        } else if (PairDecoder.decodePair("", "").equals(status)) {
            setBankState(bgType, true, "", errorInfo);

        } else if (PairDecoder.decodePair("", "").equals(status)) {
            setBankState(bgType, false, "", errorInfo);

        }

    }
}
