/*
 * Response model for a paged balance-detail listing. The outer object wraps a DataBeanX page that
 * holds paging counters, income and expenditure totals and a list of DataBean entries. Each entry
 * describes one score change with its source and destination scores, profit, task name and
 * creation date.
 */
package injury.inside.sound.transportation;

import java.util.List;

import very.gear.examine.CertainShout;

/**
 * 余额明细
 */
public class ExplodeEmotion extends CertainShout {

    public DataBeanX data;
    public Object ext;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Page payload. pageNo, pageSize, total and totalPage are stored as received and are not
     * checked against the size of data.
     */
    public static class DataBeanX {
        /**
         * 总收入
         */
        public int totalIncome;
        /**
         * 总支出
         */
        public int totalExpenditure;

        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPage;
        public List<DataBean> data;
        public List<DataBean> getData() {
            return data;
        }

        public int getTotalExpenditure() {
            return totalExpenditure;
        }

        public int getTotalIncome() {
            return totalIncome;
        }

        /**
         * One ledger entry. scoreSrc and scoreDst are separate ints, and nothing here derives one
         * from the other or from profit.
         */
        public static class DataBean {

            public String accountNo;
            public String createDate;
            public int gts2AccountId;
            public int gts2CustomerId;
            public int id;
            public int profit;
            public String refNo;
            public String remark;
            public int scoreDst;
            public int scoreSrc;
            public int scoreType;
            public String taskName;

            public String getCreateDate() {
                return createDate;
            }

            public int getProfit() {
                return profit;
            }

            public int getScoreDst() {
                return scoreDst;
            }

            public int getScoreSrc() {
                return scoreSrc;
            }

            public String getTaskName() {
                return taskName;
            }

            public int getScoreType() {
                return scoreType;
            }
        }
    }
}
