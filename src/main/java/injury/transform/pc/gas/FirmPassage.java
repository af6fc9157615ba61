/*
 * A WebView that also acts as a nested-scrolling child, so an enclosing nested-scrolling parent
 * can share vertical drags with it. onTouchEvent runs each move through a pre-scroll dispatch to
 * the parent, then scrolls itself (never above 0), then offers any leftover distance back to the
 * parent. lastMotionY and nestedOffsetY carry state between the events of one gesture and are
 * reset on ACTION_DOWN. Every NestedScrollingChild method forwards to a
 * NestedScrollingChildHelper, which every constructor creates through initHelper.
 */
package injury.transform.pc.gas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 可滑动WebView
 */
public class FirmPassage extends WebView implements NestedScrollingChild
{


    public static final String TAG = FirmPassage.class.getSimpleName();

    public FirmPassage(Context context)
    {
        super(context);
        initHelper();
    }

    public FirmPassage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHelper();
    }

    public FirmPassage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    public int lastMotionY;
    /**
     * These two arrays are reused buffers that the helper fills on each dispatch.
     */
    public final int[] scrollConsumed = new int[2];
    public final int[] scrollOffset = new int[2];
    /**
     * nestedOffsetY adds up how far the parent has shifted this view during the current gesture.
     * It is added to each incoming event so that touch coordinates stay consistent with the moved
     * view.
     */
    public int nestedOffsetY;
    public NestedScrollingChildHelper childHelper;


    public final void initHelper()
    {
        // The helper must exist before setNestedScrollingEnabled is called, because that override
        // forwards to childHelper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean ret = false;
        // The copy vtev is only passed to super and recycled in the ACTION_MOVE branch.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int actionMasked = MotionEventCompat.getActionMasked(event);

        if(actionMasked == MotionEvent.ACTION_DOWN)
        {
            nestedOffsetY = 0;
        }

        // eventY is read before the offset is applied, so deltas are measured in raw event
        // coordinates.
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        switch(actionMasked)
        {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = eventY;
                // Each gesture begins a vertical nested scroll, so the parent can take part in the
                // moves that follow.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                ret = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            // deltaY is positive when the finger moves up. For example, a last Y of 500 and a new
            // Y of 480 give a delta of 20.
            case MotionEvent.ACTION_MOVE:
                //移动的距离
                int deltaY = lastMotionY - eventY;

                //如果调用者想占用全部能滚动的距离，则consumed为该视图将滚动的距离。
                if(dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed))
                {
                    //滑动距离去掉调用者占用的距离，获得最终本次可以滚动的距离
                    deltaY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                }
                // Subtracting the parent's shift keeps the next delta measuring only the finger's
                // movement relative to the view.
                lastMotionY = eventY - scrollConsumed[1];

                //当前y轴的滚动距离
                int oldY = getScrollY();
                //应用
                int newScrollY = Math.max(0, oldY + deltaY);
                // Scrolling is clamped at the top only. With oldY at 10 and deltaY at -30,
                // newScrollY is 0, dyConsumed is -10, and the remaining -20 is offered to the
                // parent as unconsumed distance.
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                //如果调用者想占用剩余部分的滚动距离，则consumed为该视图将滚动的距离。
                if(dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed))
                {
                    //除去调用者占用的距离，才是自己可以滚动的距离
                    lastMotionY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                }

                // The WebView scrolls using the shifted copy rather than the original event.
                ret = super.onTouchEvent(vtev);
                vtev.recycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a finger, cancelling, or a second pointer going down or up ends the
                // nested scroll.
                stopNestedScroll();
                ret = super.onTouchEvent(event);
                break;
        }
        // ACTION_OUTSIDE and any action not listed return false.
        return ret;
    }


    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        // All of the NestedScrollingChild methods below forward unchanged to childHelper.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
    {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent()
    {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled()
    {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes)
    {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll()
    {
        childHelper.stopNestedScroll();
    }
}
