/*
 * A Parcelable record of six int fields and one String name, so instances can travel through
 * Android Parcels such as Intent extras or Bundles.
 */
package injury.more.originally.swing;

import android.os.Parcel;
import android.os.Parcelable;

public class SurprisinglyRefugee implements Parcelable {
    public int Id;
    public int CodeId;
    public int Direction;
    public int PipsRatio;
    public int Object;
    public int CreateTime;
    public String Name;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: six ints, then the string.
     * Reordering either side, or adding a field to only one side, shifts every later value.
     */
    public SurprisinglyRefugee(Parcel in) {
        Id = in.readInt();
        CodeId = in.readInt();
        Direction = in.readInt();
        PipsRatio = in.readInt();
        Object = in.readInt();
        CreateTime = in.readInt();
        Name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(CodeId);
        dest.writeInt(Direction);
        dest.writeInt(PipsRatio);
        dest.writeInt(Object);
        dest.writeInt(CreateTime);
        dest.writeString(Name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static creator the Android framework looks up to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<SurprisinglyRefugee> CREATOR = new Creator<SurprisinglyRefugee>() {
        @Override
        public SurprisinglyRefugee createFromParcel(Parcel in) {
            return new SurprisinglyRefugee(in);
        }

        @Override
        public SurprisinglyRefugee[] newArray(int size) {
            return new SurprisinglyRefugee[size];
        }
    };


}
