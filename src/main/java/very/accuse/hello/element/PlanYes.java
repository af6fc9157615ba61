/*
 * A response holding a list of DataBean price alerts. Each bean can be written to and rebuilt from
 * a Parcel, so a single alert can travel with an Intent.
 */
package very.accuse.hello.element;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 价位提醒列表的返回: 每条提醒的id、价格、方向、触发条件与提醒方式; 单条可随页面跳转传递
 */
public class PlanYes extends CertainShout {

    public List<DataBean> data;

    public static class DataBean implements Parcelable {

        public String id;
        public String price;
        public String direct;
        public int condition;
        public int notifyType;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getDirect() {
            return direct;
        }

        public int getCondition() {
            return condition;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public DataBean() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them: three strings, then two
         * ints. Changing one order without the other swaps values between fields.
         */
        public DataBean(Parcel in) {
            id = in.readString();
            price = in.readString();
            direct = in.readString();
            condition = in.readInt();
            notifyType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(price);
            dest.writeString(direct);
            dest.writeInt(condition);
            dest.writeInt(notifyType);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild beans: createFromParcel delegates to the
         * Parcel constructor, and newArray returns an empty array of the given size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
