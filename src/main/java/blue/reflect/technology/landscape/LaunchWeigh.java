/*
 * Holds a response whose data is one coupon record, plus an untyped ext field, on top of
 * CertainShout. DataBean keeps discount, threshold, validity and type values mostly as strings, so
 * callers parse amounts and dates themselves. Its getters return fields unchanged, and
 * conditionAmount, percentMaxAmount and subTitle can only be read through their public fields.
 */
package blue.reflect.technology.landscape;

import very.gear.examine.CertainShout;

public class LaunchWeigh extends CertainShout {

    // 数据
    public DataBean data;
    // 扩展字段
    public Object ext;

    public DataBean getData() {
        return data;
    }

    /**
     * Plain holder with no validation or defaults beyond Java's: strings and Objects start null,
     * ints 0 and booleans false.
     */
    public static class DataBean{
        // 折扣额度
        public String discountAmount;
        public String unlockAmount;
        public String symbolDisplay;
        public String conditionAmount;
        public String startDate;
        public String endDate;
        public String discountMethod;

        // 优惠券名称
        public String couponName;

        // 优惠券类型
        public String couponType;

        // 优惠券描述信息
        public String description;
        // 优惠券ID
        public int couponId;
        public int tradeEpxire;

        public String discountType;

        /**
         * The two percent values are strings, while couponId and tradeEpxire are the only int
         * fields.
         */
        public String percentVal;
        public String percentMaxAmount;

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

        /**
         * Returns Object because the field is untyped; callers must check the runtime type before
         * use.
         */
        public Object getLimitedPaymentGatewayId() {
            return limitedPaymentGatewayId;
        }

        public String getPercentVal() {
            return percentVal;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public String getSymbolDisplay() {
            return symbolDisplay;
        }

        public int getTradeEpxire() {
            return tradeEpxire;
        }

        public String getUnlockAmount() {
            return unlockAmount;
        }

        /**
         * Returns false when the field was never set.
         */
        public boolean getExpireStatus() {
            return expireStatus;
        }

        // 关联支付方式ids
        public Object limitedPaymentGatewayId;
        public String status;

        public String subTitle;

        public boolean expireStatus;
    }
}
