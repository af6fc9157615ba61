package injury.more.next.romantic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lot slider of the order form, as its layouts name it (the slider with its value label).
 */
public class RangeSeekBarLayout extends ExposureEntertainment {

    public RangeSeekBarLayout(Context context) {
        super(context);
    }

    public RangeSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSeekBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
