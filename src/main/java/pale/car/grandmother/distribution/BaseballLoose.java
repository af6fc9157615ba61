/*
 * A numeric text field that keeps its input in a bounded decimal form and moves its value up or
 * down by fixed steps. Setters configure the digit limits, step size, bounds, suffix and default
 * value. Every stepping method reads the current text through getValue, which uses getValueString
 * to strip a trailing suffix, then clamps the result between min and max and writes it back
 * through format and setTextValue. init runs from each constructor; it installs the length and
 * decimal input filters and a text watcher that passes each finished edit to the registered
 * TextEditedListener.
 */
package pale.car.grandmother.distribution;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.ui.DecimalRounder;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.StringHelper;

public class BaseballLoose extends RealSpot {
    public final String tag = PairDecoder.decodePair("", "");
    public TextEditedListener listener = null;
    public int integerDigits = 7;
    public int decimalDigits = 2;
    /**
     * The factor the fast stepping methods apply to step; with step 0.01 and multiplier 5, one
     * fast step moves the value by 0.05.
     */
    public float stepMultiplier = 5f;
    public double step = 0.01f;
    public double max = Double.MAX_VALUE;
    /**
     * Double.MIN_VALUE works as a sentinel here: stepDown and stepUp compare min against it to
     * decide whether to show defaultValue instead of min.
     */
    public double min = Double.MIN_VALUE;
    public String suffix = "";
    public String defaultValue = "";
    /**
     * isWarn changes what isZeroOrEmpty tests: only empty text when true, and a parsed value of
     * zero when false.
     */
    public boolean isWarn = false;

    /**
     * Pins value into the range min to max; with max 10 an input of 12 returns 10, and values
     * already inside the range pass through unchanged.
     */
    public final double clamp(double value) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        return value;
    }

    public final boolean isZeroOrEmpty() {
        if (isWarn) {
            return isEmpty();
        } else {
            return getValue() == 0;
        }
    }

    /**
     * Input filter that accepts an edit only if the whole resulting text matches a pattern built
     * from the integer and decimal digit counts; a separate pattern form is used when no decimals
     * are allowed.
     */
    public final class DecimalInputFilter implements InputFilter {

        public Pattern pattern;

        public DecimalInputFilter(int digits, int digitsAfterZero) {
            String regep = "";
            if (digitsAfterZero == 0) {
                regep = PairDecoder.decodePair("", "")
                        + digits
                        + PairDecoder.decodePair("", "");
            } else {
                regep = PairDecoder.decodePair("", "")
                        + digits
                        + PairDecoder.decodePair("", "")
                        + digitsAfterZero
                        + PairDecoder.decodePair("", "");
            }
            pattern = Pattern.compile(regep);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rebuilds the text as it would look after the edit by splicing the whole source
            // between dstart and dend; typing "4" at position 4 of "12.3" gives "12.34", which is
            // then matched.
            String temp =
                    dest.subSequence(0, dstart).toString() + source.toString() + dest.subSequence(dend, dest.length());

            Matcher matcher = pattern.matcher(temp);

            // Returning an empty string discards the inserted text, while returning null keeps the
            // edit unchanged.
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    }


    public interface TextEditedListener {
        void onTextEdited(EditText editText, Editable afterText);
    }

    public BaseballLoose(Context context) {
        super(context);
        init();
    }

    public BaseballLoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseballLoose(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A zero or empty field is reset rather than decremented: to defaultValue if no minimum was
     * set, otherwise to the formatted min. Any other value is decremented and clamped, so 1.00
     * with step 0.01 becomes 0.99.
     */
    public void stepDown() {
        if (isZeroOrEmpty()) {
            if (min == Double.MIN_VALUE) {
                setTextValue(defaultValue);
            } else {
                setTextValue(format(min));
            }
            return;
        }
        double value = getValue();
        value = clamp(value - step);
        setTextValue(format(value));
    }

    /**
     * Unlike stepDown, an empty or zero field always jumps to the formatted min, with no
     * defaultValue case.
     */
    public void stepDownFast() {
        if (isZeroOrEmpty()) {
            setTextValue(format(min));
            return;
        }
        double value = getValue();
        value = clamp(value - step * stepMultiplier);
        setTextValue(format(value));
    }

    public void stepUp() {
        if (isZeroOrEmpty()) {
            if (min == Double.MIN_VALUE) {
                setTextValue(defaultValue);
                return;
            }
            // A nonzero minimum, compared to two decimals, is shown directly; a minimum of zero
            // falls through, so step is added to the current value.
            if (!NumberUtils.equalsAtScale(min, 0, 2)) {
                setTextValue(format(min));
                return;
            }

        }
        double value = getValue();
        value = clamp(value + step);
        setTextValue(format(value));
    }

    /**
     * Has no empty or zero check; it always adds step times stepMultiplier to the parsed value and
     * clamps the result.
     */
    public void stepUpFast() {
        double value = getValue();
        value = clamp(value + step * stepMultiplier);
        setTextValue(format(value));
    }

    public void setIsWarnEdittext(boolean isWarn) {
        this.isWarn = isWarn;
    }

    public Float getFloatValue() {
        String valueStr = getValueString();
        Log.i(tag, PairDecoder.decodePair("", "") + valueStr);
        // Float.valueOf throws NumberFormatException when the string is not a number.
        return Float.valueOf(valueStr);
    }


    public int getIntValue() {
        String valueStr = getValueString();
        return NumberUtils.parseInt(valueStr);
    }

    public String getTextValue() {
        String result = getText().toString();

        // Drops exactly one final character whenever the suffix resource string appears anywhere
        // in the text.
        if (result.contains(StringHelper.convert(getContext().getResources().getString(R.string.order_title_suff)))) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public double getValue() {
        String valueStr = getValueString();
        return NumberUtils.parseDouble(valueStr);
    }

    public String getValueString() {
        String valueStr;
        // Empty text and text equal to a decoded placeholder both yield the decoded fallback
        // string instead of the raw text.
        if (getText().toString().length() > 0
                && !getText().toString().equals(PairDecoder.decodePair("", ""))) {
            valueStr = getText().toString();
            if (valueStr.contains(StringHelper.convert(getContext().getResources().getString(R.string.order_title_suff)))) {
                valueStr = valueStr.substring(0, valueStr.length() - 1);
            }
        } else {
            valueStr = PairDecoder.decodePair("", "");
        }
        return valueStr;
    }

    public String getStrValue() {
        String s = getText().toString();

        return s;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void init() {
        // Field initializers have already run when init is called, so the filters use the defaults
        // of 7 integer and 2 decimal digits with a total length cap of 7.
        this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.setDigits(7, integerDigits, decimalDigits);
        this.setCursorVisible(true);
        this.setImeOptions(EditorInfo.IME_ACTION_NONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextEdited(BaseballLoose.this, s);
                }
            }
        });
    }

    public boolean isEmpty() {
        return getText().toString().equals("");
    }

    /**
     * Returns true when the text is empty or the placeholder, or when its value equals zero at the
     * given scale; any nonzero value returns false.
     */
    public boolean isValid(int scale) {
        if (getText().toString().length() > 0
                && !getText().toString().equals(PairDecoder.decodePair("", ""))) {

            String txtValue = getTextValue();
            double value = NumberUtils.parseFloat(txtValue);
            if (NumberUtils.equalsAtScale(value, 0, scale)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public String format(double value) {
        DecimalRounder decimalRound = new DecimalRounder(decimalDigits);
        return decimalRound.format(value);
    }

    /**
     * Also resets the integer digit limit to 7, along with the total length cap.
     */
    public void setDecimalDigits(int decimalDigits) {
        this.setDigits(7, 7, decimalDigits);
    }

    public void setDigits(int digits, int integerDigits, int digitsAfterZero) {
        this.integerDigits = integerDigits;
        this.decimalDigits = digitsAfterZero;
        // The new filter array replaces earlier filters, so only the latest call decides which
        // edits are accepted.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits), new DecimalInputFilter(integerDigits, digitsAfterZero)});
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMinSteps(double step) {
        this.step = step;
    }

    public void setMultipleSteps(int multiples) {
        this.stepMultiplier = multiples;
    }

    /**
     * Enabling reinstalls the input filters from the stored digit counts; disabling with isClean
     * makes the background transparent and centers the text.
     */
    public void setEnabled(boolean enabled, boolean isClean) {
        if (enabled) {
            this.setDigits(7, integerDigits, decimalDigits);
        } else {
            if (isClean) {
                this.setBackgroundColor(0x00000000);
                this.setGravity(Gravity.CENTER);
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * Always passes isClean as true, so a plain setEnabled(false) also clears the background and
     * centers the text.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setEnabled(enabled, true);
    }

    public void setAfterTextChangedListener(TextEditedListener listener) {
        this.listener = listener;
    }

    public void setSuffixStr(String suffix) {
        this.suffix = suffix;
    }

    /**
     * The stored suffix is appended to every value written through this method, including the
     * stepping results.
     */
    public void setTextValue(String text) {
        setText(text + this.suffix);
    }

    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }
}
