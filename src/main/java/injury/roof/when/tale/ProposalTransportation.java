/*
 * Holds a response, extending CertainShout, whose Data carries a coin type, a coin-in address and
 * a QR bitmap, plus an untyped ext.
 */
package injury.roof.when.tale;

import android.graphics.Bitmap;

import very.gear.examine.CertainShout;

public class ProposalTransportation extends CertainShout {

    public Data data;
    public Object ext;


    public static class Data {
        public String coinType;
        public String coinInAddress;
        public Bitmap qrcode;
    }

}
