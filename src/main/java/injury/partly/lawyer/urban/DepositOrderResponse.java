/*
 * The deposit order response: its data adds payType and orderId to the payment fields of
 * NakedSignificance.Data.
 */
package injury.partly.lawyer.urban;

import very.gear.examine.CertainShout;

/**
 * 下充值单的应答: 支付方式 (1 为加密货币充值页) 和订单号, 以及网关页所需的支付数据
 */
public class DepositOrderResponse extends CertainShout {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends NakedSignificance.Data {

        public int payType;
        public String orderId;

        public Data() {
            // Gives null for each of the six parent values.
            super(null, null, null, null, null, null);
        }

        public int getPayType() {
            return payType;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
