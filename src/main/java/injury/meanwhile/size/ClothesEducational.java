/*
 * Response model for a paged list of positions. DataBeanX carries the paging counters and a list
 * of DataBean items. Each DataBean can be written to and rebuilt from an Android Parcel, so a
 * single position can travel inside an Intent or Bundle. writeToParcel and the Parcel constructor
 * must handle the thirteen fields in the same order and with the same types, because Parcel data
 * carries no field names.
 */
package injury.meanwhile.size;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import very.gear.examine.CertainShout;

public class ClothesEducational extends CertainShout {

    public DataBeanX data;
    public Object ext;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPage;
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }


        /**
         * Prices, stop bounds and volume are kept as strings, so any numeric parsing is left to
         * callers.
         */
        public static class DataBean implements Parcelable {
            /**
             * gts2AccountId (string, optional),
             * positionId (string, optional): 委托编号,
             * openPrice (string, optional): 开仓价格,
             * displayName (string, optional): 品种名称,
             * lossFromValue (string, optional): 止损下限,
             * lossToValue (string, optional): 止损上限,
             * profitFromValue (string, optional): 止盈下限,
             * profitToValue (string, optional): 止盈上限,
             * setupTime (long): 交易时间,
             * direction (string, optional): 方向,
             * openTime (long): 入场时间,
             * tickNo (string, optional): 委托凭证,
             * volume (string, optional): 手数
             */

            public DataBean(Parcel in) {
                // Reads fields back in the order writeToParcel wrote them, with the two longs in
                // the ninth and eleventh positions. Adding or moving a field means changing both
                // methods together, or every later field is read from the wrong bytes.
                gts2AccountId = in.readString();
                positionId = in.readString();
                openPrice = in.readString();
                displayName = in.readString();
                lossFromValue = in.readString();
                lossToValue = in.readString();
                profitFromValue = in.readString();
                profitToValue = in.readString();
                setupTime = in.readLong();
                direction = in.readString();
                openTime = in.readLong();
                tickNo = in.readString();
                volume = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The field order here is the contract with DataBean(Parcel). The flags argument
                // is not used.
                dest.writeString(gts2AccountId);
                dest.writeString(positionId);
                dest.writeString(openPrice);
                dest.writeString(displayName);
                dest.writeString(lossFromValue);
                dest.writeString(lossToValue);
                dest.writeString(profitFromValue);
                dest.writeString(profitToValue);
                dest.writeLong(setupTime);
                dest.writeString(direction);
                dest.writeLong(openTime);
                dest.writeString(tickNo);
                dest.writeString(volume);
            }

            /**
             * Builds an instance without a Parcel, leaving every String null and both longs zero.
             */
            public DataBean() {}

            /**
             * Lets Android recreate a DataBean from a Parcel and allocate typed arrays of it.
             * Parcelable lookup requires this to be a public static final field named CREATOR.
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

            public String gts2AccountId;
            public String positionId;
            public String openPrice;
            public String displayName;
            public String lossFromValue;
            public String lossToValue;
            public String profitFromValue;
            public String profitToValue;
            public long setupTime;
            public String direction;
            public long openTime;
            public String tickNo;
            public String volume;

            public String getDirection() {
                return direction;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getLossFromValue() {
                return lossFromValue;
            }

            public String getLossToValue() {
                return lossToValue;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written to the parcel.
                return 0;
            }

            public String getOpenPrice() {
                return openPrice;
            }

            public String getPositionId() {
                return positionId;
            }

            public String getProfitFromValue() {
                return profitFromValue;
            }

            public String getProfitToValue() {
                return profitToValue;
            }

            public long getSetupTime() {
                return setupTime;
            }

            public String getTickNo() {
                return tickNo;
            }

            public String getVolume() {
                return volume;
            }
        }
    }
}
