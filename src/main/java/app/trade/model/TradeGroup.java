/*
 * A Parcelable group with a name, a code and a list of TradeItem entries. The getters return "" in
 * place of a null name or code, but toString() returns the raw name, which can be null. The list
 * has no getter fallback, so it stays null unless it is set or read from a parcel. Parceling nests
 * each TradeItem inside its group.
 */
package app.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 交易数据分组
 */
public class TradeGroup implements Parcelable {

    /**
     * 分类项列表
     */
    public ArrayList<TradeItem> items;
    /**
     * 分组名称
     */
    public String name;
    /**
     * 分组代码
     */
    public String code;

    public TradeGroup() {
    }

    public TradeGroup(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * 获取分类项列表
     */
    public ArrayList<TradeItem> getItems() {
        return items;
    }

    /**
     * 获取分组代码
     */
    public String getCode() {
        return (code == null) ? "" : code;
    }

    /**
     * 获取分组名称
     */
    public String getName() {
        return (name == null) ? "" : name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order code, name, items must match the read order in the Parcel constructor,
        // or the fields come back swapped.
        parcel.writeString(code);
        parcel.writeString(name);
        parcel.writeTypedList(items);
    }

    public TradeGroup(Parcel in) {
        code = in.readString();
        name = in.readString();
        // Rebuilds the items through TradeItem.CREATOR, so each element is read back in that
        // class's own field order.
        items = in.createTypedArrayList(TradeItem.CREATOR);
    }

    public static final Creator<TradeGroup> CREATOR = new Creator<TradeGroup>() {
        @Override
        public TradeGroup createFromParcel(Parcel in) {
            return new TradeGroup(in);
        }

        @Override
        public TradeGroup[] newArray(int size) {
            return new TradeGroup[size];
        }
    };

}
