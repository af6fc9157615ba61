/*
 * RelativeLayout with a switch: while intercept is true it claims every touch from its children,
 * and otherwise it intercepts as RelativeLayout does.
 */
package widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The chart area: while intercepting it keeps the touches from its children (the chart being dragged).
 */
public class InterceptLayout extends RelativeLayout {

    public boolean intercept = false;

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When this returns true mid-gesture, the child that had the touch receives ACTION_CANCEL
        // and the rest of the gesture goes to this layout.
        return intercept || super.onInterceptTouchEvent(ev);
    }

    public InterceptLayout(Context context) {
        super(context);
    }

    public InterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
