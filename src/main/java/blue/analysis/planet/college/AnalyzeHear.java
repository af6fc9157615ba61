/*
 * A plain data model whose nested Data holds a customer number, a text field, a list of deposit
 * entries with three string amounts each, and a list of rule entries with two bound strings, an
 * amount and an active status.
 */
package blue.analysis.planet.college;

import java.util.List;

import very.gear.examine.CertainShout;

public class AnalyzeHear extends CertainShout {

    public Data data;
    public Object ext;

    public static class Data {

        public String markedWords;

        public int custNo;
        public List<FixedValueDeposit> fixedValueDepositList;
        public List<Rule> ruleList;

        public static class FixedValueDeposit {

            public String fixedAmount;
            public String grantAmount;
            public String defaultValue;

        }

        public static class Rule {

            public String gtBounds;
            public String ltBounds;
            public String amount;
            public String activeStatus;

        }
    }
}
