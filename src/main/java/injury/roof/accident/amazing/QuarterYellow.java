/*
 * Paged ledger response. data carries page counters, aggregate income and expenditure figures, and
 * the list of entries for the current page. ext carries a single warning string.
 */
package injury.roof.accident.amazing;

import java.util.List;

import very.gear.examine.CertainShout;

public class QuarterYellow extends CertainShout {

    public DataBeanX data;
    public ExtBean ext;

    public DataBeanX getData() {
        return data;
    }

    public static class ExtBean {
        /**
         * Field name kept as spelled; a rename changes the field that holds the value.
         */
        public String waring;
    }

    public static class DataBeanX {
        public int pageNo;
        public int total;
        public int pageSize;
        public int totalPage;
        /**
         * Totals and subtotals are strings, so any arithmetic needs parsing first.
         */
        public String totalIncome;
        public String totalExpenditure;
        public String subIncome;
        public String subExpenditure;
        /**
         * Null until assigned; the getter returns it as is.
         */
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getTotalExpenditure() {
            return totalExpenditure;
        }

        public String getTotalIncome() {
            return totalIncome;
        }


        /**
         * One ledger entry: the amounts are strings, jointime is a long and reportType is an int
         * code. The remark and adjustSubType fields have no getters.
         */
        public static class DataBean {
            public String pno;
            public String remark;
            public String income;
            public String expenditure;
            public long jointime;
            public String amountSrc;
            public String amountDst;
            public String adjustSubType;
            public int reportType;

            public String getAmountDst() {
                return amountDst;
            }

            public String getAmountSrc() {
                return amountSrc;
            }

            public String getExpenditure() {
                return expenditure;
            }

            public String getIncome() {
                return income;
            }

            public long getJointime() {
                return jointime;
            }

            public String getPno() {
                return pno;
            }

            public int getReportType() {
                return reportType;
            }
        }
    }
}
