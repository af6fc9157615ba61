/*
 * Response model extending CertainShout with an untyped ext field and a Data payload. Data holds a
 * coin type, an address string and a QR bitmap, and the bitmap is the only one of these with a
 * setter.
 */
package blue.capture.musician;

import android.graphics.Bitmap;

import very.gear.examine.CertainShout;

public class CoinAddressResponse extends CertainShout {
    public Data data;
    public Object ext;

    public Data getData() {
        return data;
    }

    public static class Data {

        public Bitmap qrcode;
        public String coinType;
        public String coinInAddress;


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
