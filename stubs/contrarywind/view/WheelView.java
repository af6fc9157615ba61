/*
 * Stand-in for the picker wheel the callers name contrarywind.view.WheelView (an obfuscated copy of
 * com.contrarywind's wheel; the served artifact's members, scrollBy and DividerType, are not the ones called):
 * a plain View whose r(velocityY) flings the wheel's scroll offset; c_2 is the divider type, a its first
 * (fill) value.
 */
package contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

public class WheelView extends View {

    public enum c_2 {
        a
    }

    private final OverScroller scroller;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    /** Flings the wheel with the gesture's vertical velocity (a downward fling turns the items back). */
    public final void r(float velocityY) {
        scroller.forceFinished(true);
        scroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
