/*
 * Serializable price snapshot with a time plus open, high, low, last, change, range and market
 * values. The full constructor sets every field, and the no-argument constructor creates an
 * all-zero snapshot. toString joins the fields, each preceded by a label from
 * PairDecoder.decodePair, in an order that differs from the constructor's.
 */
package dust.emphasize.survival.israeli;

import java.io.Serializable;

import app.crypto.PairDecoder;

public class PortionAttach implements Serializable {

    public int priceTime;

    public double openPrice;

    public double highPrice;

    public double lowPrice;

    public double lastPrice;

    public double changePrice;

    public float range;

    public double marketPrice;

    public PortionAttach(
            int priceTime,
            double openPrice,
            double highPrice,
            double lowPrice,
            double lastPrice,
            double changePrice,
            float range,
            double marketPrice
    ) {
        this.priceTime = priceTime;
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.lastPrice = lastPrice;
        this.changePrice = changePrice;
        this.range = range;
        this.marketPrice = marketPrice;
    }

    public PortionAttach() {
        // Delegates to the full constructor so every field is zero.
        this(0, 0.00, 0.00, 0.00, 0.00, 0.00, 0, 0.00);
    }

    @Override
    public String toString() {
        // Output order is time, market, open, high, last, low, change, range; last comes before
        // low here, unlike the constructor order.
        return PairDecoder.decodePair("", "") +
                priceTime + PairDecoder.decodePair("", "") +
                marketPrice + PairDecoder.decodePair("", "") +
                openPrice + PairDecoder.decodePair("", "") +
                highPrice + PairDecoder.decodePair("", "") +
                lastPrice + PairDecoder.decodePair("", "") +
                lowPrice + PairDecoder.decodePair("", "") +
                changePrice + PairDecoder.decodePair("", "") +
                range;
    }
}
