/*
 * Data holder extending CertainShout: a captcha flag in data, plus untyped ext.
 */
package very.japanese.wait.landscape;

import very.gear.examine.CertainShout;

public class PrisonerBunch extends CertainShout {
    public DataBean data;
    public Object ext;

    public static class DataBean{
        public boolean captcha;
    }
}
