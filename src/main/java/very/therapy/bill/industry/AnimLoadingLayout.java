package very.therapy.bill.industry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading animation of the news list.
 */
public class AnimLoadingLayout extends ProgressBar {

    public AnimLoadingLayout(Context context) {
        super(context);
    }

    public AnimLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
