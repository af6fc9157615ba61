/*
 * Response model whose data list carries price alerts, each a DataBean that can move between
 * Android components as a Parcelable. DataBean fields are filled from a Parcel by its only
 * constructor and written back in the same order. A few getters and setCurprice expose them, and
 * ext stays an untyped extra.
 */
package client.module.alert.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import very.gear.examine.CertainShout;

public class AlertListResponse extends CertainShout {

    /**
     * Alert entries; getData returns this same list, not a copy.
     */
    public List<DataBean> data;
    public Object ext;

    public List<DataBean> getData() {
        return data;
    }



    public static class DataBean implements Parcelable{

        public String id;
        public int accountId;
        public int symbolCode;
        public String price;
        public String curprice;
        public String direct;
        public int condition;
        public int notifyType;
        public String ChinaName;
        public String SymbolName;

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, accountId,
         * symbolCode, price, direct, condition, notifyType, curprice, ChinaName, SymbolName.
         * curprice comes after notifyType, not after price, so adding or moving a field means
         * changing both methods together.
         */
        public DataBean(Parcel in) {
            id = in.readString();
            accountId = in.readInt();
            symbolCode = in.readInt();
            price = in.readString();
            direct = in.readString();
            condition = in.readInt();
            notifyType = in.readInt();
            curprice = in.readString();
            ChinaName = in.readString();
            SymbolName = in.readString();
        }

        /**
         * Lets Android rebuild DataBean instances and arrays from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getId() {
            return id;
        }

        @Override
        public int describeContents() {
            // No file descriptors are carried, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(accountId);
            dest.writeInt(symbolCode);
            dest.writeString(price);
            dest.writeString(direct);
            dest.writeInt(condition);
            dest.writeInt(notifyType);
            dest.writeString(curprice);
            dest.writeString(ChinaName);
            dest.writeString(SymbolName);
        }

        /**
         * The only setter, so curprice is the one field that can change after the bean is built.
         */
        public void setCurprice(String curprice) {
            this.curprice = curprice;
        }

        public String getPrice() {
            return price;
        }

        public String getDirect() {
            return direct;
        }

        public int getSymbolCode() {
            return symbolCode;
        }

        public int getCondition() {
            return condition;
        }

        public int getNotifyType() {
            return notifyType;
        }

    }
}
