/*
 * Models a response, extending CertainShout, whose data holds two lists of bank-account records,
 * bankList and bankProposalList. Both record types carry the same account, location, currency and
 * audit fields, but they are typed differently. In BankListBean the account number and name are
 * untyped Objects, while BankProposalListBean keeps the account number and its nested value as
 * Strings. Only a few fields have getters or setters, so callers reach the rest through the public
 * fields. Nothing here checks or fills in any value, so every field and list may be null.
 */
package injury.transform.advocate.recognize;

import java.util.List;

import very.gear.examine.CertainShout;

public class ImmigrationWorried extends CertainShout {

    /**
     * Stays null until assigned; getData returns it as is, so callers must check it before reading
     * the lists.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }


    public static class DataBean {
        /**
         * May be null or empty; nothing in this class creates a list or supplies a default.
         */
        public List<BankListBean> bankList;
        public List<BankProposalListBean> bankProposalList;

        public List<BankListBean> getBankList() {
            return bankList;
        }

        public List<BankProposalListBean> getBankProposalList() {
            return bankProposalList;
        }



        /**
         * Account record of bankList; each getter and setter only reads or replaces one field,
         * with no checks or conversion.
         */
        public static class BankListBean {


            public int id;
            public int versionNo;
            public int bankOrder;
            public int companyId;
            public String bank;
            public String bankCountry;
            public String bankCountryOther;
            public String bankProvince;
            public Object bankProvinceCode;
            public String bankCity;
            public Object bankCityCode;
            public String bankOther;
            public String bankAccountType;
            public String bankVerificationStatusOfFourElements;
            public String bankFileStatus;
            public Object bankName;
            public String bankAddress;
            public String bankBranch;
            public String bankCurrency;
            public String internationalRemittanceCode;
            public String bankPayMethod;
            public String bankAccountName;
            /**
             * Untyped, unlike the String field in BankProposalListBean, so callers must cast it or
             * check its runtime type before treating it as text.
             */
            public Object bankAccountNumber;
            public String bankAccountNumberMd5;
            public int customerNumber;
            /**
             * Nested value, mask and encrypted parts of the account number, all untyped in this
             * record.
             */
            public BankAccountNumberXBean bankAccountNumberX;
            public Object bankCountryCode;



            /**
             * Audit fields kept as plain Strings; this class parses no dates or addresses.
             */
            public String createUser;
            public String createDate;
            public String createIp;
            public String updateUser;
            public String updateDate;
            public String updateIp;

            public int getId() {
                return id;
            }

            public String getBank() {
                return bank;
            }

            public String getBankAccountName() {
                return bankAccountName;
            }

            /**
             * Returns the stored Object unchanged, so a caller expecting a String must cast it.
             */
            public Object getBankAccountNumber() {
                return bankAccountNumber;
            }

            public String getBankFileStatus() {
                return bankFileStatus;
            }



            public Object getBankName() {
                return bankName;
            }

            public int getBankOrder() {
                return bankOrder;
            }


            public void setBank(String bank) {
                this.bank = bank;
            }

            public void setBankAccountNumber(Object bankAccountNumber) {
                this.bankAccountNumber = bankAccountNumber;
            }

            public void setBankFileStatus(String bankFileStatus) {
                this.bankFileStatus = bankFileStatus;
            }


            public void setBankName(Object bankName) {
                this.bankName = bankName;
            }


            public void setBankOrder(int bankOrder) {
                this.bankOrder = bankOrder;
            }


            public static class BankAccountNumberXBean {

                public Object value;
                public Object mask;
                public Object encrypted;
            }


        }

        /**
         * Record of bankProposalList with the same fields as BankListBean, but it offers getters
         * only, so changes go through the public fields.
         */
        public static class BankProposalListBean {


            public int id;
            public int versionNo;
            public int bankOrder;
            public int companyId;
            public String bank;
            public String bankCountry;
            public String bankCountryOther;
            public String bankProvince;
            public String bankCity;
            public String bankOther;
            public String bankAccountType;
            public String bankVerificationStatusOfFourElements;
            public String bankAddress;
            public String bankBranch;
            public String bankCurrency;
            public String internationalRemittanceCode;
            public String bankPayMethod;
            public String bankAccountName;
            /**
             * Typed as String here, while the matching field in BankListBean is an Object, so
             * copying a value from that record into this one needs a cast.
             */
            public String bankAccountNumber;
            public String bankAccountNumberMd5;
            public BankAccountNumberXBeanX bankAccountNumberX;
            public int customerNumber;

            public Object bankCountryCode;
            public Object bankProvinceCode;
            public Object bankCityCode;
            public Object bankName;
            public String createUser;
            public String createDate;
            public String createIp;
            public String updateUser;
            public String updateDate;
            public String updateIp;

            public int getId() {
                return id;
            }

            public String getBank() {
                return bank;
            }

            public String getBankAccountName() {
                return bankAccountName;
            }

            public String getBankAccountNumber() {
                return bankAccountNumber;
            }



            /**
             * Same shape as BankAccountNumberXBean except that value is a String.
             */
            public static class BankAccountNumberXBeanX {

                public String value;
                public Object mask;
                public Object encrypted;
            }


        }
    }
}
