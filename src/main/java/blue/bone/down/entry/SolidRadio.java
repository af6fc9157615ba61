package blue.bone.down.entry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The index panel of the chart's data page: the product (and the one it is compared with) it shows.
 */
public class SolidRadio extends LinearLayout {

    public int productId;
    public int secondProductId;

    public SolidRadio(Context context) {
        super(context);
    }

    public SolidRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProduct(int productId, int secondProductId) {
        this.productId = productId;
        this.secondProductId = secondProductId;
    }
}
