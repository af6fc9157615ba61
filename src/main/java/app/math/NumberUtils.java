/*
 * Static helpers that parse strings into numbers, format doubles for display and do decimal
 * arithmetic through BigDecimal. The parsers check input against a regular expression before
 * converting and return zero on null, empty or failing input, with parseDouble and parseFloat
 * falling back to parseInt when their pattern does not match. formatAmount, formatFixed and
 * formatRounded share one shape: zero returns a fixed string, otherwise the absolute value plus a
 * small offset is formatted with a pattern picked by sign. formatAmount then hands off to
 * formatInteger or formatFixed according to how its own result ends.
 */
package app.math;

import app.crypto.PairDecoder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字
 */
public class NumberUtils {

    public final static DecimalFormat decimalFormat = new DecimalFormat(PairDecoder.decodePair("", ""));

    static public int scale = 2;//默认保留2位小数

    /**
     * 根据格式化结果的结尾选择取整或小数格式
     */
    static public String formatAmount(double d) {
        // Values within 1E-10 of zero take this fixed result, so tiny negatives never get a sign.
        if (isZero(d)) return PairDecoder.decodePair("", "");
        // The offset pushes a double stored just below a rounding boundary over it; if the pattern
        // rounds to two decimals, 2.675 (stored as 2.67499...) becomes 2.67509... and formats as
        // 2.68.
        double magnitude = Math.abs(d) + 0.0001;
        String pattern = d < 0 ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", "");
        String value = String.format(pattern, magnitude);
        // One ending sends the value to formatInteger and nine others to formatFixed; both
        // re-format d from scratch, and any other text is returned as already formatted.
        if (value.endsWith(PairDecoder.decodePair("", ""))) {
            return formatInteger(d);
        } else if (value.endsWith(PairDecoder.decodePair("", "")) || value.endsWith(PairDecoder.decodePair("", "")) || value.endsWith(PairDecoder.decodePair("", ""))
                || value.endsWith(PairDecoder.decodePair("", "")) || value.endsWith(PairDecoder.decodePair("", "")) || value.endsWith(PairDecoder.decodePair("", ""))
                || value.endsWith(PairDecoder.decodePair("", "")) || value.endsWith(PairDecoder.decodePair("", "")) || value.endsWith(PairDecoder.decodePair("", ""))) {
            return formatFixed(d);
        }
        return value;
    }

    /**
     * 精确加
     */
    public static double addDouble(double n1, double n2) {
        // Going through Double.toString uses the shortest decimal form of each operand, so 0.1 +
        // 0.2 yields 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(n1));
        BigDecimal b2 = new BigDecimal(Double.toString(n2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 精确加
     */
    public static float addFloat(float n1, float n2) {
        BigDecimal b1 = new BigDecimal(Float.toString(n1));
        BigDecimal b2 = new BigDecimal(Float.toString(n2));
        return b1.add(b2).floatValue();
    }

    /**
     * 按 scale 位小数四舍五入后是否相等
     */
    static public boolean equalsAtScale(double v1, double v2, int scale) {
        // Both values are scaled by 10^scale and rounded to long; at scale 2, 1.234 and 1.2349
        // both become 123 and compare equal. Values too large for long clamp to Long.MAX_VALUE and
        // compare equal too.
        double d = Math.pow(10, scale);
        long l1 = Math.round(v1 * d);
        long l2 = Math.round(v2 * d);
        return l1 == l2;
    }

    static public boolean isGreaterAtScale(double v1, double v2, int scale) {
        double d = Math.pow(10, scale);
        long l1 = Math.round(v1 * d);
        long l2 = Math.round(v2 * d);
        return l1 > l2;
    }

    static public boolean isLessAtScale(double v1, double v2, int scale) {
        double d = Math.pow(10, scale);
        long l1 = Math.round(v1 * d);
        long l2 = Math.round(v2 * d);
        return l1 < l2;
    }

    /**
     * 2个数相乘(取2位小数,四舍五入)
     */
    public static String multiply2(double d1, double d2) {
        BigDecimal s1 = new BigDecimal(String.valueOf(d1));
        BigDecimal s2 = new BigDecimal(String.valueOf(d2));
        // Rounds half up and toPlainString avoids exponent notation; 0.125 × 1 gives "0.13".
        return s1.multiply(s2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 4个数相乘(取2位小数,四舍五入)
     */
    public static String multiplyChain(double d1, double d2, double d3, double d4) {
        BigDecimal s1 = new BigDecimal(String.valueOf(d1));
        BigDecimal s2 = new BigDecimal(String.valueOf(d2));
        BigDecimal s3 = new BigDecimal(String.valueOf(d3));
        BigDecimal s4 = new BigDecimal(String.valueOf(d4));
        // The full-precision product is rounded only once at the end, so no intermediate rounding
        // error builds up.
        return s1.multiply(s2).multiply(s3).multiply(s4).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /*** d1*d2*d3/d4 */
    static public String multiplyDivide(double d1, double d2, double d3, double d4) {
        BigDecimal s1 = new BigDecimal(String.valueOf(d1));
        BigDecimal s2 = new BigDecimal(String.valueOf(d2));
        BigDecimal s3 = new BigDecimal(String.valueOf(d3));
        BigDecimal s4 = new BigDecimal(String.valueOf(d4));
        // Divides straight to two decimals, half up: 1 × 2 × 3 / 4 gives "1.50". A zero d4 makes
        // BigDecimal throw ArithmeticException, which is not caught here.
        return s1.multiply(s2).multiply(s3).divide(s4, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 精确减
     */
    public static double subtractDouble(double n1, double n2) {
        BigDecimal b1 = new BigDecimal(Double.toString(n1));
        BigDecimal b2 = new BigDecimal(Double.toString(n2));
        // Decimal subtraction gives 0.3 − 0.1 = 0.2 instead of 0.19999999999999998.
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 精确减
     */
    public static float subtractFloat(float n1, float n2) {
        BigDecimal b1 = new BigDecimal(Float.toString(n1));
        BigDecimal b2 = new BigDecimal(Float.toString(n2));
        return b1.subtract(b2).floatValue();
    }

    public static String formatFixed(double d) {
        if (isZero(d)) return PairDecoder.decodePair("", "");
        double magnitude = Math.abs(d) + 0.0001;
        String pattern = d < 0 ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", "");
        return String.format(pattern, magnitude);
    }

    public static String formatRounded(double d) {
        if (isZero(d)) return PairDecoder.decodePair("", "");
        double magnitude = Math.abs(d) + 0.0001;
        String pattern = d < 0 ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", "");
        return String.format(pattern, magnitude);
    }

    /**
     * 四舍五入取整
     */
    public static String formatInteger(double d) {
        if (isZero(d)) return PairDecoder.decodePair("", "");
        // The 0.01 offset means any fraction of 0.49 or more rounds up, so 2.49 gives 3; negatives
        // round the magnitude and get a prefix, so halves round away from zero.
        double magnitude = Math.abs(d) + 0.01;
        return d < 0 ? PairDecoder.decodePair("", "") + Math.round(magnitude) : String.valueOf(Math.round(magnitude));
    }

    public static double roundToDouble(int digit, double d) {
        // The pattern is built around digit, the formatted text is parsed back to a double, and
        // any parse failure propagates to the caller.
        return Double.valueOf(String.format(PairDecoder.decodePair("", "") + digit + PairDecoder.decodePair("", ""), d));
    }

    static public double parseDouble(String s) {
        double result = 0.0;
        try {
            if ((s != null) && (s.length() > 0)) {
                // One of two patterns is chosen by whether the text contains a given marker.
                String regex = s.contains(PairDecoder.decodePair("", "")) ?
                        PairDecoder.decodePair("", "") :
                        PairDecoder.decodePair("", "");
                if (s.matches(regex)) {
                    // A matching string of length one yields 0.0 instead of being parsed, and a
                    // non-matching one is parsed as an integer, so its result has no fraction.
                    result = (s.length() > 1) ? Double.valueOf(s) : 0.0;
                } else
                    result = parseInt(s);
            }
        } catch (Exception e) {
        }
        return result;
    }

    static public String formatWithDigits(int digit, double d) {
        return String.format(PairDecoder.decodePair("", "") + digit + PairDecoder.decodePair("", ""), d);
    }

    static public float roundFloat(int digit, float f) {
        return Float.valueOf(String.format(PairDecoder.decodePair("", "") + digit + PairDecoder.decodePair("", ""), f));
    }

    /***
     * 字符串转float
     */
    static public float parseFloat(String s) {
        try {
            if (s != null && s.length() > 0) {
                // When the marker is present, only the first character is dropped, wherever the
                // marker sits.
                String prefix = s.contains(PairDecoder.decodePair("", "")) ? s.substring(1) : s;
                String regex = prefix.contains(PairDecoder.decodePair("", "")) ?
                        PairDecoder.decodePair("", "") :
                        PairDecoder.decodePair("", "");
                if (prefix.matches(regex)) {
                    return (prefix.length() > 1) ? Float.valueOf(prefix) : 0.0f;
                } else

                    return parseInt(prefix);

            }
        } catch (Exception e) {
        }
        return 0.0f;
    }

    /***
     * 字符串转int
     */
    static public int parseInt(String s) {
        try {
            if (s != null && s.length() > 0) {
                String regex = s.contains(PairDecoder.decodePair("", "")) ? PairDecoder.decodePair("", "") :
                        PairDecoder.decodePair("", "");
                if (s.matches(regex)) {
                    // Digits outside int range make Integer.valueOf throw, which is caught, so
                    // overflow returns 0.
                    return Integer.valueOf(s);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /***
     * 字符串转long
     */
    static public long parseLong(String s) {
        try {
            if (s != null && s.length() > 0) {
                String regex = s.contains(PairDecoder.decodePair("", "")) ?
                        PairDecoder.decodePair("", "") :
                        PairDecoder.decodePair("", "");
                if (s.matches(regex)) {
                    // Overflow beyond long range is caught the same way and yields 0.
                    return Long.parseLong(s);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    static public String formatDigits(double d, int digits) {
        // Same pattern assembly as formatWithDigits, with the arguments in the opposite order.
        return String.format(PairDecoder.decodePair("", "") + digits + PairDecoder.decodePair("", ""), d);
    }

    static public String formatFloatDigits(float d, int digits) {
        return String.format(PairDecoder.decodePair("", "") + digits + PairDecoder.decodePair("", ""), d);
    }

    static public int signum(double d) {
        if (d > 0) return 1;
        // NaN fails both tests and returns 0.
        if (d < 0) return -1;
        return 0;
    }

    static public boolean isZero(double d) {
        // The bounds are exclusive, and NaN is never zero.
        return d < 1E-10 && d > -1E-10;
    }

    static public String toStringValue(double d) {
        // Large or tiny values use exponent form, e.g. 1.0E7.
        return String.valueOf(d);
    }

    static public String formatString(String v, int digits) {
        // Unparsable text becomes 0.0 and is then formatted like any other value.
        return formatDigits(parseDouble(v), digits);
    }
}
