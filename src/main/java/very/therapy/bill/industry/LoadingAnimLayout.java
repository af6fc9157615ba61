package very.therapy.bill.industry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading animation of a list page.
 */
public class LoadingAnimLayout extends ProgressBar {

    public LoadingAnimLayout(Context context) {
        super(context);
    }

    public LoadingAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
