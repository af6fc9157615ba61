/*
 * Holds a response with a code, a message, an untyped ext value and a DataBean. DataBean carries a
 * customer number, a prompt text, fixed-value deposit options and a list of rules. Each deposit
 * option keeps its amounts as strings, plus an ExchangedAmountBean with one amount each for CNY,
 * USD and USDT.
 */
package blue.minute.straight.japanese;

import java.util.List;

public class GrowTired {

    public DataBean data;
    public String msg;
    public String code;
    public Object ext;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int custNo;
        public List<FixedValueDepositListBean> fixedValueDepositList;
        public String markedWords;
        /**
         * Kept as Object, so its shape depends on whatever fills it.
         */
        public Object recommendAmounts;
        public List<RuleListBean> ruleList;


        public List<FixedValueDepositListBean> getFixedValueDepositList() {
            return fixedValueDepositList;
        }

        public static class RuleListBean {
            public String activeStatus;
            public String amount;
            /**
             * The bounds are strings as well, so any numeric comparison needs parsing by the
             * caller.
             */
            public String gtBounds;
            public String ltBounds;
        }

        public static class FixedValueDepositListBean {

            public String defaultValue;
            public ExchangedAmountBean exchangedAmount;
            public String fixedAmount;
            public String grantAmount;

            public String getDefaultValue() {
                return defaultValue;
            }

            public ExchangedAmountBean getExchangedAmount() {
                return exchangedAmount;
            }

            public String getGrantAmount() {
                return grantAmount;
            }

            public static class ExchangedAmountBean {

                public String CNY;
                public String USD;
                public String USDT;

                public String getCNY() {
                    return CNY;
                }

                public String getUSD() {
                    return USD;
                }

                public String getUSDT() {
                    return USDT;
                }

            }
        }
    }
}
