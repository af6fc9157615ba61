package widget.product;

import android.content.Context;
import android.util.AttributeSet;
import injury.partly.lawyer.expectation.MereJoy;

/**
 * The product tabs and list of the home page, as its layout names it.
 */
public class ProductLayout extends MereJoy {

    public ProductLayout(Context context) {
        super(context);
    }

    public ProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
