/*
 * Holds one page of trade-like records as plain public fields. The outer object extends
 * CertainShout and carries a DataBeanX page plus an untyped ext value. The page carries pageNo,
 * pageSize, total and totalPage next to its item list. Each DataBean holds one record with deal
 * and order ids, prices, volumes, times and a status.
 */
package injury.inside.curriculum.exist;

import java.util.List;

import very.gear.examine.CertainShout;

public class BootPercentage extends CertainShout {

    public BootPercentage.DataBeanX data;
    public Object ext;


    public BootPercentage.DataBeanX getData() {
        return data;
    }


    public static class DataBeanX {

        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPage;
        /**
         * getData returns this list as stored, so callers get null when the page has no list set.
         */
        public List<BootPercentage.DataBeanX.DataBean> data;

        public List<BootPercentage.DataBeanX.DataBean> getData() {
            return data;
        }

        public static class DataBean {

            public int dealid;
            public String direction;
            /**
             * Prices and volumes are stored as strings, so any arithmetic needs explicit parsing
             * by the caller.
             */
            public String execprice;
            public int orderid;
            public String requestvolume;
            public String type;
            public String name;
            public String tickNo;
            public String expiretype;

            /**
             * digits, kind, exectime, takeprofit and stoploss have no getters, so callers read
             * these public fields directly.
             */
            public int digits;
            public long requesttime;
            public String kind;
            public long exectime;
            public String requestprice;
            public String status;
            /**
             * Declared as Object, so its concrete type depends on what fills it and callers must
             * check before casting.
             */
            public Object commentReason;
            public String takeprofit;
            public String stoploss;

            public Object getCommentReason() {
                return commentReason;
            }

            public int getDealid() {
                return dealid;
            }

            public String getDirection() {
                return direction;
            }

            public String getExecprice() {
                return execprice;
            }

            public String getExpiretype() {
                return expiretype;
            }

            public String getName() {
                return name;
            }

            public int getOrderid() {
                return orderid;
            }

            public String getRequestprice() {
                return requestprice;
            }

            public long getRequesttime() {
                return requesttime;
            }

            public String getRequestvolume() {
                return requestvolume;
            }

            public String getStatus() {
                return status;
            }

            public String getTickNo() {
                return tickNo;
            }

            public String getType() {
                return type;
            }
        }
    }
}
