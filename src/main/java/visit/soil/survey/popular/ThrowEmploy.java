/*
 * Holds a deposit-configuration payload. A ThrowEmploy wraps a Data block plus an untyped ext
 * value. Data carries amount limits, first-deposit values, a Gson JsonObject of rates and a list
 * of PayMap channel entries. Each PayMap describes one channel and may reference a
 * PaySwitchBankMap. Besides the PayMap copy constructor and setMinAmount, the types only store and
 * return values, and every field is public, so callers can read a field directly or through its
 * getter.
 */
package visit.soil.survey.popular;

import com.google.gson.JsonObject;

import java.util.List;

import very.gear.examine.CertainShout;

public class ThrowEmploy extends CertainShout {

    /**
     * Null until assigned. getData returns it as is, so callers must check for null before reading
     * its fields.
     */
    public Data data;
    /**
     * Typed as Object, so its contents have no fixed shape here, and a caller must check the
     * runtime type before casting.
     */
    public Object ext;

    public Data getData() {
        return data;
    }

    /**
     * The getters add no checks or conversions, so a getter and a direct field read give the same
     * value.
     */
    public static class Data {

        /**
         * APP客户等级对应账号
         */
        public String accountLevelCode;
        /**
         * APP客户账号状态
         */
        public String accountStatus;
        /**
         * 当前渠道最大充值金额
         */
        public Double currMaxAmount;
        /**
         * 当前渠道最小充值金额
         */
        public int currMinAmount;
        /**
         * 存款费率
         */
        public JsonObject depositRate;
        /**
         * 第一次存款标志
         */
        public boolean isFirstDeposit;
        /**
         * 首次存款最小金额
         */
        public int minFirstDepositAmount;

        /**
         * A primitive double, so it reads 0.0 when unset, whereas the boxed currMaxAmount above
         * can be null and throws if unboxed while null.
         */
        public double netDepositTotal;
        /**
         * Null until assigned. getPayMap returns this same list object, so changes made through
         * the returned list show up here.
         */
        public List<PayMap> payMap;

        /**
         * Returns 0 when nothing was assigned, because the field is a primitive int.
         */
        public int getCurrMinAmount() {
            return currMinAmount;
        }

        /**
         * Returns the stored JsonObject itself, not a copy, so a caller that modifies it also
         * modifies this Data.
         */
        public JsonObject getDepositRate() {
            return depositRate;
        }

        public int getMinFirstDepositAmount() {
            return minFirstDepositAmount;
        }

        public List<PayMap> getPayMap() {
            return payMap;
        }

        public boolean isFirstDeposit() {
            return isFirstDeposit;
        }

        /**
         * The two name and code strings start as empty strings rather than null, so they can be
         * read without a null check, while paySwitchBank stays null until set.
         */
        public static class PaySwitchBankMap {
            public JsonObject paySwitchBank;
            public String firstBankCode = "";
            public String firstBankName = "";
        }

        /**
         * Declares only a copy constructor, so every new instance built in code starts from an
         * existing PayMap; passing null throws NullPointerException at the first field read.
         */
        public static class PayMap {
            /**
             * 存款渠道配置id
             */
            public int id;
            /**
             * 存款类型
             */
            public int type;
            /**
             * 是否需要银行编码
             */
            public boolean needBankCode;
            /**
             * 存款渠道对应收款银行编码
             */
            public String code;
            /**
             * 存款渠道名称
             */
            public String paymentGatewayName;
            /**
             * 支付渠道
             */
            public String channel = null;
            /**
             * 台湾语前台展示名称
             */
            public String foDisplayNameTw = null;
            /**
             * 简中前台展示名称
             */
            public String foDisplayNameCn = null;
            /**
             * 英语前台展示名称
             */
            public String foDisplayNameEn = null;
            /**
             * 越南语前台展示名称
             */
            public String foDisplayNameVi = null;
            /**
             * 设备类型
             */
            public String deviceType = null;
            /**
             * 支付币种
             */
            public String payCurrency = null;
            /**
             * 启用禁用标志
             */
            public String enable = null;
            /**
             * 刺激支付标志
             */
            public String stimulatePaymentFlag = null;
            /**
             * 使用新账户可用标志
             */
            public String newAccountEnable = null;
            /**
             * 激活用户可用标志
             */
            public String activateAccountEnable = null;
            /**
             * 排序（全新用户）
             */
            public String newAccountSort = null;
            /**
             * 排序（激活用户）
             */
            public String activateAccountSort = null;
            /**
             * 配置Id
             */
            public String paySwitchConfigId = null;
            /**
             * 回调地址
             */
            public String callbackUrl = null;
            /**
             * 异步通知地址
             */
            public String notifyUrl = null;
            /**
             * 存款网关的显示标识
             */
            public String foGatewayTag = null;
            /**
             * 支付渠道图标
             */
            public JsonObject paymentIcon;

            /**
             * Java runs all field initializers, including the = null and = 0 ones declared below,
             * before this body, so these assignments overwrite them. A field added to PayMap must
             * also be copied here, or the copy keeps the initializer default. The copy is shallow:
             * paymentIcon and paySwitchBankMap end up pointing at the same objects as the source,
             * so changing them through either PayMap affects both.
             */
            public PayMap(PayMap payMap) {
                this.id = payMap.id;
                this.code = payMap.code;
                this.type = payMap.type;
                this.paymentGatewayName = payMap.paymentGatewayName;
                this.channel = payMap.channel;
                this.foDisplayNameTw = payMap.foDisplayNameTw;
                this.foDisplayNameCn = payMap.foDisplayNameCn;
                this.foDisplayNameEn = payMap.foDisplayNameEn;
                this.foDisplayNameVi = payMap.foDisplayNameVi;
                this.deviceType = payMap.deviceType;
                this.payCurrency = payMap.payCurrency;
                this.enable = payMap.enable;
                this.stimulatePaymentFlag = payMap.stimulatePaymentFlag;
                this.newAccountEnable = payMap.newAccountEnable;
                this.activateAccountEnable = payMap.activateAccountEnable;
                this.newAccountSort = payMap.newAccountSort;
                this.activateAccountSort = payMap.activateAccountSort;
                this.paySwitchConfigId = payMap.paySwitchConfigId;
                this.callbackUrl = payMap.callbackUrl;
                this.notifyUrl = payMap.notifyUrl;
                this.foGatewayTag = payMap.foGatewayTag;
                this.paymentIcon = payMap.paymentIcon;
                this.needBankCode = payMap.needBankCode;
                this.advertisement = payMap.advertisement;
                this.direction = payMap.direction;
                this.expiryMinute = payMap.expiryMinute;
                this.depositCurrency = payMap.depositCurrency;
                this.recommendAmountSource = payMap.recommendAmountSource;
                this.warmReminder = payMap.warmReminder;
                this.companyId = payMap.companyId;
                this.deleted = payMap.deleted;
                this.createUser = payMap.createUser;
                this.createIp = payMap.createIp;
                this.createDate = payMap.createDate;
                this.updateUser = payMap.updateUser;
                this.updateIp = payMap.updateIp;
                this.updateDate = payMap.updateDate;
                this.versionNo = payMap.versionNo;
                this.scopeCurrency = payMap.scopeCurrency;
                this.minAmount = payMap.minAmount;
                this.maxAmount = payMap.maxAmount;
                this.paySwitchBankMap = payMap.paySwitchBankMap;
            }

            /**
             * Like the other String fields, it stays null unless assigned or copied.
             */
            public String direction = null;
            /**
             * 订单有效时间（分钟）
             */
            public String expiryMinute = null;
            /**
             * 存款币种
             */
            public String depositCurrency = null;
            /**
             * 推荐金额来源
             */
            public int recommendAmountSource = 0;
            /**
             * 暖心提示
             */
            public String warmReminder = null;
            /**
             * 公司id
             */
            public String companyId = null;
            /**
             * 删除标志
             */
            public String deleted = null;
            /**
             * 创建人
             */
            public String createUser = null;
            /**
             * 创建ip
             */
            public String createIp = null;
            /**
             * 创建时间
             */
            public String createDate = null;
            /**
             * 更新人
             */
            public String updateUser = null;
            /**
             * 更新ip
             */
            public String updateIp = null;
            /**
             * 更新时间
             */
            public String updateDate = null;
            /**
             * 版本号
             */
            public String versionNo = null;
            /**
             * 范围币种
             */
            public String scopeCurrency = null;

            /**
             * 支付渠道广告
             */
            public String advertisement;
            /**
             * Per-channel bounds are stored as float and read 0.0 when unset; nothing here keeps
             * minAmount at or below maxAmount.
             */
            public float minAmount;
            public float maxAmount;

            public PaySwitchBankMap paySwitchBankMap = null;

            public String getAdvertisement() {
                return advertisement;
            }

            public String getCode() {
                return code;
            }

            public String getDepositCurrency() {
                return depositCurrency;
            }

            public int getId() {
                return id;
            }

            public float getMaxAmount() {
                return maxAmount;
            }

            public float getMinAmount() {
                return minAmount;
            }

            public String getPaymentGatewayName() {
                return paymentGatewayName;
            }

            /**
             * Returns 0, the initializer value, when nothing else was assigned.
             */
            public int getRecommendAmountSource() {
                return recommendAmountSource;
            }

            public int getType() {
                return type;
            }

            public String getWarmReminder() {
                return warmReminder;
            }

            /**
             * The only setter in PayMap. Because minAmount is a primitive, changing it on a copy
             * leaves the source PayMap's value unchanged.
             */
            public void setMinAmount(float minAmount) {
                this.minAmount = minAmount;
            }
        }
    }
}
