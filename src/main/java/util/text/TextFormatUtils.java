/*
 * Static string helpers for masking sensitive text, checking phone numbers and blankness,
 * filtering arrays, comparing page addresses and reducing a URL to a masked host. The masking
 * methods keep a few leading or trailing characters and insert decoded replacement text.
 * maskByLength picks a regex by input length and applies it through replaceMatches, which
 * substitutes one decoded string for every match.
 */
package util.text;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.PairDecoder;
import app.log2.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {

    public static final String DEFAULT_TEXT = PairDecoder.decodePair("", "");

    /**
     * Strings of 12 or fewer characters are returned unchanged. Longer ones keep the first 4 and
     * last 2, so "ABCDEFGHIJKLMN" (14 chars) becomes "ABCD********MN".
     */
    public static String maskMiddle(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = str.length();
        if (length > 12) {
            // 保留前4位和后2位，其余用*替换
            for (int i = 0; i < length; i++) {
                char c = str.charAt(i);
                if (i < 4 || i >= length - 2) {
                    stringBuilder.append(c);
                } else {
                    stringBuilder.append('*');
                }
            }
            str = stringBuilder.toString();
        }
        return str;
    }


    @NonNull
    public static String maskPhone(@NonNull String num) {
        // Masks only when the whole string passes isPhoneNumber, the decoded marker occurs, and
        // the length exceeds 8; otherwise the input is returned as given.
        int start = num.lastIndexOf(PairDecoder.decodePair("", ""));
        if (isPhoneNumber(num) && start > -1 && num.length() > 8) {
            // 保留前3位，中间替换，末尾从最后一次出现的位置起保留
            return num.substring(0, 3) + PairDecoder.decodePair("", "") + num.substring(start);
        }
        return num;
    }

    public static boolean isPhoneNumber(@NonNull String number) {
        // The pattern is compiled on every call, and matches() requires the whole string to match,
        // not just a part of it.
        String regex = PairDecoder.decodePair("", "");
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    public static boolean isBlank(@Nullable Object obj) {
        // Null, an empty string, or any object whose toString is only whitespace counts as blank;
        // "  " is blank, the integer 0 is not.
        if (null == obj || obj.equals("")) return true;
        return obj.toString().trim().equals("");
    }

    /**
     * 根据长度掩盖字符串
     */
    public static String maskByLength(String value) {
        String returnValue = "";
        // Null is treated as empty. Lengths 0 and 1 return fixed decoded text without using the
        // value; longer inputs pick a regex by bucket: 2, 3–6, 7, 8, 9, 10, then 11 and up.
        if (value == null) value = "";
        int len = value.length();
        if (len <= 1) {
            returnValue = PairDecoder.decodePair("", "");
        } else if (len == 2) {
            returnValue = replaceMatches(value, PairDecoder.decodePair("", ""));
        } else if (len >= 3 && len <= 6) {
            returnValue = replaceMatches(value, PairDecoder.decodePair("", ""));
        } else if (len == 7) {
            returnValue = replaceMatches(value, PairDecoder.decodePair("", ""));
        } else if (len == 8) {
            returnValue = replaceMatches(value, PairDecoder.decodePair("", ""));
        } else if (len == 9) {
            returnValue = replaceMatches(value, PairDecoder.decodePair("", ""));
        } else if (len == 10) {
            returnValue = replaceMatches(value, PairDecoder.decodePair("", ""));
        } else if (len >= 11) {
            returnValue = replaceMatches(value, PairDecoder.decodePair("", ""));
        }

        return returnValue;
    }

    @NonNull
    public static ArrayList<String> filterNonEmpty(@Nullable String[] images) {
        ArrayList<String> list = new ArrayList<>();
        // Drops null and empty elements but keeps whitespace-only ones, preserving order; a null
        // array gives an empty list.
        if (images != null && images.length > 0) {
            int length = images.length;

            for (int i = 0; i < length; ++i) {
                if (images[i] != null && !"".equals(images[i])) {
                    list.add(images[i]);
                }
            }
        }

        return list;
    }

    /**
     * Whether a page is of the site of another address: same host and port, and not a step down from https
     */
    public static boolean isSameSite(String pageUrl, String siteUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(siteUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl), site = Uri.parse(siteUrl);
        return page.getHost() != null && page.getHost().equals(site.getHost()) && page.getPort() == site.getPort()
                && (TextUtils.equals(page.getScheme(), site.getScheme()) || "https".equals(page.getScheme()));
    }

    public static String extractHost(String text) {
        String realUrl = "";

        try {
            // The URL constructor throws MalformedURLException for bad syntax or an unknown
            // protocol; the catch then returns an empty string.
            URL url = new URL(text);
            realUrl = url.getHost();
            int port = url.getPort();
            // The port is appended only when one is explicit, since getPort returns -1 otherwise.
            if (port != -1) {
                realUrl = realUrl + PairDecoder.decodePair("", "") + port;
            }

            Logger.error(PairDecoder.decodePair("", "") + realUrl);
            if (TextUtils.isEmpty(realUrl)) {
                return "";
            }

            // Keeps everything before the three characters ahead of the last marker, inserts
            // decoded text, then keeps from the marker on; with the marker at index 10 the first 7
            // chars stay. Math.max keeps a marker within the first three chars from giving a
            // negative index.
            if (realUrl.contains(PairDecoder.decodePair("", ""))) {
                int index = realUrl.lastIndexOf(PairDecoder.decodePair("", ""));
                int tailLen = realUrl.length();
                realUrl = realUrl.substring(0, Math.max(0, index - 3)) + PairDecoder.decodePair("", "") + realUrl.substring(index, tailLen);
            }

            Logger.error(PairDecoder.decodePair("", "") + realUrl);
        } catch (MalformedURLException e) {
            realUrl = "";
        }

        return realUrl;
    }

    public static String maskNumber(String value) {
        if (value == null) value = "";
        int len = value.length();
        // Up to 3 chars get decoded text appended. For 4–7 chars, text is inserted after the first
        // 3 and the rest kept. For 8 or more, only the first 3 and last 4 are kept, e.g. 11 chars
        // keep positions 0–2 and 7–10.
        if (len <= 3) {
            value += PairDecoder.decodePair("", "");
        } else if (len <= 7) {
            value = value.substring(0, 3) + PairDecoder.decodePair("", "") + value.substring(3);
        } else {
            value = value.substring(0, 3) + PairDecoder.decodePair("", "") + value.substring(len - 4);
        }
        return value;
    }

    public static String replaceMatches(String value, String regex) {
        // replaceAll reads regex as a Java pattern and treats '$' and '\' in the replacement as
        // group references.
        return value.replaceAll(regex, PairDecoder.decodePair("", ""));
    }

    public static String prependIfOne(String value, final int num) {
        // The prefix is added only when num is exactly 1.
        if (num == 1) {
            value = PairDecoder.decodePair("", "") + value;
        }
        return value;
    }
}
