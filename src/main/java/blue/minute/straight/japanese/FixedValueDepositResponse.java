/*
 * Response for fixed-amount deposits: data holds a list of denominations. Each denomination has
 * its amount in three currencies, a grant amount, a bonus tip and a default flag, all kept as
 * strings as received.
 */
package blue.minute.straight.japanese;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 固定面额充值的应答: 每个面额按三种币种换算的金额、赠送金额与提示、是否默认选中
 */
public class FixedValueDepositResponse extends CertainShout {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<FixedValueDepositListBean> fixedValueDepositList;

        public List<FixedValueDepositListBean> getFixedValueDepositList() {
            return fixedValueDepositList;
        }

        /**
         * One denomination; getDefaultValue returns a string, so callers must compare its text to
         * find the preselected row.
         */
        public static class FixedValueDepositListBean {

            public ExchangedAmount exchangedAmount;
            public String grantAmount;
            public String bonusTip;
            public String defaultValue;

            public ExchangedAmount getExchangedAmount() {
                return exchangedAmount;
            }

            public String getGrantAmount() {
                return grantAmount;
            }

            public String getBonusTip() {
                return bonusTip;
            }

            public String getDefaultValue() {
                return defaultValue;
            }
        }

        /**
         * 一个面额按各币种换算后的金额 (充值页按币种取 first/second/third, 列表按币种名取 title5/title3/title3_1)
         */
        public static class ExchangedAmount {

            public String title5Amount;
            public String title3Amount;
            public String title3_1Amount;

            public String getTitle5Amount() {
                return title5Amount;
            }

            public String getTitle3Amount() {
                return title3Amount;
            }

            public String getTitle3_1Amount() {
                return title3_1Amount;
            }

            /**
             * Positional aliases: first is title5Amount, second is title3Amount and third is
             * title3_1Amount. So getFirstAmount and getTitle5Amount always return the same field.
             */
            public String getFirstAmount() {
                return title5Amount;
            }

            public String getSecondAmount() {
                return title3Amount;
            }

            public String getThirdAmount() {
                return title3_1Amount;
            }
        }
    }
}
