/*
 * A PinePlatform subclass whose only change is the layout id it returns; each constructor passes
 * its arguments unchanged to the matching super constructor.
 */
package very.japanese.better.root;

import android.content.Context;
import android.util.AttributeSet;

import hyh.ph.bn.R;

import injury.on.style.credit.PinePlatform;

public class DropDepartment extends PinePlatform {
    public DropDepartment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DropDepartment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDepartment(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_numeric_edit_home;
    }
}
