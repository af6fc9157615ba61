/*
 * Holds a response body: a DataBean of five public string fields, each returned unchanged by its
 * getter, plus an untyped ext value.
 */
package injury.perfect;

import very.gear.examine.CertainShout;

public class PermitAtmosphere extends CertainShout {

    public DataBean data;
    /**
     * Declared as Object, so any reader must cast or inspect it; no code here reads it.
     */
    public Object ext;

    public DataBean getData() {
        return data;
    }

    /**
     * Getter names are camel case, while the fields keep their upper-case, underscore spellings.
     */
    public static class DataBean {
        public String EMAIL;
        public String KYC1;
        public String KYC1_EMAIL;
        public String KYC2_BANK;
        public String KYC2_IDCARD;

        public String getEmail() {
            return EMAIL;
        }

        public String getKyc1() {
            return KYC1;
        }

        public String getKyc1Email() {
            return KYC1_EMAIL;
        }

        public String getKyc2Bank() {
            return KYC2_BANK;
        }

        public String getKyc2Idcard() {
            return KYC2_IDCARD;
        }
    }
}
