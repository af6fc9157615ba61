/*
 * Models a paged response. The top-level object, a CertainShout subclass, holds a DataBeanX page
 * in data and an untyped ext value. The page holds a list of DataBean records plus page number,
 * size, total and page count. Each DataBean is Parcelable: writeToParcel and the Parcel
 * constructor must handle the same fields in the same order for a record to survive a round trip
 * through CREATOR.
 */
package visit.shortly.square.could;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import very.gear.examine.CertainShout;

public class DetailedThese extends CertainShout {

    public DataBeanX data;
    public Object ext;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Page wrapper. The int counters are never checked against the list, so a null or empty list
     * can sit beside any total.
     */
    public static class DataBeanX {

        public List<DataBean> data;
        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPage;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One record of the page. All 18 declared fields are public, and all 18 travel through the
         * Parcel form.
         */
        public static class DataBean implements Parcelable {

            public String dealId;
            public String displayName;
            public String mobilePhone;
            public String openDirection;
            public String openPrice;
            public String tradePrice;
            public long tradeTime;
            public String tradeVolume;
            public String openmargin;
            public String profit;
            public int digits;
            public String swap;
            public String commission;
            public String openNo;
            public long openTime;
            public int orderType;
            public String remark;
            public String tickNo;

            /**
             * Leaves every String null and every number 0, so a record can be filled field by
             * field without a Parcel.
             */
            public DataBean() {
            }

            /**
             * Reads fields in the order writeToParcel writes them, which is not declaration order:
             * orderType comes third, openTime before tradeTime, and mobilePhone and openmargin
             * come last. A change on one side only shifts every later read; swapping the two
             * readLong calls, for example, would swap the open and trade times.
             */
            public DataBean(Parcel in) {
                dealId = in.readString();
                displayName = in.readString();
                orderType = in.readInt();
                openDirection = in.readString();
                tradeVolume = in.readString();
                openPrice = in.readString();
                tradePrice = in.readString();
                digits = in.readInt();
                swap = in.readString();
                profit = in.readString();
                commission = in.readString();
                openNo = in.readString();
                openTime = in.readLong();
                tradeTime = in.readLong();
                remark = in.readString();
                tickNo = in.readString();
                mobilePhone = in.readString();
                openmargin = in.readString();
            }

            /**
             * writeString accepts null, so unset String fields come back as null after reading.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(dealId);
                dest.writeString(displayName);
                dest.writeInt(orderType);
                dest.writeString(openDirection);
                dest.writeString(tradeVolume);
                dest.writeString(openPrice);
                dest.writeString(tradePrice);
                dest.writeInt(digits);
                dest.writeString(swap);
                dest.writeString(profit);
                dest.writeString(commission);
                dest.writeString(openNo);
                dest.writeLong(openTime);
                dest.writeLong(tradeTime);
                dest.writeString(remark);
                dest.writeString(tickNo);
                dest.writeString(mobilePhone);
                dest.writeString(openmargin);
            }

            /**
             * Returns 0 because no field is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * createFromParcel delegates to the Parcel constructor; newArray returns an array of
             * nulls of the requested size.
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

            public String getDisplayName() {
                return displayName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public String getOpenDirection() {
                return openDirection;
            }

            public String getOpenPrice() {
                return openPrice;
            }

            public String getTradePrice() {
                return tradePrice;
            }

            public long getTradeTime() {
                return tradeTime;
            }

            public String getTradeVolume() {
                return tradeVolume;
            }

            public String getOpenmargin() {
                return openmargin;
            }
            public String getProfit() {
                return profit;
            }
            public String getTickNo() {
                return tickNo;
            }
        }
    }
}
