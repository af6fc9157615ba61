/*
 * Response holding transfer-detail entries, each with three pairs of text and a time, wrapped as
 * data.data.
 */
package very.therapy.survival.being;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 划转明细的应答: 每条明细三行文字 (各有前后两段) 和时间
 */
public class UnderLevel extends CertainShout {

    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * The list sits one level down, so callers read getData().getData().
         */
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * Each titleN pairs with titleAfterN as the front and back parts of line N; all are
             * plain strings passed through unchanged.
             */
            public String title1;
            public String titleAfter1;
            public String title2;
            public String titleAfter2;
            public String title3;
            public String titleAfter3;
            /**
             * Kept as the text received; nothing here parses it.
             */
            public String time;

            public String getTitle1() {
                return title1;
            }

            public String getTitleAfter1() {
                return titleAfter1;
            }

            public String getTitle2() {
                return title2;
            }

            public String getTitleAfter2() {
                return titleAfter2;
            }

            public String getTitle3() {
                return title3;
            }

            public String getTitleAfter3() {
                return titleAfter3;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
