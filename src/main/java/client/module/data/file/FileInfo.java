/*
 * Parcelable holder for a file's name, path and type. The no-argument constructor builds one in
 * code, and the Parcel constructor together with CREATOR rebuilds it after transfer.
 */
package client.module.data.file;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable{

    public String fileName;
    public String filePath;
    public String fileType;

    public FileInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(fileType);
    }

    public FileInfo(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileType = in.readString();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
