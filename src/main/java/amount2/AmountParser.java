/*
 * Derives two string amounts from a price range, a side flag and sizing inputs, and stores them in
 * a HashMap under keys produced by PairDecoder. The two map builders differ only in which
 * NumberUtils call computes the first amount. Two helpers read numbers from views and return zero
 * for any unparseable input instead of throwing.
 */
package amount2;

import android.widget.EditText;
import android.widget.TextView;

import app.math.NumberUtils;
import util.StringUtils;
import app.crypto.PairDecoder;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds amount maps and parses numeric values from views
 */
public class AmountParser {
    /**
     * Regex source used by parseTagValue, decoded once per instance when the parser is created.
     */
    public final String numberRegex = PairDecoder.decodePair("", "");

    /**
     * Build a two-entry map; the first value uses the price difference in the direction given by side
     */
    public HashMap<String, String> buildOrderMap(double priceLow, double priceHigh,
                                                 double targetAmount, int side,
                                                 double stepSize, double splitRatio, double minThreshold) {
        // Any side other than 1 takes the reversed difference: with priceLow 10 and priceHigh 12,
        // side 1 passes 2 and side 0 passes -2.
        String price1 = side == 1 ? NumberUtils.multiplyDivide(priceHigh - priceLow, targetAmount, splitRatio, minThreshold) : NumberUtils.multiplyDivide(priceLow - priceHigh, targetAmount, splitRatio, minThreshold);
        String price2 = NumberUtils.multiply2(targetAmount, stepSize);

        HashMap<String, String> map = new HashMap<>();
        // price1 is put before price2, each under a key decoded by PairDecoder at call time.
        map.put(PairDecoder.decodePair("", ""), price1);
        map.put(PairDecoder.decodePair("", ""), price2);
        return map;
    }

    /**
     * Same as buildOrderMap, but computes the first value with multiplyChain
     */
    public HashMap<String, String> buildAltMap(double priceLow, double priceHigh,
                                               double targetAmount, int side,
                                               double stepSize, double splitRatio, double minThreshold) {
        // Same sign rule as buildOrderMap; only the multiplyChain call differs.
        String price1 = side == 1 ? NumberUtils.multiplyChain(priceHigh - priceLow, targetAmount, splitRatio, minThreshold) : NumberUtils.multiplyChain(priceLow - priceHigh, targetAmount, splitRatio, minThreshold);
        String price2 = NumberUtils.multiply2(targetAmount, stepSize);

        HashMap<String, String> map = new HashMap<>();
        map.put(PairDecoder.decodePair("", ""), price1);
        map.put(PairDecoder.decodePair("", ""), price2);
        return map;
    }

    /**
     * Parse numeric input from EditText
     */
    public double parseInput(EditText input) {
        String s = input.getText().toString();
        // Empty or non-numeric text ends in the catch and yields 0, so callers get the same value
        // for "0" and for invalid input.
        try {
            return Double.parseDouble(s);
        } catch (Exception exception) {
            return 0d;
        }
    }

    /**
     * Parse numeric value from TextView tag
     */
    public float parseTagValue(TextView tv) {
        Object tagObj = tv.getTag();
        // A view with no tag yields 0 rather than failing on toString.
        if (tagObj == null) return 0f;
        String tagStr = tagObj.toString();
        // The pattern is compiled on every call, and find takes the first match anywhere in the
        // tag text; no match yields 0.
        Pattern pattern = Pattern.compile(numberRegex);
        Matcher matcher = pattern.matcher(tagStr);
        if (matcher.find()) {
            return StringUtils.parseFloatSafe(matcher.group());
        }
        return 0f;
    }
}
