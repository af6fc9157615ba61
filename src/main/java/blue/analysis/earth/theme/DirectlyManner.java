/*
 * Models a paged coupon-list response. DirectlyManner holds a DataBeanX page, which carries page
 * counters, overtime, unused and used totals, and a list of DataBean coupons. Each DataBean keeps
 * amounts, percentages and dates as strings. It keeps limitedPaymentGatewayId as an untyped
 * Object, which Gson fills with a LinkedTreeMap when the JSON value is an object. Both gateway
 * methods read that map: its keys are compared as gateway ids, and its values are joined as
 * display text.
 */
package blue.analysis.earth.theme;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import app.MainApplication;

import hyh.ph.bn.R;

import java.util.List;
import java.util.Set;

import app.crypto.PairDecoder;

import very.gear.examine.CertainShout;

public class DirectlyManner extends CertainShout {

    public DataBeanX data;
    public Object ext;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        public int overtimeCount;
        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPage;
        public int unusedCount;
        public int usedCount;
        /**
         * Coupon entries of this page; the counters above are separate fields and are not derived
         * from this list.
         */
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getOvertimeCount() {
            return overtimeCount;
        }


        public int getUnusedCount() {
            return unusedCount;
        }

        public int getUsedCount() {
            return usedCount;
        }

        public static class DataBean {

            public String conditionAmount;
            public int couponId;
            public String couponName;
            public String couponType;
            public String description;
            public String discountAmount;
            public String discountMethod;
            public String discountType;
            public String endDate;
            public boolean expireStatus;
            /**
             * Left as Object so Gson can store whatever JSON shape arrives; only the LinkedTreeMap
             * case is interpreted by the two methods below.
             */
            public Object limitedPaymentGatewayId;
            public String percentMaxAmount;
            public String percentVal;
            public String subTitle;
            public String useState;

            public String getConditionAmount() {
                return conditionAmount;
            }

            public int getCouponId() {
                return couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public String getCouponType() {
                return couponType;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDiscountAmount() {
                return discountAmount;
            }

            public String getDiscountMethod() {
                return discountMethod;
            }

            public String getDiscountType() {
                return discountType;
            }

            public String getEndDate() {
                return endDate;
            }

            public boolean isExpireStatus() {
                return expireStatus;
            }

            /**
             * 获取限制支付网关的文本描述
             */
            public String getLimitedPaymentText() {
                if (limitedPaymentGatewayId == null) {
                    return MainApplication.getAppString(R.string.coupon_pay_all);
                }
                StringBuilder sb = new StringBuilder();
                // Any non-null value that is not a map, such as a list or a number, adds nothing
                // here, so the method falls through to the all-payments text.
                if (limitedPaymentGatewayId instanceof LinkedTreeMap) {
                    LinkedTreeMap map = (LinkedTreeMap) limitedPaymentGatewayId;
                    Set<String> set = map.keySet();
                    for (String key : set) {
                        Object value = map.get(key);
                        // The first non-empty value starts the text and later values are prefixed
                        // with a decoded separator; a leading empty-string value keeps the builder
                        // empty, so the next value is also appended without a separator.
                        if (TextUtils.isEmpty(sb.toString())) {
                            sb.append(value);
                        } else {
                            sb.append(PairDecoder.decodePair("", "")).append(value);
                        }
                    }
                }
                String result = sb.toString();

                // An empty map, or one whose values all print as empty, yields the same
                // all-payments text as a null field.
                return TextUtils.isEmpty(result) ? MainApplication.getAppString(R.string.coupon_pay_all) : result;
            }

            /**
             * 判断优惠券是否适用于指定支付网关
             */
            public boolean isAvailableForGateway(int gatewayId) {
                if (limitedPaymentGatewayId == null) {
                    return true;
                }
                if (limitedPaymentGatewayId instanceof LinkedTreeMap) {
                    LinkedTreeMap map = (LinkedTreeMap) limitedPaymentGatewayId;
                    // A present but empty map is accepted for every gateway, matching the null
                    // case above.
                    if (map.isEmpty()) {
                        return true; // 空map表示不限制
                    }
                    Set<String> set = map.keySet();
                    for (String key : set) {
                        // Keys are compared with the decimal text of gatewayId, so gateway 12
                        // matches key "12" but not "012".
                        if (key.equals(String.valueOf(gatewayId))) {
                            return true;
                        }
                    }
                }
                // Reached for a non-map value or for a map without a matching key.
                return false;
            }

            public String getPercentMaxAmount() {
                return percentMaxAmount;
            }

            public String getPercentVal() {
                return percentVal;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getUseState() {
                return useState;
            }
        }
    }
}
