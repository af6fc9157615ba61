/*
 * Deposit-address response: data carries the coin's address and a bitmap that the page sets later.
 */
package blue.capture.musician;

import android.graphics.Bitmap;

import very.gear.examine.CertainShout;

/**
 * 充值地址的返回: 币种的充值地址; 二维码图由页面按地址生成后存入
 */
public class UsLatin extends CertainShout {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        public String coinInAddress;
        /**
         * Transient, so Java serialization and Gson by default leave it out; it is only filled
         * through setQrcode.
         */
        public transient Bitmap qrcode;

        public String getCoinInAddress() {
            return coinInAddress;
        }

        public Bitmap getQrcode() {
            return qrcode;
        }

        public void setQrcode(Bitmap qrcode) {
            this.qrcode = qrcode;
        }
    }
}
