/*
 * Receives Android GestureDetector callbacks and keeps one MotionTrail for the touch in progress.
 * onDown, and a scroll that has run too long, each begin a fresh trail and pass it to the
 * GestureTracker. The other callbacks either add motion events to the current trail or mark it
 * consumed. A consumed trail ignores further motion events, so marking it consumed freezes what it
 * recorded.
 */
package com.networkbench.agent.impl.interaction.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLog;

public class GestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    private static final String tag = w7.a_2.a("", "");

    private GestureTracker tracker;
    /**
     * Null until the first onDown. Every callback except onDown, onShowPress and onSingleTapUp
     * does nothing and returns false while it is null.
     */
    public MotionTrail currentTouch;
    private long lastDownTime;

    public GestureListener(GestureTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        AgentLog.debug(tag, w7.a_2.a("", ""));

        if (currentTouch == null) {
            return false;
        }

        currentTouch.setOwner(TouchType.DOUBLE_TAP);
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        AgentLog.debug(tag, w7.a_2.a("", ""));

        if (currentTouch == null) {
            return false;
        }

        currentTouch.setOwner(TouchType.DOUBLE_TAP_EVENT);

        if (currentTouch.getMotionEvents().size() < 1) {
            currentTouch.addMotionEvent(e);
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        AgentLog.debug(tag, w7.a_2.a("", ""));
        // Freezes the previous trail before it is replaced, so late callbacks cannot add to it.
        if (currentTouch != null && !currentTouch.consumed) {
            currentTouch.consumed = true;
        }

        // Each down starts a trail stamped with the current screen name. It is handed to the
        // tracker at once, before any further events arrive.
        currentTouch = new MotionTrail(TouchType.DOWN, e, Harvest.currentActivityOrFragmentName, System.currentTimeMillis());
        dispatchTouch(currentTouch);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AgentLog.debug(tag, w7.a_2.a("", ""));
        if (currentTouch == null) {
            return false;
        }

        // The end event is added before the trail is marked consumed. In the other order,
        // addMotionEvent would drop it.
        currentTouch.addMotionEvent(e2);
        currentTouch.consumed = true;

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        AgentLog.debug(tag, w7.a_2.a("", ""));
        if (currentTouch == null) {
            return;
        }

        currentTouch.consumed = true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AgentLog.debug(tag, w7.a_2.a("", ""));

        if (currentTouch == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // Elapsed time is measured from the trail's TouchPoint creation time. For example, a trail
        // created at 1000 ms and scrolled at 1350 ms gives 350. That starts a new trail, and the
        // next scrolls are measured from that trail, so a long scroll is split into segments of
        // about 300 ms.
        long scrollDelay = currentTime - currentTouch.getTimestamp();

        // a scroll lasting 300 ms or more starts a new trail
        if (scrollDelay >= 300) {
            currentTouch.consumed = true;

            // The new trail replaces the current one and goes to the tracker like a fresh down.
            currentTouch = new MotionTrail(TouchType.SCROLL, e2, Harvest.currentActivityOrFragmentName, System.currentTimeMillis());
            dispatchTouch(currentTouch);
        } else {
            currentTouch.addMotionEvent(e2);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        AgentLog.debug(tag, w7.a_2.a("", ""));

        if (currentTouch == null) {
            return false;
        }
        currentTouch.consumed = true;

        return false;
    }

    /**
     * Every trail the tracker sees passes through here, from onDown and from split scrolls.
     */
    private void dispatchTouch(MotionTrail trail) {
        tracker.onGestureStart(trail);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        AgentLog.debug(tag, w7.a_2.a("", ""));
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        AgentLog.debug(tag, w7.a_2.a("", ""));
        return false;
    }
}
