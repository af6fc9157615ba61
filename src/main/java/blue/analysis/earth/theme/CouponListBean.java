/*
 * Response holder for the coupon list, nested as CouponListBean, then DataBeanX, then DataBean for
 * one coupon. Only DataBean carries fields, and each one has a plain getter.
 */
package blue.analysis.earth.theme;

/**
 * 优惠券列表的返回: 一张券的编号、名称、类型 (入金券/交易券)、折扣方式 (金额或比例)、面值、使用提示、有效期与使用时间
 */
public class CouponListBean {

    /**
     * Holds no fields of its own; it only scopes DataBean under the list response.
     */
    public static class DataBeanX {

        public static class DataBean {

            public int id;
            public String name;
            public String type;
            public String discountType;
            /**
             * Amount and ratio are both kept as raw strings; nothing here picks between them by
             * discountType.
             */
            public String amount;
            public String ratio;
            public String priceHint;
            public String validTime;
            public String usedTime;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getDiscountType() {
                return discountType;
            }

            public String getAmount() {
                return amount;
            }

            public String getRatio() {
                return ratio;
            }

            public String getPriceHint() {
                return priceHint;
            }

            public String getValidTime() {
                return validTime;
            }

            public String getUsedTime() {
                return usedTime;
            }
        }
    }
}
