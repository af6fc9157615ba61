/*
 * Mutable holder of order price parameters. Most string fields start empty and are set directly by
 * callers. loadParams fills digits, the digit offset, the two multipliers and minSteps from a
 * product map.
 */
package calc2;

import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.params.ParamMap;

/**
 * 下单与改单时的价格参数: 方向、审核号、基准价、小数位与点差/盈亏倍数 (取自品种数据),
 * 止损/止盈价格区间、价格上下限和几个中间金额, 以及输入框的最小步长与默认值
 */
public class CalcParams {

    public int direction;
    public String auditNo = "";
    public String basePrice = "";
    public int digits;
    public int digitOffset;
    public double spreadMultiplier;
    public double profitMultiplier;
    public String stopLossFrom = "";
    public String stopLossTo = "";
    public String takeProfitFrom = "";
    public String takeProfitTo = "";
    public String priceHigh = "";
    public String priceLow = "";
    public String amountA = "";
    public String amountB = "";
    public String amountC = "";
    public String minPrice = "";
    public String maxPrice = "";
    public String price = "";
    public String defaultValue = "";
    public double minSteps;

    /**
     * 从品种数据取小数位、倍数和步长
     */
    public void loadParams(ParamMap product) {
        // A null product leaves every field at its earlier value.
        if (product == null) {
            return;
        }
        // Keys come from PairDecoder; the two integers are read with getInt, and the three
        // decimals are parsed from strings through NumberUtils.
        digits = product.getInt(PairDecoder.decodePair("", ""));
        digitOffset = product.getInt(PairDecoder.decodePair("", ""));
        spreadMultiplier = NumberUtils.parseDouble(product.getString(PairDecoder.decodePair("", "")));
        profitMultiplier = NumberUtils.parseDouble(product.getString(PairDecoder.decodePair("", "")));
        minSteps = NumberUtils.parseDouble(product.getString(PairDecoder.decodePair("", "")));
    }
}
