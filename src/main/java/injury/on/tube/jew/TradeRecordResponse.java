/*
 * Describes a paged trade-record reply layered on CertainShout: paging numbers, overall totals and
 * sub-totals for profit, swap, commission and volume, and a list of per-deal rows. Money and
 * volume figures are kept as strings, while times are longs and order type and digits are ints, so
 * callers convert and format them. Only some fields have getters; the rest are read as fields.
 */
package injury.on.tube.jew;

import java.util.List;

import very.gear.examine.CertainShout;

public class TradeRecordResponse extends CertainShout {

    public Object ext;
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * The paging numbers are ints and read 0 when never assigned, so a page count of 0 looks
         * the same as one that was never set.
         */
        public int totalPage;
        public int pageNo;
        public int pageSize;
        public int total;
        public String totalProfit;
        public String totalSwap;
        public String totalCommission;
        public String totalTradeVolume;
        /**
         * The sub* figures sit beside the total* ones but have no getters, so any code that needs
         * them reads the fields directly.
         */
        public String subProfit;
        public String subSwap;
        public String subCommission;
        public String subTradeVolume;
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public String getTotalSwap() {
            return totalSwap;
        }

        public String getTotalTradeVolume() {
            return totalTradeVolume;
        }

        public static class DataBean {

            /**
             * orderType is an int code, while openDirection is a separate string; this class does
             * not relate the two.
             */
            public int orderType;
            public String tickNo;
            public String openNo;
            public String dealId;
            public String openDirection;
            public String displayName;
            public String tradePrice;
            public String tradeVolume;
            public String openPrice;
            public String swap;
            public String profit;
            public String commission;
            public String remark;
            /**
             * Both times are longs, unlike the other numeric fields, and this class does not
             * convert or format them.
             */
            public long openTime;
            public long tradeTime;
            /**
             * digits has no getter and defaults to 0.
             */
            public int digits;

            public String getDealId() {
                return dealId;
            }

            public String getDisplayName() {
                return displayName;
            }


            public String getOpenDirection() {
                return openDirection;
            }

            public String getOpenNo() {
                return openNo;
            }

            public int getOrderType() {
                return orderType;
            }

            public String getOpenPrice() {
                return openPrice;
            }

            public String getProfit() {
                return profit;
            }

            public long getOpenTime() {
                return openTime;
            }

            public String getTickNo() {
                return tickNo;
            }

            public String getTradePrice() {
                return tradePrice;
            }

            public String getTradeVolume() {
                return tradeVolume;
            }

            public String getSwap() {
                return swap;
            }

            public long getTradeTime() {
                return tradeTime;
            }

        }
    }
}
