/*
 * Holds the list of price warnings returned for the account; each DataBean is one warning rule,
 * read through getters, with the price as its only settable value.
 */
package core.model.warning.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import very.gear.examine.CertainShout;

/**
 * The price warnings the account has set.
 */
public class WarningListResponse extends CertainShout {

    /**
     * Starts as an empty list rather than null, so getData returns a usable list unless the field
     * is later set to null.
     */
    public List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a single warning can be written out with Java serialization and passed on
     * whole.
     */
    public static class DataBean implements Serializable {
        public String ruleId;
        public int symbol;
        public String price;
        public int noticeType;
        public String tradeType;
        public int direction;

        public String getRuleId() {
            return ruleId;
        }

        public int getSymbol() {
            return symbol;
        }

        public String getPrice() {
            return price;
        }

        /**
         * The only setter on the bean, so price is the one value callers change after the list is
         * loaded.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public String getTradeType() {
            return tradeType;
        }

        public int getDirection() {
            return direction;
        }
    }
}
