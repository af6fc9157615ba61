/*
 * Static string and number helpers: cached decoding, comparisons at a number of decimal places,
 * float formatting, lenient number parsing and a near-zero test. The parsers swallow their
 * exceptions and return 0 for malformed input. decodeCached stores the result of decode plus its
 * post-processing in a static map keyed by the encoded input.
 */
package text;

import app.crypto.PairDecoder;

import com.galmelia.NativeAssetReaderB;

import java.text.DecimalFormat;
import java.util.HashMap;

public class TextUtil {

    public static final String PREFIX = PairDecoder.decodePair("", "");
    public static final String SUFFIX = PairDecoder.decodePair("", "");
    public static final String SEPARATOR = PairDecoder.decodePair("", "");

    /**
     * No entry is ever removed in this class, so each distinct input stays cached.
     */
    public static HashMap<String, String> decodeCache = new HashMap<>();

    public static String decodeCached(String encodedString){
        if (TextUtil.decodeCache.containsKey(encodedString)){
            return TextUtil.decodeCache.get(encodedString);
        }
        // A decoded marker is replaced with newlines; if the result starts and ends with the
        // decoded markers, exactly one character is cut from each end.
        String decodedString = decode(encodedString).replaceAll(PairDecoder.decodePair("", ""), "\n");
        if (decodedString.startsWith(PairDecoder.decodePair("", ""))
                && decodedString.endsWith(PairDecoder.decodePair("", ""))) {
            decodedString = decodedString.substring(1, decodedString.length() - 1);
        }
        TextUtil.decodeCache.put(encodedString, decodedString);
        return decodedString;
    }

    public static boolean isGreaterAt(double a, double b, int precision){
        double scale = Math.pow(10., precision);
        // Both values are scaled and rounded before comparing, e.g. 1.234 and 1.231 at precision 2
        // both become 123, so the result is false; at precision 3 they become 1234 and 1231, so it
        // is true.
        long _a = Math.round(a * scale);
        long _b = Math.round(b * scale);
        return _a > _b;
    }

    public static boolean isLessAt(double a, double b, int precision){
        double scale = Math.pow(10., precision);
        long _a = Math.round(a * scale);
        long _b = Math.round(b * scale);
        return _a < _b;
    }

    public static String formatFloat(Float value, int maxFractionDigits){
        // A negative digit count throws instead of formatting.
        if (maxFractionDigits < 0){
            throw new IllegalArgumentException(PairDecoder.decodePair("", ""));
        }
        String pattern = "";
        if (maxFractionDigits == 0){
            pattern = PairDecoder.decodePair("", "");
        } else {
            // The pattern gets one decoded segment appended per fraction digit, e.g. three appends
            // for 3 digits; DecimalFormat rounds half-even by default.
            pattern = PairDecoder.decodePair("", "");
            for (int i = 0; i < maxFractionDigits; i++) {
                pattern = pattern + PairDecoder.decodePair("", "");
            }
        }
        DecimalFormat df = new DecimalFormat(pattern);

        return df.format(value);
    }

    public static float parseFloat(String value){
        try {
            // Null or empty input gives 0 instead of throwing.
            if (value == null || value.length() <= 0) {
                return 0.f;
            }
            // When the decoded marker appears anywhere, exactly the first character is dropped.
            if (value.contains(PairDecoder.decodePair("", ""))){
                value = value.substring(1);
            }

            String pairPattern = "";
            String floatPattern = "";
            if (value.contains(PairDecoder.decodePair("", ""))) {
                pairPattern = "";
                floatPattern = "";
            } else {
                pairPattern = "";
                floatPattern = "";
            }
            // The regex is decoded from a pattern pair picked by whether the value contains a
            // decoded marker.
            if (!value.matches(PairDecoder.decodePair(pairPattern, floatPattern))) {
                // Text failing the pattern is parsed as an int, so it either yields a whole number
                // or 0.
                return TextUtil.parseInt(value);
            }
            return value.length() > 1? Float.valueOf(value) : 0.f;

        } catch (Exception ex){
        }
        return 0.f;
    }

    public static int parseInt(String value){
        try {
            if (value != null && value.length() > 0){

                String pairPattern = "";
                String floatPattern = "";
                if (value.contains(PairDecoder.decodePair("", ""))) {
                    pairPattern = "";
                    floatPattern = "";
                } else {
                    pairPattern = "";
                    floatPattern = "";
                }
                if (!value.matches(PairDecoder.decodePair(pairPattern, floatPattern))){
                    return 0;
                }
                // Values out of int range throw NumberFormatException, which is caught and gives
                // 0.
                return Integer.valueOf(value);
            }
        }catch (Exception e){
        }
        return 0;
    }

    public static String decode(String s) {
        return NativeAssetReaderB.O000oOo0o(s);
    }

    public static boolean isZero(double value){
        // Bounds are strict, so exactly 1e-10 or -1e-10 does not count as zero.
        return value < 1e-10 && value > -1e-10;
    }
}
