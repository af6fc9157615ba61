package widget.status;

import android.content.Context;
import android.util.AttributeSet;
import very.therapy.pressure.injury.MyselfLate;

/**
 * The account status panel of the home page, as its layout names it.
 */
public class RealStatusLayout extends MyselfLate {

    public RealStatusLayout(Context context) {
        super(context);
    }

    public RealStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealStatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
