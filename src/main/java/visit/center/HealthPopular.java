/*
 * Response wrapping one deposit record's number, amount and bonus. All three are kept as the
 * strings sent, with no parsing or arithmetic here.
 */
package visit.center;

import very.gear.examine.CertainShout;

/**
 * 充值活动信息的返回: 单号、金额、赠送金额
 */
public class HealthPopular extends CertainShout {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        public String pno;
        public String amount;
        public String bonus;

        public String getPno() {
            return pno;
        }

        public String getAmount() {
            return amount;
        }

        public String getBonus() {
            return bonus;
        }
    }
}
