/*
 * Response carrying one page of trade records and a total count. Each record is Parcelable so it
 * can be passed between screens. A record can also be built empty and filled through setters,
 * whose names often differ from the fields they write. writeToParcel and the Parcel constructor
 * move the same eighteen fields in the same order.
 */
package very.japanese.shower.apply;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 成交记录的应答: 一页记录与总数. 一条记录可由列表的一行填出 (设置方法) 交给详情页 (读取方法):
 * 品种、方向、成交类型 (开仓/平仓)、强平原因 (成交类型号 64 = 亏损强平, 160 = 到期强平)、时间、价格、手数、手续费、单号
 */
public class OntoActual extends CertainShout {

    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        public List<DataBean> list;
        /**
         * Taken as sent in the response; it is not derived from the list.
         */
        public int total;

        public List<DataBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class DataBean implements Parcelable {

            public String product;
            public String direction;
            public String tradeType;
            public int forcedReason;
            public String forcedAccount;
            public String forcedTotal;
            public long tradeTime;
            public String tradePrice;
            public String openPrice;
            public String tradeLot;
            public String profit;
            public String handlingFee;
            public String openPositionId;
            public String tradeId;
            public String openTime;
            public String closeTime;
            public String symbol;
            public int orderMode;

            /**
             * Lets a record start empty and be filled by the setters below before it is parceled.
             */
            public DataBean() {
            }

            public String getProduct() {
                return product;
            }

            public void setProductName(String product) {
                this.product = product;
            }

            public String getSymbol() {
                return symbol;
            }

            public int getOrderMode() {
                return orderMode;
            }

            public String getDirection() {
                return direction;
            }

            public void setDirection(String direction) {
                this.direction = direction;
            }

            public String getTradeType() {
                return tradeType;
            }

            /**
             * Writes tradeType, the trade-type text, not the numeric reason.
             */
            public void setOrderType(String tradeType) {
                this.tradeType = tradeType;
            }

            public int getForcedReason() {
                return forcedReason;
            }

            /**
             * Despite its name, writes forcedReason, the int code, and leaves tradeType untouched.
             */
            public void setTradeType(int forcedReason) {
                this.forcedReason = forcedReason;
            }

            public String getForcedAccount() {
                return forcedAccount;
            }

            public String getForcedTotal() {
                return forcedTotal;
            }

            public long getTradeTime() {
                return tradeTime;
            }

            /**
             * Writes tradeTime, which getTradeTime returns.
             */
            public void setTime(long tradeTime) {
                this.tradeTime = tradeTime;
            }

            public String getTradePrice() {
                return tradePrice;
            }

            /**
             * Writes tradePrice, which getTradePrice returns.
             */
            public void setClosePrice(String tradePrice) {
                this.tradePrice = tradePrice;
            }

            /**
             * openPrice, profit, openTime and closeTime have setters but no getters in this class;
             * their values still travel in the parcel.
             */
            public void setOpenPrice(String openPrice) {
                this.openPrice = openPrice;
            }

            public String getTradeLot() {
                return tradeLot;
            }

            /**
             * Writes tradeLot, which getTradeLot returns.
             */
            public void setLots(String tradeLot) {
                this.tradeLot = tradeLot;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

            public String getHandlingFee() {
                return handlingFee;
            }

            public String getOpenPositionId() {
                return openPositionId;
            }

            public String getTradeId() {
                return tradeId;
            }

            /**
             * Writes tradeId, which getTradeId returns.
             */
            public void setOrderId(String tradeId) {
                this.tradeId = tradeId;
            }

            public void setOpenTime(String openTime) {
                this.openTime = openTime;
            }

            public void setCloseTime(String closeTime) {
                this.closeTime = closeTime;
            }

            @Override
            public int describeContents() {
                // None of the fields is a file descriptor, so no special content flags are
                // reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null, so an unset string comes back as null after the round
                // trip.
                dest.writeString(product);
                dest.writeString(direction);
                dest.writeString(tradeType);
                dest.writeInt(forcedReason);
                dest.writeString(forcedAccount);
                dest.writeString(forcedTotal);
                dest.writeLong(tradeTime);
                dest.writeString(tradePrice);
                dest.writeString(openPrice);
                dest.writeString(tradeLot);
                dest.writeString(profit);
                dest.writeString(handlingFee);
                dest.writeString(openPositionId);
                dest.writeString(tradeId);
                dest.writeString(openTime);
                dest.writeString(closeTime);
                dest.writeString(symbol);
                dest.writeInt(orderMode);
            }

            /**
             * Reads back in exactly writeToParcel's order; each readInt and readLong must line up
             * with the matching writeInt and writeLong.
             */
            protected DataBean(Parcel in) {
                product = in.readString();
                direction = in.readString();
                tradeType = in.readString();
                forcedReason = in.readInt();
                forcedAccount = in.readString();
                forcedTotal = in.readString();
                tradeTime = in.readLong();
                tradePrice = in.readString();
                openPrice = in.readString();
                tradeLot = in.readString();
                profit = in.readString();
                handlingFee = in.readString();
                openPositionId = in.readString();
                tradeId = in.readString();
                openTime = in.readString();
                closeTime = in.readString();
                symbol = in.readString();
                orderMode = in.readInt();
            }

            /**
             * Android looks up this static CREATOR field to rebuild records from a parcel,
             * including arrays of them through newArray.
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
        }
    }
}
