/*
 * Response model whose data carries a coupon id, discount and pay amounts, a pay switch id, two
 * date strings and pno.
 */
package very.gear.mention.photograph;

import very.gear.examine.CertainShout;

public class FindingVision extends CertainShout {

    public Object ext;
    public Data data;


    public static class Data {

        public int couponId;
        public double discountAmount;
        public int paySwitchSeqId;
        public double payAmount;
        public String proposalDate;
        public String createDate;
        public String pno;

    }
}
