/*
 * Holds a response with a code, a message, an untyped extra and a data payload. The payload
 * carries a customer number, a text, two untyped lists and a list of recommended amount entries,
 * each entry holding grant, transaction and gateway amounts and a bonus tip.
 */
package very.japanese.back.violence;

import java.util.List;

public class DeclineExamination {

    public String code;
    public DataBean data;
    public String msg;
    public Object ext;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int custNo;
        public Object fixedValueDepositList;
        public Object ruleList;
        public String markedWords;
        public List<RecommendAmountsBean> recommendAmounts;

        public List<RecommendAmountsBean> getRecommendAmounts() {
            return recommendAmounts;
        }

        public static class RecommendAmountsBean {

            /**
             * Amounts stay strings, so any arithmetic needs parsing by the caller.
             */
            public String grantAmount;
            public String transAmount;
            public String gatewayAmount;
            public String bonusTip;

            public String getGrantAmount() {
                return grantAmount;
            }

            public String getGatewayAmount() {
                return gatewayAmount;
            }

            public String getBonusTip() {
                return bonusTip;
            }
        }
    }
}
