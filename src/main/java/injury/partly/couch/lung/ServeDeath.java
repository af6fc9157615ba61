/*
 * The risk assessment response: data says whether the user was assessed, the level number and
 * name, and the recommended product ids joined into one string.
 */
package injury.partly.couch.lung;

import very.gear.examine.CertainShout;

/**
 * 风险测评结果的应答: 是否已测评、测评结果 (等级号)、等级名和推荐的产品编号 (以分隔符连接)
 */
public class ServeDeath extends CertainShout {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        public boolean assessed;
        public int result;
        public String level;
        public String productIds;

        public boolean isAssessed() {
            return assessed;
        }

        /**
         * Returns the same flag as isAssessed; result itself is not looked at.
         */
        public boolean hasResult() {
            return assessed;
        }

        public int getResult() {
            return result;
        }

        public String getLevel() {
            return level;
        }

        public String getProductIds() {
            return productIds;
        }
    }
}
