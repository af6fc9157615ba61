/*
 * Lets a swipe that starts at a tracked edge close the hosting activity. onInterceptTouchEvent
 * records the down position in downX only when it falls inside an edge band, and
 * dispatchTouchEvent finishes the activity on the matching up event if the finger has moved more
 * than a third of the width. downX is the state the two share, and -1 means no edge swipe is being
 * tracked. attachToActivity has to be called first so that the activity's content sits under this
 * layout.
 */
package ui.widget.swipe.back;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content so that a swipe from its edge closes the screen.
 */
public class SlidingLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    public boolean gestureEnabled = true;
    public int edgeSize = 0;
    /**
     * A bit mask of EDGE_LEFT and EDGE_RIGHT, so 3 tracks both edges.
     */
    public int trackingEdges = EDGE_LEFT;
    public int shadowRes = 0;
    public int shadowEdge = 0;
    public float downX = -1;
    public SwipeListener swipeListener;

    /** Told of a swipe: its state (2 = the screen is being closed by it), passing the threshold, an edge touched. */
    public interface SwipeListener {
        void onScrollStateChange(int state, float percent);

        void onScrollOverThreshold();

        void onEdgeTouch(int edge);
    }

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Puts the activity's content inside this layout.
    public void attachToActivity(Activity activity) {
        // Child 0 of the decor view is taken as the content, and it is detached before being added
        // here because a view can have only one parent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edges) {
        trackingEdges = edges;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setShadow(int shadowRes, int edge) {
        this.shadowRes = shadowRes;
        this.shadowEdge = edge;
        setBackgroundResource(shadowRes);
    }

    public boolean fromTrackedEdge(float x) {
        // With the default edgeSize of 0, a left touch counts only at x <= 0, so setEdgeSize is
        // needed for a usable band.
        boolean left = (trackingEdges & EDGE_LEFT) != 0 && x <= edgeSize;
        boolean right = (trackingEdges & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize;
        return left || right;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = fromTrackedEdge(ev.getX()) ? ev.getX() : -1;
            if (downX >= 0 && swipeListener != null) {
                // The edge is chosen by position alone: x within edgeSize of the left reports
                // EDGE_LEFT, and anything else reports EDGE_RIGHT.
                swipeListener.onEdgeTouch(ev.getX() <= edgeSize ? EDGE_LEFT : EDGE_RIGHT);
            }
        }
        // The layout never intercepts on its own, so its children still get the whole gesture.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureEnabled && downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Either direction counts: for a width of 1080 the finger must travel more than 360
            // px, and the context must be an Activity.
            if (Math.abs(ev.getX() - downX) > getWidth() / 3f && getContext() instanceof Activity) {
                downX = -1;
                if (swipeListener != null) {
                    swipeListener.onScrollOverThreshold();
                    swipeListener.onScrollStateChange(2, 1f);
                }
                ((Activity) getContext()).finish();
                // Returning true consumes the up event, so the children never receive it.
                return true;
            }
            // A short swipe just clears the tracking, so the next gesture starts fresh.
            downX = -1;
        }
        return super.dispatchTouchEvent(ev);
    }
}
