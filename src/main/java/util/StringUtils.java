/*
 * Static string helpers: two whole-string regex checks against decoded patterns, a blank test,
 * lenient float parsing, filtering of null and empty entries, and a char-by-char comparison.
 */
package util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static app.crypto.PairDecoder.decodePair;

public class StringUtils {
    public static final String pattern = decodePair("","");

    public static boolean matchesPattern(String input) {
        if (input != null && !input.isEmpty()) {
            // String.matches compiles the regex on every call and must match the whole input.
            return input.matches(decodePair("",""));
        }
        return false;
    }

    public static boolean matchesCompiledPattern(String input) {
        if (input != null && input.length() >= 1) {
            // Same whole-input matching as matchesPattern, also compiling the pattern on every
            // call.
            Pattern p = Pattern.compile(decodePair("",""));
            Matcher m = p.matcher(input);
            return m.matches();
        }
        return false;
    }

    public static boolean isBlank(Object str) {
        // Whitespace-only input is blank; objects that are not strings are tested through their
        // toString.
        return str == null || str.equals("") || str.toString().trim().equals("");
    }

    /**
     * Returns 0 for anything not numeric: "abc" gives 0, "1.5" gives 1.5.
     */
    public static float parseFloatSafe(final String str) {
        float temp = 0;
        if (isFloat(str)) {
            temp = Float.parseFloat(str);
        }
        return temp;
    }

    /**
     * Drops null and "" but keeps whitespace-only entries such as " ".
     */
    public static ArrayList<String> toNonEmptyList(String[] strs) {
        ArrayList<String> al = new ArrayList<String>();
        if (strs != null && strs.length > 0) {
            for (String each : strs) {
                if (each != null && !"".equals(each)) {
                    al.add(each);
                }
            }
        }
        return al;
    }

    public static boolean isFloat(final String str) {
        try {
            // Accepts any form Double.valueOf does, such as "1e3" or "NaN"; null throws inside and
            // so gives false.
            Double.valueOf(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both arguments must be non-null. The first differing char decides the result, with the sign
     * reversed from compareTo: "ab" against "ac" gives 1. If the shorter length runs out with no
     * difference, the result is -1, even for equal strings.
     */
    public static int compareStrings(String str1, String str2) {
        char[] s1 = str1.toCharArray();
        char[] s2 = str2.toCharArray();
        int len;
        len = s1.length < s2.length ? s1.length : s2.length;
        for (int i = 0; i < len; i++) {
            if (compareChars(s1[i], s2[i]) != 0) {
                return compareChars(s1[i], s2[i]);
            }
        }
        return -1;
    }

    /**
     * Returns 1 when c2 is greater, 0 when they are equal and -1 otherwise.
     */
    public static int compareChars(char c1, char c2) {
        if (c2 > c1) {
            return 1;
        } else if (c2 == c1) {
            return 0;
        } else {
            return -1;
        }
    }


}
