/*
 * Holds the response to a profit-record list request and extends CertainShout. The records sit two
 * levels down, reached as getData().getData(). Every record field is a String, including times,
 * prices, volume, margin and profit. Any code that computes with these values has to parse them
 * first.
 */
package app.bean;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 盈利记录列表的应答 (data.data 为记录列表); 每条记录: 用户手机、成交时间、品种代码与名称、开仓方向、盈利、手数、保证金、开仓价和平仓价
 */
public class ProfitRecordResponse extends CertainShout {

    /**
     * Outer wrapper whose only content is the record list.
     */
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One record. Its getters return the fields exactly as they are stored, with no conversion
         * or checks.
         */
        public static class DataBean {

            public String mobilePhone;
            public String tradeTime;
            public String tickNo;
            public String displayName;
            public String openDirection;
            public String profit;
            public String tradeVolume;
            /**
             * Spelled openmargin in lower case, unlike the fields around it, and its getter
             * follows that spelling as getOpenmargin.
             */
            public String openmargin;
            public String openPrice;
            public String tradePrice;

            public String getMobilePhone() {
                return mobilePhone;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public String getTickNo() {
                return tickNo;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getOpenDirection() {
                return openDirection;
            }

            public String getProfit() {
                return profit;
            }

            public String getTradeVolume() {
                return tradeVolume;
            }

            public String getOpenmargin() {
                return openmargin;
            }

            public String getOpenPrice() {
                return openPrice;
            }

            public String getTradePrice() {
                return tradePrice;
            }
        }
    }
}
