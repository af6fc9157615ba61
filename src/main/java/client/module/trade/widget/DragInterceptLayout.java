/*
 * LinearLayout that lets its children receive touches until the finger moves more than touchSlop
 * pixels from where it went down, then takes the gesture for itself. Positions are raw screen
 * coordinates, so the layout's own offset does not change the measure.
 */
package client.module.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 滑动距离超过阈值时拦截触摸事件，交由自身处理。
 */

public class DragInterceptLayout extends LinearLayout {

    public DragInterceptLayout(Context context) {
        super(context);
        initTouchSlop();
    }

    public DragInterceptLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public DragInterceptLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    /**
     * A fixed 10 pixels, not scaled by screen density.
     */
    public final void initTouchSlop() {
        touchSlop = 10;
    }

    public int touchSlop;
    public int downX;
    public int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                int tempX = x - downX;
                int tempY = y - downY;
                // Either axis alone is enough. For example, down at (100, 200) and a move to (105,
                // 212) gives dy 12 > 10, so the event is intercepted and later events go to this
                // layout's onTouchEvent.
                if (Math.abs(tempX) > touchSlop || Math.abs(tempY) > touchSlop) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }
}
