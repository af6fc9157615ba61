package very.gear.shake.possible;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title and allowed range over an order input, as its layouts name it.
 */
public class InputTitleView extends AdvanceGrowth {

    public InputTitleView(Context context) {
        super(context);
    }

    public InputTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
