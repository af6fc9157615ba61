/*
 * The leaf entry of a trade group, holding only a name and a code. The getters return "" for null
 * fields, while toString() returns the name as stored, which can be null. It parcels its two
 * strings, code first, and TradeGroup reads them back through CREATOR.
 */
package app.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易分组中的交易品种项
 */
public class TradeItem implements Parcelable {

    /**
     * 交易品种名称
     */
    public String name;
    /**
     * 交易品种代码
     */
    public String code;

    public TradeItem() {
    }

    /**
     * 获取交易品种代码
     */
    public String getCode() {
        return (code == null) ? "" : code;
    }

    /**
     * 获取交易品种名称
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
        // Code is written before name, and the Parcel constructor must read them in the same
        // order.
        parcel.writeString(code);
        parcel.writeString(name);
    }

    public TradeItem(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<TradeItem> CREATOR = new Creator<TradeItem>() {
        @Override
        public TradeItem createFromParcel(Parcel in) {
            return new TradeItem(in);
        }

        @Override
        public TradeItem[] newArray(int size) {
            return new TradeItem[size];
        }
    };

}
