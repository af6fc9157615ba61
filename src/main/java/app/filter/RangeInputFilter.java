/*
 * Limits what can be typed into a text field to a number inside an inclusive range, with at most
 * maxLength characters after a marker character. Android calls filter for each edit. It returns
 * null to accept the edit, an empty string to reject it, or a replacement for the first input into
 * an empty field, and any exception counts as a rejection.
 */
package app.filter;

import android.text.InputFilter;
import android.text.Spanned;

import app.crypto.PairDecoder;

/**
 * 输入框输入限制的公共类
 */

public class RangeInputFilter implements InputFilter {

    public int maxLength;
    public double minValue;
    public double maxValue;

    /**
     *
     * @param length 标记字符之后允许的最大长度
     * @param min 最小值
     * @param max 最大值
     */
    public RangeInputFilter(int length, double min, double max) {
        this.maxLength = length;
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            //输入框为空时的首次输入做特殊替换
            if (source.equals(PairDecoder.decodePair("", "")) && dest.toString().length() == 0) {
                return PairDecoder.decodePair("", "");
            }
            //已包含标记字符时, 限制其后的长度
            if (dest.toString().contains(PairDecoder.decodePair("", ""))) {
                int indexOf = dest.toString().indexOf(PairDecoder.decodePair("", ""));
                String substring = dest.toString().substring(indexOf);
                // With maxLength 2, a field already holding the marker plus two characters has a
                // tail of length 3, equal to maxLength + 1, so any further input is refused.
                if (substring.length() == maxLength + 1) {
                    return "";
                }
            }
            //获取当前输入的总输入值，判断是否在有效范围内
            Float value = Float.valueOf(dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend));
            boolean inRange = isInRange(minValue, maxValue, value);
            return inRange ? null : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 比较传入值是否在两个值之间
     */
    public final boolean isInRange(double a, double b, double c) {
        // Bounds may come in either order and both count as inside: isInRange(10, 0, 5) takes the
        // second branch and checks 0 <= 5 <= 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
