/*
 * Carries a file's name, path and type between Android components as a Parcelable.
 */
package injury.transform.instrument.mass;

import android.os.Parcel;
import android.os.Parcelable;

public class WeighBalance implements Parcelable {
    public String fileName;
    public String filePath;
    public String fileType;

    public WeighBalance() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in a fixed order, and the Parcel constructor reads them back in
     * that same order; changing the order on only one side puts values in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(fileType);
    }

    public WeighBalance(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileType = in.readString();
    }

    public static final Parcelable.Creator<WeighBalance> CREATOR = new Parcelable.Creator<WeighBalance>() {
        @Override
        public WeighBalance createFromParcel(Parcel source) {
            return new WeighBalance(source);
        }

        @Override
        public WeighBalance[] newArray(int size) {
            return new WeighBalance[size];
        }
    };
}
