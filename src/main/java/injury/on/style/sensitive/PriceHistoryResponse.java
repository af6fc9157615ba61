/*
 * Carries one page of price history on top of what CertainShout provides: a count, an index and a
 * list of points, each with new, buy, sell and time strings. Prices stay strings, so any parsing
 * or formatting is left to the caller.
 */
package injury.on.style.sensitive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import very.gear.examine.CertainShout;

public class PriceHistoryResponse extends CertainShout {

    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        public int count;
        public int index;
        /**
         * The capitalised name Data is kept as it stands and binds to a key spelled the same way,
         * separate from the outer data field.
         */
        public List<DataBean> Data;

        public int getCount() {
            return count;
        }


        public List<DataBean> getData() {
            return Data;
        }


        public static class DataBean {

            /**
             * The JSON key new is a Java keyword, so Gson's annotation maps it onto newX; that
             * field has no getter.
             */
            @SerializedName("new")
            public String newX;
            public String buy;
            public String sell;
            public String time;

            public String getBuy() {
                return buy;
            }

            public String getSell() {
                return sell;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
