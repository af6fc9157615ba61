/*
 * Carries payment-order data: NakedSignificance extends CertainShout with a Data payload and an
 * untyped ext value. Data holds encrypted and signed text, a merchant id, a submit URL, an order
 * number, a creation date, a type and a match-amount flag, and is Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order, or every later field is misread.
 */
package injury.partly.lawyer.urban;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import very.gear.examine.CertainShout;

public class NakedSignificance extends CertainShout {

    public Data data;
    public Object ext;

    public Data getData() {
        return data;
    }

    public static class Data implements Parcelable {

        public String encryptedText;
        public String signedText;
        public String merchantId;
        public String submitURL;
        public String paymentOrderNo;
        public String paymentCreateDate;
        public int type;
        public boolean isMatchAmount;

        /**
         * Leaves type at 0 and isMatchAmount false; only the six strings are set.
         */
        public Data(String encryptedText, String signedText, String merchantId, String submitURL, String paymentOrderNo, String paymentCreateDate) {
            this.encryptedText = encryptedText;
            this.signedText = signedText;
            this.merchantId = merchantId;
            this.submitURL = submitURL;
            this.paymentOrderNo = paymentOrderNo;
            this.paymentCreateDate = paymentCreateDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.encryptedText);
            dest.writeString(this.signedText);
            dest.writeString(this.merchantId);
            dest.writeString(this.submitURL);
            dest.writeString(this.paymentOrderNo);
            dest.writeString(this.paymentCreateDate);
            dest.writeInt(this.type);
            // Parcel.writeBoolean exists only from API 29 (Q), so on older devices the flag is not
            // written; the reader applies the same check, which keeps both sides in step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dest.writeBoolean(this.isMatchAmount);
            }
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; on devices below Q
         * isMatchAmount stays false.
         */
        public Data(Parcel in) {
            this.encryptedText = in.readString();
            this.signedText = in.readString();
            this.merchantId = in.readString();
            this.submitURL = in.readString();
            this.paymentOrderNo = in.readString();
            this.paymentCreateDate = in.readString();
            this.type = in.readInt();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.isMatchAmount = in.readBoolean();
            }
        }

        /**
         * Android needs this static CREATOR field to rebuild Data, and arrays of it, from a
         * Parcel.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getEncryptedText() {
            return encryptedText;
        }

        public String getSignedText() {
            return signedText;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getSubmitURL() {
            return submitURL;
        }

        public String getPaymentOrderNo() {
            return paymentOrderNo;
        }

        public String getPaymentCreateDate() {
            return paymentCreateDate;
        }

        public int getType() {
            return type;
        }

    }
}
