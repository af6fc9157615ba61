package injury.on.style.credit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The number input of the order form (with its step buttons), as its layouts name it.
 */
public class NumericInputView extends PinePlatform {

    public NumericInputView(Context context) {
        super(context);
    }

    public NumericInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumericInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
