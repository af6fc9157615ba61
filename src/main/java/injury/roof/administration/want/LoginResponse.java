/*
 * Holds the data part of a login reply as a tree of plain nested objects: LoginResponse carries a
 * DataBean, which carries a CustInfoBean, which carries an IdDocumentNumberBean. Every field is
 * public and there are no setters, so whatever fills the object writes the fields directly. The
 * few getters return the same references with no copying or null checks. Nothing here validates or
 * converts values: only fields declared int or boolean are typed, and everything else stays as raw
 * strings.
 */
package injury.roof.administration.want;

import very.gear.examine.CertainShout;

/**
 * Extends CertainShout, so any fields that class declares sit on the same object; data is the only
 * field added here.
 */
public class LoginResponse extends CertainShout {

    /**
     * Stays null until something assigns it, so callers of getData() must handle a null result.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without a LoginResponse instance and keeps no link back
     * to its owner.
     */
    public static class DataBean {


        public String mobilePrefix;
        public String verCode;
        public String username;
        public String password;
        public String verKey;
        public String kycLevel;
        /**
         * The only nested object in DataBean; the other fields are plain strings, including
         * kycLevel, which is kept as text rather than a number.
         */
        public CustInfoBean custInfo;

        public CustInfoBean getCustInfo() {
            return custInfo;
        }

        /**
         * Most values appear twice, once under camelCase names such as email and once under
         * upper-case names such as EMAIL. The two sets are independent fields, so filling one
         * leaves the other at its default, and the getters read only the camelCase ones.
         */
        public static class CustInfoBean {

            /**
             * Unlike the string fields, the int and boolean fields default to 0 and false when
             * never assigned, so an unset value looks the same as a real zero or false.
             */
            public int id;
            public int gts2CustomerId;
            public String loginname;
            public String password;
            public String title;
            public String englishFirstName;
            public String englishLastName;
            public String chineseName;
            public String lastLoginTime;
            public String lastLoginIp;
            public String openPlatform;
            public String firstOpenPlatform;
            public String email;
            public String mobilePhonePrefix;
            public String mobilePhone;
            public String homePhonePrefix;
            public String homePhone;
            public String address;
            public String country;
            public String countryOther;
            public String province;
            public String informationFrom;
            public String postalCode;
            public boolean addressConsistent;
            public String nationality;
            public String nationalityOther;
            public String dateOfBirth;
            public String idDocument;
            public String idDocumentOther;
            public String idDocumentCountry;
            public String idDocumentCountryOther;
            public String verificationStatusOfThreeElements;
            public String createTime;
            /**
             * A nested object, while ID_DOCUMENT_NUMBER below is a plain string.
             * getIdDocumentNumber().getValue() throws NullPointerException if this field was never
             * set.
             */
            public IdDocumentNumberBean idDocumentNumber;
            public String idDocumentNumberMd5;


            public String getChineseName() {
                return chineseName;
            }

            public String getEmail() {
                return email;
            }

            public IdDocumentNumberBean getIdDocumentNumber() {
                return idDocumentNumber;
            }

            /**
             * Only value has a getter; mask and encrypted can be read only through the public
             * fields.
             */
            public static class IdDocumentNumberBean {

                public String mask;
                public String value;
                public String encrypted;
                public EncoderBean encoder;

                public String getValue() {
                    return value;
                }

                public static class EncoderBean {
                }
            }

            /**
             * Declared after the nested class, which Java allows; these fields still belong to
             * CustInfoBean.
             */
            public int customerNumber;
            public String customerCategory;
            public String agentCode;
            public int companyId;
            public String VERSION_NO;
            public String REMARK;
            public String CRS_SUBMIT_STATUS;
            public String IS_AGREEMENT;
            public String INFORMATION_FROM;
            /**
             * A string field separate from the int companyId above; no code here keeps the two in
             * step.
             */
            public String COMPANY_ID;
            public String CUSTOMER_GROUP_ID;
            public String CREATE_TIME;
            public String CREATE_USER;
            public String CREATE_DATE;
            public String CREATE_IP;
            public String UPDATE_USER;
            public String UPDATE_DATE;
            public String UPDATE_IP;
            public String IS_DEMO;
            public String ID;
            public String LOGINNAME;
            public String PASSWORD;
            public String ENCRYPTED_PASSWORD;
            public String ENCODE_PASSWORD_TYPE;
            public String NICKNAME;
            public String MANUAL_REMARK;
            public String CHINESE_NAME;
            public String ENGLISH_FIRST_NAME;
            public String ENGLISH_LAST_NAME;
            public String EMAIL;
            public String EMAIL_SERVICE;
            public String MOBILE_PHONE_PREFIX;
            public String MOBILE_PHONE;
            public String HOME_PHONE_PREFIX;
            public String HOME_PHONE;
            public String COUNTRY;
            public String COUNTRY_OTHER;
            public String PROVINCE;
            public String ADDRESS;
            public String POSTAL_CODE;
            public String NATIONALITY;
            public String NATIONALITY_OTHER;
            public String TITLE;
            public String CUSTOMER_CATEGORY;
            public String CUSTOMER_TYPE;
            public String LAST_LOGIN_TIME;
            public String LAST_LOGIN_IP;
            public String OPEN_CUSTOMER_DATE;
            public String OPEN_FROM;
            public String ERRORCOUNT;
            public String GOLDEN_COMMENT;
            public String IS_MIGRATE_DATA;
            public String FIRST_ACTIVE_ACCOUNT_NO;
            public String AGENT_CODE;
            public String FIRST_ACTIVE_DATE;
            public String FIRST_ACTIVE_PLATFORM;
            public String FIRST_DEPOSIT_GTS2_ACCOUNT_ID;
            public String FIRST_DEPOSIT_PLATFORM;
            public String FIRST_DEPOSIT_DATE;
            public String FIRST_WITHDRAW_GTS2_ACCOUNT_ID;
            public String FIRST_WITHDRAW_PLATFORM;
            public String FIRST_WITHDRAW_DATE;
            public String MAX_CREDIT_COUNT;
            public String OPEN_PLATFORM;
            public String CUSTOMER_NUMBER;
            public String FAIL_LOGIN_COUNT;
            public String SUCCESS_LOGIN_COUNT;
            public String OPEN_IP;
            public String FIRST_OPEN_PLATFORM;
            public String RELATED_CUSTOMER_UUID;
            public String ADDRESS_CONSISTENT;
            public String MIGRATE_TYPE;
            public String IP_REG_LOCATION;
            public String MOBILE_PHONE_REG_LOCATION;
            public String ID_REG_LOCATION;
            public String VERIFY_METHOD;
            public String KYC_UPDATE_TIME;
            public String GTS2_CUSTOMER_ID;
            public String MARK;
            public String ID_DOCUMENT;
            public String ID_DOCUMENT_OTHER;
            public String ID_DOCUMENT_NUMBER;
            public String I_AM_US_CITIZEN;
            public String I_AM_NOT_AMERICAN;
            public String I_BORN_IN_US;
            public String DATE_OF_BIRTH;
            public String ID_DOCUMENT_COUNTRY;
            public String ID_DOCUMENT_COUNTRY_OTHER;
            public String FOREIGN_ID;
            public String VERIFICATION_STATUS_OF_THREE_ELEMENTS;
            public String PAY_SWITCH_FLOW_TAG_CODE;
            public String PAY_SWITCH_SEQ_TAG_CODE;
            public String PAY_SWITCH_FLOW_EXPIRY_DATE;
            public String PAY_SWITCH_SEQ_EXPIRY_DATE;
            public String DEFAULT_PAYMENT_METHOD_SWITCH;
            public String ID_DOCUMENT_NUMBER_MD5;
        }
    }
}
