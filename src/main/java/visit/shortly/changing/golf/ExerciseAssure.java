/*
 * Response with a status code and a DataBean of three account flags.
 */
package visit.shortly.changing.golf;

import very.gear.examine.CertainShout;

/**
 * The account's state: verified, has deposited, has traded.
 */
public class ExerciseAssure extends CertainShout {

    public DataBean data;

    /**
     * Returns the code field inherited from CertainShout.
     */
    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * All three flags are false unless set.
     */
    public static class DataBean {
        public boolean hasAuth;
        public boolean hasDeposit;
        public boolean hasTrade;

        public boolean isHasAuth() {
            return hasAuth;
        }

        public boolean isHasDeposit() {
            return hasDeposit;
        }

        public boolean isHasTrade() {
            return hasTrade;
        }
    }
}
