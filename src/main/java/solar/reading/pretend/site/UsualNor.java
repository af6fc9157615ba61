/*
 * Serializable point holding a time, a price and an average price, with toString joining them in
 * that order after decoded labels.
 */
package solar.reading.pretend.site;

import java.io.Serializable;

import app.crypto.PairDecoder;

public class UsualNor implements Serializable {

    public float mAvgPrice;
    public long mTime;
    public float mPrice;

    @Override
    public String toString() {
        return PairDecoder.decodePair("", "") + mTime
                + PairDecoder.decodePair("", "") + mPrice
                + PairDecoder.decodePair("", "") + mAvgPrice;
    }
}
