/*
 * A RelativeLayout that can be told to take every touch event away from its children. While
 * intercept is true, onInterceptTouchEvent claims the event; otherwise the normal RelativeLayout
 * decision applies.
 */
package visit.soil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ProductExtension extends RelativeLayout {

    public boolean intercept = false;

    public ProductExtension(Context context) {
        super(context);
    }

    public ProductExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductExtension(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this layout's own onTouchEvent, so the children stop
        // receiving it.
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean value) {
        intercept = value;
    }
}
