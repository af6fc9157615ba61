/*
 * refresh loads the contract's pricing mode from ContractPropertyList, and calculateMargin depends
 * on it. Call refresh again when symbol or product change.
 */
package margin;

import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.trade.property.ContractPropertyList;

/**
 * 下单所需保证金: 手数 × 每手保证金. 合约按价格百分比计保证金时 (与计算器页相同),
 * 每手保证金 = 百分比 × 价格 / 100
 */
public class MarginCalculator {

    public int symbolId;
    public ParamMap product;
    public int pricingMode;

    public MarginCalculator(int symbolId, ParamMap product) {
        refresh(symbolId, product);
    }

    public void refresh(int symbolId, ParamMap product) {
        this.symbolId = symbolId;
        this.product = product;
        ContractPropertyList properties = new ContractPropertyList(symbolId,
                product == null ? 0 : product.getInt(PairDecoder.decodePair("", "")));
        properties.loadContractData();
        pricingMode = properties.pricingMode;
    }

    public String calculateMargin(float lot, float margin, int direction, String price) {
        // In mode 1, lot 2, margin 5 and price "1800" give 5 × 1800 / 100 = 90 per lot, 180 in
        // all, formatted to 2 digits.
        double perLot = pricingMode == 1 ? margin * NumberUtils.parseDouble(price) / 100.0 : margin;
        return NumberUtils.formatDigits(lot * perLot, 2);
    }
}
