/*
 * AppCompatTextView subclass with only the three standard constructors, each passed straight to
 * the parent; it adds no behaviour of its own.
 */
package widget.text;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The chart's indicator button: the name of the indicator shown.
 */
public class IndicatorButton extends AppCompatTextView {

    public IndicatorButton(Context context) {
        super(context);
    }

    public IndicatorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
