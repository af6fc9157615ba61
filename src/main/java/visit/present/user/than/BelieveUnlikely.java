/*
 * Response whose data holds one flag, passed, which is false unless set.
 */
package visit.present.user.than;

import very.gear.examine.CertainShout;

/**
 * 用户信息提交结果
 */
public class BelieveUnlikely extends CertainShout {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Nested holder reached through getData, which returns null when no data was set.
     */
    public static class DataBean {
        //信息是否已审核通过
        public boolean passed;

        public boolean isPassed() {
            return passed;
        }
    }
}
