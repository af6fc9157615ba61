/*
 * Shows a lowercase x as an uppercase X in ID-number fields. Only the display changes, and the
 * stored text keeps the character as typed.
 */
package text;

import android.text.method.ReplacementTransformationMethod;

/**
 * 证件号输入框的显示: 末位校验码的小写 x 显示为大写 X
 */
public class CodeTransformationMethod extends ReplacementTransformationMethod {

    @Override
    protected char[] getOriginal() {
        return new char[]{'x'};
    }

    @Override
    protected char[] getReplacement() {
        return new char[]{'X'};
    }
}
